/*
 * Holds typed references to the views of a bottom sheet layout rooted at a CoordinatorLayout: two
 * buttons, a text input with its layout, a switch, two text labels, an inner ConstraintLayout and
 * a drag handle. The static bind method checks each required child by id in a fixed order and
 * throws on the first one that is missing; otherwise it passes all of them to the private
 * constructor. Callers inflate the layout elsewhere and pass in its outermost view.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.cytaren.android.R;

public final class FolderEditSheetBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final MaterialButton buttonDelete;

  @NonNull
  public final MaterialButton buttonUpdate;

  @NonNull
  public final BottomSheetDragHandleView dragHandle;

  @NonNull
  public final TextInputEditText inputFolderEditText;

  @NonNull
  public final TextInputLayout inputFolderTextInputLayout;

  /**
   * An inner ConstraintLayout found by id; getRoot returns the outer CoordinatorLayout, not this
   * view.
   */
  @NonNull
  public final ConstraintLayout standardBottomSheet;

  @NonNull
  public final SwitchMaterial switchPublic;

  @NonNull
  public final TextView textPublicDescription;

  @NonNull
  public final TextView title;

  /**
   * Private, so bind is the only path to an instance; every argument has already been checked for
   * null there.
   */
  private FolderEditSheetBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialButton buttonDelete, @NonNull MaterialButton buttonUpdate,
      @NonNull BottomSheetDragHandleView dragHandle, @NonNull TextInputEditText inputFolderEditText,
      @NonNull TextInputLayout inputFolderTextInputLayout,
      @NonNull ConstraintLayout standardBottomSheet, @NonNull SwitchMaterial switchPublic,
      @NonNull TextView textPublicDescription, @NonNull TextView title) {
    this.rootView = rootView;
    this.buttonDelete = buttonDelete;
    this.buttonUpdate = buttonUpdate;
    this.dragHandle = dragHandle;
    this.inputFolderEditText = inputFolderEditText;
    this.inputFolderTextInputLayout = inputFolderTextInputLayout;
    this.standardBottomSheet = standardBottomSheet;
    this.switchPublic = switchPublic;
    this.textPublicDescription = textPublicDescription;
    this.title = title;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Walks nine ids in a fixed order and returns a binding only when all of them resolve under
   * rootView.
   */
  @NonNull
  public static FolderEditSheetBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named.
    int id;
    // A break from any check jumps past the return to the error code below; falling through every
    // check returns from inside.
    missingId: {
      id = R.id.button_delete;
      // findChildViewById yields null for an id it cannot find under rootView; the assignment
      // casts the result, so a view of the wrong class with this id throws ClassCastException
      // rather than being reported as missing.
      MaterialButton buttonDelete = ViewBindings.findChildViewById(rootView, id);
      if (buttonDelete == null) {
        break missingId;
      }

      // Example: with button_delete present and button_update absent, id equals R.id.button_update
      // at the break, and the message names button_update.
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

      id = R.id.input_folder_edit_text;
      TextInputEditText inputFolderEditText = ViewBindings.findChildViewById(rootView, id);
      if (inputFolderEditText == null) {
        break missingId;
      }

      id = R.id.input_folder_text_input_layout;
      TextInputLayout inputFolderTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputFolderTextInputLayout == null) {
        break missingId;
      }

      id = R.id.standard_bottom_sheet;
      ConstraintLayout standardBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (standardBottomSheet == null) {
        break missingId;
      }

      id = R.id.switch_public;
      // The view with this id must be a SwitchMaterial, since the assignment casts to that class.
      SwitchMaterial switchPublic = ViewBindings.findChildViewById(rootView, id);
      if (switchPublic == null) {
        break missingId;
      }

      id = R.id.text_public_description;
      TextView textPublicDescription = ViewBindings.findChildViewById(rootView, id);
      if (textPublicDescription == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Succeeds only if the root is a CoordinatorLayout; another root class throws
      // ClassCastException after all nine lookups have passed.
      return new FolderEditSheetBinding((CoordinatorLayout) rootView, buttonDelete, buttonUpdate,
          dragHandle, inputFolderEditText, inputFolderTextInputLayout, standardBottomSheet,
          switchPublic, textPublicDescription, title);
    }
    // Builds a readable message from the id held at the break, in the form package:type/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
