package offline;

import app.dialogs.ThemedFragment;

/**
 * Members-injection entry point for NotAvailablePremiumDialogFragment. NotAvailableDialogBase casts
 * the generated component to this type; the dialog's injected fields are ThemedFragment's.
 */
public interface NotAvailableDialogComponent {
    void inject(ThemedFragment fragment);
}
