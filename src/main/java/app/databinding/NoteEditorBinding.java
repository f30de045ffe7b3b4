/*
 * Binds a note editor layout rooted in a ConstraintLayout: cancel and save images, a title text, a
 * divider and a NoteInputView. inflate loads R.layout.view_note_editor and passes its root to
 * bind. bind checks each child in turn and throws NullPointerException with the resource name of
 * the first missing one. On success every field holds a non-null view for the caller to wire up.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.divider.MaterialDivider;
import com.cytaren.android.R;
import com.cytaren.android.widget.NoteInputView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class NoteEditorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView cancelButton;

  @NonNull
  public final MaterialDivider divider;

  @NonNull
  public final NoteInputView noteInput;

  @NonNull
  public final ImageView saveButton;

  @NonNull
  public final TextView titleText;

  private NoteEditorBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView cancelButton,
      @NonNull MaterialDivider divider, @NonNull NoteInputView noteInput,
      @NonNull ImageView saveButton, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.divider = divider;
    this.noteInput = noteInput;
    this.saveButton = saveButton;
    this.titleText = titleText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Lookup order is cancel, divider, note_input, save, title, and that order decides which ID the
   * error reports when several are absent. The root is cast to ConstraintLayout only in the final
   * constructor call, after all lookups succeed.
   */
  @NonNull
  public static NoteEditorBinding bind(@NonNull View rootView) {
    // Each lookup that finds nothing breaks out with its ID for the error below.
    int id;
    missingId: {
      id = R.id.cancel;
      ImageView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      // The search covers this root only, so another layout using the same divider ID does not
      // interfere.
      id = R.id.divider;
      MaterialDivider divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.note_input;
      NoteInputView noteInput = ViewBindings.findChildViewById(rootView, id);
      if (noteInput == null) {
        break missingId;
      }

      id = R.id.save;
      ImageView saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new NoteEditorBinding((ConstraintLayout) rootView, cancelButton, divider, noteInput,
          saveButton, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * parent only supplies the root's layout params during inflation. Passing attachToParent true
   * with a null parent fails in addView with NullPointerException.
   */
  @NonNull
  public static NoteEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_note_editor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
