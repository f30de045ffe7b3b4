/*
 * Holds typed references to the eleven views of an already-inflated browser bottom sheet: a web
 * view and its progress bar, a text input and its layout, a shortcuts list, a save-login button
 * with its container and divider, and the sheet's container, drag handle and title divider. bind
 * takes the root the caller inflated and resolves each view by id, one after another. It stops at
 * the first one missing and throws with that id's resource name. Only a complete set produces an
 * instance, so no public field of a returned binding is null. getRoot returns the root passed to
 * bind.
 */
package app.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.divider.MaterialDivider;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.cytaren.android.R;

public final class BrowserSheetBinding implements androidx.viewbinding.ViewBinding {
    /**
     * The same object passed to bind, cast to CoordinatorLayout; kept private and exposed only
     * through getRoot.
     */
    private final CoordinatorLayout rootView;

    public final TextInputEditText browserInputEditText;

    public final TextInputLayout browserTextInputLayout;

    public final FrameLayout buttonContainer;

    public final MaterialDivider buttonDivider;

    public final MaterialButton buttonSaveLogin;

    public final BottomSheetDragHandleView dragHandle;

    public final RecyclerView shortcuts;

    public final LinearLayout standardBottomSheet;

    public final MaterialDivider titleDivider;

    public final WebView webview;

    public final LinearProgressIndicator webviewProgressBar;

    /**
     * Private, so bind is the only way to obtain an instance, and it calls this only after all
     * eleven lookups have returned non-null views.
     */
    private BrowserSheetBinding(CoordinatorLayout rootView,
            TextInputEditText browserInputEditText,
            TextInputLayout browserTextInputLayout, FrameLayout buttonContainer,
            MaterialDivider buttonDivider, MaterialButton buttonSaveLogin,
            BottomSheetDragHandleView dragHandle, RecyclerView shortcuts,
            LinearLayout standardBottomSheet, MaterialDivider titleDivider,
            WebView webview, LinearProgressIndicator webviewProgressBar) {
        this.rootView = rootView;
        this.browserInputEditText = browserInputEditText;
        this.browserTextInputLayout = browserTextInputLayout;
        this.buttonContainer = buttonContainer;
        this.buttonDivider = buttonDivider;
        this.buttonSaveLogin = buttonSaveLogin;
        this.dragHandle = dragHandle;
        this.shortcuts = shortcuts;
        this.standardBottomSheet = standardBottomSheet;
        this.titleDivider = titleDivider;
        this.webview = webview;
        this.webviewProgressBar = webviewProgressBar;
    }

    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * rootView must be the inflated browser sheet, whose class is CoordinatorLayout and whose
     * descendants carry all eleven ids. ViewBindings.findChildViewById searches beneath rootView
     * and does not match rootView itself.
     */
    public static BrowserSheetBinding bind(View rootView) {
        // id holds the view being looked up so a missing one can be reported below.
        int id;
        // Lookups run in a fixed order, and the first null ends the block. For example, if both
        // shortcuts and webview are absent, the message names shortcuts, because it is checked
        // before webview.
        missingId: {
            id = R.id.browser_input_edit_text;
            TextInputEditText browserInputEditText = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (browserInputEditText == null) {
                break missingId;
            }

            id = R.id.browser_text_input_layout;
            TextInputLayout browserTextInputLayout = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (browserTextInputLayout == null) {
                break missingId;
            }

            id = R.id.button_container;
            FrameLayout buttonContainer = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (buttonContainer == null) {
                break missingId;
            }

            id = R.id.button_divider;
            MaterialDivider buttonDivider = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (buttonDivider == null) {
                break missingId;
            }

            id = R.id.button_save_login;
            MaterialButton buttonSaveLogin = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (buttonSaveLogin == null) {
                break missingId;
            }

            id = R.id.drag_handle;
            BottomSheetDragHandleView dragHandle = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (dragHandle == null) {
                break missingId;
            }

            id = R.id.shortcuts;
            RecyclerView shortcuts = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (shortcuts == null) {
                break missingId;
            }

            id = R.id.standard_bottom_sheet;
            LinearLayout standardBottomSheet = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (standardBottomSheet == null) {
                break missingId;
            }

            id = R.id.title_divider;
            MaterialDivider titleDivider = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (titleDivider == null) {
                break missingId;
            }

            id = R.id.webview;
            WebView webview = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (webview == null) {
                break missingId;
            }

            id = R.id.webview_progress_bar;
            LinearProgressIndicator webviewProgressBar = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (webviewProgressBar == null) {
                break missingId;
            }

            // The cast comes after every lookup, so a missing child is reported as a
            // NullPointerException before a wrong root type would cause a ClassCastException.
            return new BrowserSheetBinding((CoordinatorLayout) rootView, browserInputEditText,
                    browserTextInputLayout, buttonContainer, buttonDivider, buttonSaveLogin,
                    dragHandle, shortcuts, standardBottomSheet, titleDivider, webview,
                    webviewProgressBar);
        }
        // Reached only through a break, when id holds the view that was not found; getResourceName
        // turns it into its full package:type/entry name.
        String missingId = rootView.getResources().getResourceName(id);
        // No binding exists on this path. The caller receives an unchecked exception whose message
        // carries the resource name, not the raw number.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
