/*
 * Collects the views of an already-inflated form under a ConstraintLayout root: a title TextView,
 * a Material button, a text input layout and its edit text. Only bind is offered, so the caller
 * supplies the root. bind looks up each required child by ID in turn, and either builds the holder
 * or throws a NullPointerException that names the first view it could not find.
 */
package app.databinding;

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

public final class AddEditBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton addButton;

  @NonNull
  public final TextInputEditText inputEditText;

  @NonNull
  public final TextInputLayout inputLayout;

  @NonNull
  public final TextView title;

  private AddEditBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton addButton,
      @NonNull TextInputEditText inputEditText, @NonNull TextInputLayout inputLayout,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.inputEditText = inputEditText;
    this.inputLayout = inputLayout;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddEditBinding bind(@NonNull View rootView) {
    // id always holds the ID of the most recent lookup, so a break out of the labeled block leaves
    // the failing ID in place for the message below. For example, if the title is found but
    // button_add is absent, the message ends in "id/button_add" and the last two lookups never
    // run.
    int id;
    missingId: {
      id = R.id.add_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.button_add;
      MaterialButton addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.input_add_edit_text;
      TextInputEditText inputEditText = ViewBindings.findChildViewById(rootView, id);
      if (inputEditText == null) {
        break missingId;
      }

      id = R.id.input_add_text_input_layout;
      TextInputLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout. Any other root type passes all four lookups
      // and then throws ClassCastException at this cast.
      return new AddEditBinding((ConstraintLayout) rootView, addButton, inputEditText, inputLayout, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
