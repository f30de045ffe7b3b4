/*
 * Holds typed references to the views of a bottom sheet layout whose outermost view is a
 * CoordinatorLayout: a web view with a progress bar, a text input with its layout, a shortcuts
 * list, a save button in a container, dividers and a drag handle. The static bind method is the
 * only way to build an instance. It looks up each required child by resource id in a fixed order,
 * stops at the first one it cannot find and throws, and otherwise hands every view to the private
 * constructor. There is no inflate method, so callers must inflate the layout themselves, then
 * read the public final fields or getRoot.
 */
package app.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.divider.MaterialDivider;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.cytaren.android.R;

public final class BrowserSheetBinding implements ViewBinding {
  /**
   * Kept private and reachable only through getRoot, which returns the same object that was passed
   * to bind.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextInputEditText browserInputEditText;

  @NonNull
  public final TextInputLayout browserTextInputLayout;

  @NonNull
  public final FrameLayout buttonContainer;

  @NonNull
  public final MaterialDivider buttonDivider;

  @NonNull
  public final MaterialButton buttonSaveLogin;

  @NonNull
  public final BottomSheetDragHandleView dragHandle;

  @NonNull
  public final RecyclerView shortcuts;

  /**
   * This LinearLayout is a child found by id, separate from the outer rootView; getRoot never
   * returns it.
   */
  @NonNull
  public final LinearLayout standardBottomSheet;

  @NonNull
  public final MaterialDivider titleDivider;

  @NonNull
  public final WebView webview;

  @NonNull
  public final LinearProgressIndicator webviewProgressBar;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null;
   * each field is assigned once here and never changes.
   */
  private BrowserSheetBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextInputEditText browserInputEditText,
      @NonNull TextInputLayout browserTextInputLayout, @NonNull FrameLayout buttonContainer,
      @NonNull MaterialDivider buttonDivider, @NonNull MaterialButton buttonSaveLogin,
      @NonNull BottomSheetDragHandleView dragHandle, @NonNull RecyclerView shortcuts,
      @NonNull LinearLayout standardBottomSheet, @NonNull MaterialDivider titleDivider,
      @NonNull WebView webview, @NonNull LinearProgressIndicator webviewProgressBar) {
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

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Needs rootView to be the outermost view of this sheet layout, with all eleven ids present
   * beneath it; on success the result wraps rootView itself and holds no other state.
   */
  @NonNull
  public static BrowserSheetBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named.
    int id;
    // Leaving this block through break is the only way to reach the throw below, because a full
    // pass through every lookup returns from inside it; the label and the later String share the
    // name missingId because Java keeps labels and variables in separate namespaces.
    missingId: {
      id = R.id.browser_input_edit_text;
      // findChildViewById returns null when no view with this id is found under rootView; the
      // assignment also casts the result, so a view of another class carrying this id throws
      // ClassCastException here instead of taking the missing-id path.
      TextInputEditText browserInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (browserInputEditText == null) {
        break missingId;
      }

      // Example: if the edit text is found but this layout is not, id still holds
      // R.id.browser_text_input_layout when the break runs, so the error names that view and no
      // later lookup is tried.
      id = R.id.browser_text_input_layout;
      TextInputLayout browserTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (browserTextInputLayout == null) {
        break missingId;
      }

      id = R.id.button_container;
      FrameLayout buttonContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonContainer == null) {
        break missingId;
      }

      id = R.id.button_divider;
      MaterialDivider buttonDivider = ViewBindings.findChildViewById(rootView, id);
      if (buttonDivider == null) {
        break missingId;
      }

      id = R.id.button_save_login;
      MaterialButton buttonSaveLogin = ViewBindings.findChildViewById(rootView, id);
      if (buttonSaveLogin == null) {
        break missingId;
      }

      id = R.id.drag_handle;
      BottomSheetDragHandleView dragHandle = ViewBindings.findChildViewById(rootView, id);
      if (dragHandle == null) {
        break missingId;
      }

      id = R.id.shortcuts;
      RecyclerView shortcuts = ViewBindings.findChildViewById(rootView, id);
      if (shortcuts == null) {
        break missingId;
      }

      id = R.id.standard_bottom_sheet;
      LinearLayout standardBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (standardBottomSheet == null) {
        break missingId;
      }

      id = R.id.title_divider;
      MaterialDivider titleDivider = ViewBindings.findChildViewById(rootView, id);
      if (titleDivider == null) {
        break missingId;
      }

      id = R.id.webview;
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      id = R.id.webview_progress_bar;
      LinearProgressIndicator webviewProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (webviewProgressBar == null) {
        break missingId;
      }

      // The cast requires the root to be a CoordinatorLayout; any other root type throws
      // ClassCastException here, and only after every child lookup has passed.
      return new BrowserSheetBinding((CoordinatorLayout) rootView, browserInputEditText,
          browserTextInputLayout, buttonContainer, buttonDivider, buttonSaveLogin, dragHandle,
          shortcuts, standardBottomSheet, titleDivider, webview, webviewProgressBar);
    }
    // getResourceName turns the int id into a name of the form package:type/entry, and the message
    // appends that name; an id unknown to these resources makes getResourceName throw
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers that catch around bind see a NullPointerException here, not a custom exception type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
