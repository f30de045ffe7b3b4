/*
 * Gives typed access to the views of a bottom sheet rooted in a CoordinatorLayout. bind looks up
 * seven required children by ID in a fixed order, throws on the first one absent, and passes the
 * rest with the cast root to the private constructor. The instance holds nothing beyond those
 * views. There is no inflate method here, so the tree must be inflated before bind is called.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.cytaren.android.R;

public final class TagEditSheetBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final MaterialButton buttonDelete;

  @NonNull
  public final MaterialButton buttonUpdate;

  @NonNull
  public final BottomSheetDragHandleView dragHandle;

  /**
   * inputTagEditText and inputTagTextInputLayout are found separately by ID, and bind does not
   * check that the edit text sits inside the input layout.
   */
  @NonNull
  public final TextInputEditText inputTagEditText;

  @NonNull
  public final TextInputLayout inputTagTextInputLayout;

  @NonNull
  public final ConstraintLayout standardBottomSheet;

  @NonNull
  public final TextView title;

  private TagEditSheetBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialButton buttonDelete, @NonNull MaterialButton buttonUpdate,
      @NonNull BottomSheetDragHandleView dragHandle, @NonNull TextInputEditText inputTagEditText,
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

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TagEditSheetBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run from button_delete to title. Because id is reassigned before each one, a break
    // leaves it holding the first ID that was not found, and the views after it are not searched.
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
      // The same R.id.title constant is used in AudioPlayerBinding, where the view must be a
      // MarqueeTextView; here any TextView is accepted.
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast to CoordinatorLayout comes after all lookups, so a wrong root type is reported
      // only when every child exists.
      return new TagEditSheetBinding((CoordinatorLayout) rootView, buttonDelete, buttonUpdate,
          dragHandle, inputTagEditText, inputTagTextInputLayout, standardBottomSheet, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
