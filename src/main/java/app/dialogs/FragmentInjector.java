package app.dialogs;

/**
 * HiltFragmentBase casts its component to this and injects itself once.
 */
public interface FragmentInjector {
    void inject(ThemedFragment fragment);

    /** The same for HiltFragment, the base of the older ThemedDialogFragment dialogs. */
    void injectFragment(ThemedDialogFragment fragment);
}
