/*
 * Binds a bottom sheet for editing a tag: a title, a text field and its enclosing layout, and
 * update and delete buttons. A caller passes the root of the already inflated layout to bind. bind
 * looks up seven children in a fixed order; the first absent one ends the search and is named in a
 * NullPointerException. Otherwise the views go to the private constructor, and the resulting
 * object only returns them and the root.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.cytaren.android.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TagEditSheetBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Both buttons are MaterialButtons; only button_delete and button_update set them apart.
   */
  @NonNull
  public final MaterialButton buttonDelete;

  @NonNull
  public final MaterialButton buttonUpdate;

  @NonNull
  public final BottomSheetDragHandleView dragHandle;

  /**
   * The edit text and its TextInputLayout are found separately by their own IDs, so each must
   * carry its ID in the layout.
   */
  @NonNull
  public final TextInputEditText inputTagEditText;

  @NonNull
  public final TextInputLayout inputTagTextInputLayout;

  @NonNull
  public final ConstraintLayout standardBottomSheet;

  @NonNull
  public final TextView title;

  /**
   * Private; bind is the sole caller, and it calls only after every lookup succeeds.
   */
  private TagEditSheetBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialButton buttonDelete, @NonNull MaterialButton buttonUpdate,
      @NonNull BottomSheetDragHandleView dragHandle,
      @NonNull TextInputEditText inputTagEditText,
      @NonNull TextInputLayout inputTagTextInputLayout,
      @NonNull ConstraintLayout standardBottomSheet, @NonNull TextView title) {
    this.rootView = rootView;
    this.buttonDelete = buttonDelete;
    this.buttonUpdate = buttonUpdate;
    this.dragHandle = dragHandle;
    this.inputTagEditText = inputTagEditText;
    this.inputTagTextInputLayout = inputTagTextInputLayout;
    this.standardBottomSheet = standardBottomSheet;
    this.title = title;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TagEditSheetBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be reported by name.
    int id;
    // Order is button_delete, button_update, drag_handle, input_tag_edit_text,
    // input_tag_text_input_layout, standard_bottom_sheet, title; with the text field and title
    // both absent, input_tag_edit_text is reported.
    missingId: {
      id = R.id.button_delete;
      MaterialButton buttonDelete = ViewBindings.findChildViewById(rootView, id);
      if (buttonDelete == null) {
        break missingId;
      }

      id = R.id.button_update;
      MaterialButton buttonUpdate = ViewBindings.findChildViewById(rootView, id);
      if (buttonUpdate == null) {
        break missingId;
      }

      id = R.id.drag_handle;
      BottomSheetDragHandleView dragHandle = ViewBindings.findChildViewById(rootView, id);
      if (dragHandle == null) {
        break missingId;
      }

      id = R.id.input_tag_edit_text;
      TextInputEditText inputTagEditText = ViewBindings.findChildViewById(rootView, id);
      if (inputTagEditText == null) {
        break missingId;
      }

      id = R.id.input_tag_text_input_layout;
      TextInputLayout inputTagTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputTagTextInputLayout == null) {
        break missingId;
      }

      id = R.id.standard_bottom_sheet;
      ConstraintLayout standardBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (standardBottomSheet == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a CoordinatorLayout, even with all seven
      // children found.
      return new TagEditSheetBinding((CoordinatorLayout) rootView, buttonDelete, buttonUpdate,
          dragHandle, inputTagEditText, inputTagTextInputLayout, standardBottomSheet, title);
    }
    // Reached only through a break, so id names the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
