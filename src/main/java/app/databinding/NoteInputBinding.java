/*
 * Binds a note input layout whose ConstraintLayout root holds a block-quote container with a bar
 * view and a highlighted text, a TextInputEditText inside a NestedScrollView, a
 * HandwritingInputView, and a MaterialButtonToggleGroup together with two MaterialButtons. inflate
 * loads R.layout.view_note_input and calls bind. bind resolves all nine child IDs in a fixed order
 * and throws NullPointerException naming the first it cannot find. The resulting instance only
 * exposes views; no state or listeners are set here.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.textfield.TextInputEditText;
import com.cytaren.android.R;
import com.cytaren.android.widget.HandwritingInputView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class NoteInputBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final HandwritingInputView handwritingInput;

  @NonNull
  public final ConstraintLayout highlightBlockQuote;

  /**
   * Typed as plain View, so callers get no widget-specific methods, and any view class under that
   * ID satisfies bind.
   */
  @NonNull
  public final View highlightBlockQuoteBar;

  @NonNull
  public final TextView highlightedText;

  @NonNull
  public final MaterialButtonToggleGroup inputModeToggle;

  @NonNull
  public final TextInputEditText noteEditor;

  @NonNull
  public final MaterialButton noteInputModeHandwriting;

  @NonNull
  public final MaterialButton noteInputModeText;

  @NonNull
  public final NestedScrollView noteScroll;

  /**
   * Takes ten parameters in the same order that bind passes them. Adding a view means extending
   * both together, because several parameters share a type and a swap would still compile.
   */
  private NoteInputBinding(@NonNull ConstraintLayout rootView,
      @NonNull HandwritingInputView handwritingInput,
      @NonNull ConstraintLayout highlightBlockQuote, @NonNull View highlightBlockQuoteBar,
      @NonNull TextView highlightedText, @NonNull MaterialButtonToggleGroup inputModeToggle,
      @NonNull TextInputEditText noteEditor, @NonNull MaterialButton noteInputModeHandwriting,
      @NonNull MaterialButton noteInputModeText, @NonNull NestedScrollView noteScroll) {
    this.rootView = rootView;
    this.handwritingInput = handwritingInput;
    this.highlightBlockQuote = highlightBlockQuote;
    this.highlightBlockQuoteBar = highlightBlockQuoteBar;
    this.highlightedText = highlightedText;
    this.inputModeToggle = inputModeToggle;
    this.noteEditor = noteEditor;
    this.noteInputModeHandwriting = noteInputModeHandwriting;
    this.noteInputModeText = noteInputModeText;
    this.noteScroll = noteScroll;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Nine lookups run in declaration order, handwriting_input first and note_scroll last, so a
   * layout missing both note_editor and note_scroll reports note_editor. A child found under an ID
   * but of another class throws ClassCastException at its assignment instead of the missing-view
   * error.
   */
  @NonNull
  public static NoteInputBinding bind(@NonNull View rootView) {
    // Each lookup that finds nothing breaks out with its ID for the error below.
    int id;
    missingId: {
      id = R.id.handwriting_input;
      HandwritingInputView handwritingInput = ViewBindings.findChildViewById(rootView, id);
      if (handwritingInput == null) {
        break missingId;
      }

      id = R.id.highlight_block_quote;
      ConstraintLayout highlightBlockQuote = ViewBindings.findChildViewById(rootView, id);
      if (highlightBlockQuote == null) {
        break missingId;
      }

      id = R.id.highlight_block_quote_bar;
      View highlightBlockQuoteBar = ViewBindings.findChildViewById(rootView, id);
      if (highlightBlockQuoteBar == null) {
        break missingId;
      }

      id = R.id.highlighted_text;
      TextView highlightedText = ViewBindings.findChildViewById(rootView, id);
      if (highlightedText == null) {
        break missingId;
      }

      id = R.id.input_mode_toggle;
      MaterialButtonToggleGroup inputModeToggle = ViewBindings.findChildViewById(rootView, id);
      if (inputModeToggle == null) {
        break missingId;
      }

      id = R.id.note_editor;
      TextInputEditText noteEditor = ViewBindings.findChildViewById(rootView, id);
      if (noteEditor == null) {
        break missingId;
      }

      id = R.id.note_input_mode_handwriting;
      MaterialButton noteInputModeHandwriting = ViewBindings.findChildViewById(rootView, id);
      if (noteInputModeHandwriting == null) {
        break missingId;
      }

      id = R.id.note_input_mode_text;
      MaterialButton noteInputModeText = ViewBindings.findChildViewById(rootView, id);
      if (noteInputModeText == null) {
        break missingId;
      }

      id = R.id.note_scroll;
      NestedScrollView noteScroll = ViewBindings.findChildViewById(rootView, id);
      if (noteScroll == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout here, after every child was found, so a root of
      // another type fails only at this point.
      return new NoteInputBinding((ConstraintLayout) rootView, handwritingInput,
          highlightBlockQuote, highlightBlockQuoteBar, highlightedText, inputModeToggle, noteEditor,
          noteInputModeHandwriting, noteInputModeText, noteScroll);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * The root is inflated without attaching and added to parent afterwards only when asked, in
   * which case parent must be non-null. Whatever bind throws propagates after the view has already
   * been added.
   */
  @NonNull
  public static NoteInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_note_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
