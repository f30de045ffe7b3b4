package offline;

import com.cytaren.android.fragment.notavailable.NotAvailableOfflineDialogFragment;

/**
 * Members-injection entry point for NotAvailableOfflineDialogFragment. NotAvailableFragmentBase
 * casts the generated component to this type and calls inject once.
 */
public interface NotAvailableOfflineComponent {
    void inject(NotAvailableOfflineDialogFragment fragment);
}
