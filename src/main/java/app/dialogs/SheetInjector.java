/*
 * Declares one method, injectSheet, taking a BottomSheetDialogBase.
 */
package app.dialogs;

public interface SheetInjector {
    void injectSheet(BottomSheetDialogBase bottomSheetDialogBase);
}
