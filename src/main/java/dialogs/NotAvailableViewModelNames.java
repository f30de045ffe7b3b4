package dialogs;

/**
 * Key of NotAvailableOfflineViewModel in the view model component's provider map; same string as NotAvailableViewModelKeys.
 */
public abstract class NotAvailableViewModelNames {

    public static final String CLASS_NAME = "com.cytaren.android.fragment.notavailable.NotAvailableOfflineViewModel";
}
