/*
 * Gives typed access to the views of an add form rooted in a ConstraintLayout: a title, an add
 * button, a Material text input layout and its edit text. Only bind creates instances, so the
 * layout must already be inflated before it is called. Every field is then non-null for the life
 * of the binding.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.cytaren.android.R;

public final class AddTitleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView addTitle;

  @NonNull
  public final MaterialButton addButton;

  @NonNull
  public final TextInputEditText inputEdit;

  @NonNull
  public final TextInputLayout inputLayout;

  private AddTitleBinding(@NonNull ConstraintLayout rootView, @NonNull TextView addTitle,
      @NonNull MaterialButton addButton, @NonNull TextInputEditText inputEdit,
      @NonNull TextInputLayout inputLayout) {
    this.rootView = rootView;
    this.addTitle = addTitle;
    this.addButton = addButton;
    this.inputEdit = inputEdit;
    this.inputLayout = inputLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddTitleBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so a missing view can be named in the error.
    int id;
    // Ids are checked in a fixed order and the first one not found stops the lookup, so only that
    // id is named in the error even if later ones are also absent.
    missingId: {
      id = R.id.add_title;
      TextView addTitle = ViewBindings.findChildViewById(rootView, id);
      if (addTitle == null) {
        break missingId;
      }

      id = R.id.button_add;
      MaterialButton addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.input_add_edit_text;
      TextInputEditText inputEdit = ViewBindings.findChildViewById(rootView, id);
      if (inputEdit == null) {
        break missingId;
      }

      id = R.id.input_add_text_input_layout;
      TextInputLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      // Fails with ClassCastException, not the NullPointerException below, when the root is not a
      // ConstraintLayout.
      return new AddTitleBinding((ConstraintLayout) rootView, addTitle, addButton, inputEdit,
          inputLayout);
    }
    // getResourceName itself throws Resources.NotFoundException if the id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
