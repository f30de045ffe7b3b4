package paywall;

/**
 * Marks PaywallSitesViewModel as one of the view models the activity's factory may create.
 */
public abstract class PaywallSitesViewModelKeyModule {

    /**
     * Always true: the value of the view model's entry in the key set.
     */
    public static boolean provide() {
        return true;
    }
}
