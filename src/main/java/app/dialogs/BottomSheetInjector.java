/*
 * Interface through which HiltBottomSheetFragment.inject fills a BaseBottomSheetFragment.
 */
package app.dialogs;

public interface BottomSheetInjector {
    void injectBaseBottomSheetFragment(BaseBottomSheetFragment bottomSheet);
}
