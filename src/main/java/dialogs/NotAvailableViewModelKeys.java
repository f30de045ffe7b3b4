package dialogs;

/**
 * Key of NotAvailableOfflineViewModel in the activity's view model key set: the view model's class name, which the
 * Hilt view model factory looks up.
 */
public abstract class NotAvailableViewModelKeys {

    public static final String CLASS_NAME = "com.cytaren.android.fragment.notavailable.NotAvailableOfflineViewModel";
}
