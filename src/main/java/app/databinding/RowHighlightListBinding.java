/*
 * Holds typed references to the views of one highlight list row whose outermost view is a
 * ConstraintLayout: title, byline, snippet, note and time texts, an image preview, a border view,
 * a divider and a constraint barrier. inflate creates the row from R.layout.row_highlight_list and
 * then calls bind. bind checks nine required ids in a fixed order, throws naming the first one
 * missing, and otherwise builds the binding. Every field is final and set once.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.divider.MaterialDivider;
import com.google.android.material.imageview.ShapeableImageView;
import com.cytaren.android.R;

public final class RowHighlightListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView articleByline;

  @NonNull
  public final TextView articleTitle;

  @NonNull
  public final MaterialDivider divider;

  /**
   * Declared as plain View, so any view class with this id passes the cast in bind.
   */
  @NonNull
  public final View highlightBorder;

  @NonNull
  public final ShapeableImageView inkPreview;

  /**
   * A Barrier is a ConstraintLayout helper but is still a View with an id, so it is looked up and
   * required like the visible children.
   */
  @NonNull
  public final Barrier noteBlockBottom;

  @NonNull
  public final TextView noteText;

  @NonNull
  public final TextView snippet;

  @NonNull
  public final TextView timeLabel;

  /**
   * Private, so bind is the only path to an instance; bind checks each argument for null before
   * calling it.
   */
  private RowHighlightListBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView articleByline, @NonNull TextView articleTitle,
      @NonNull MaterialDivider divider, @NonNull View highlightBorder,
      @NonNull ShapeableImageView inkPreview, @NonNull Barrier noteBlockBottom,
      @NonNull TextView noteText, @NonNull TextView snippet, @NonNull TextView timeLabel) {
    this.rootView = rootView;
    this.articleByline = articleByline;
    this.articleTitle = articleTitle;
    this.divider = divider;
    this.highlightBorder = highlightBorder;
    this.inkPreview = inkPreview;
    this.noteBlockBottom = noteBlockBottom;
    this.noteText = noteText;
    this.snippet = snippet;
    this.timeLabel = timeLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The parent is used only to pick layout params during inflation; the row is attached with
   * addView only when attachToParent is true, which then requires a non-null parent.
   */
  @NonNull
  public static RowHighlightListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_highlight_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Succeeds only when all nine ids resolve under rootView; when several are missing, the order of
   * the checks decides which id is reported.
   */
  @NonNull
  public static RowHighlightListBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named.
    int id;
    // Any break jumps out of this block to the error code below, skipping the return.
    missingId: {
      id = R.id.article_byline;
      // findChildViewById returns null when no view with this id is found; the assignment casts
      // the result, so a wrong view class throws ClassCastException instead of being reported as
      // missing.
      TextView articleByline = ViewBindings.findChildViewById(rootView, id);
      if (articleByline == null) {
        break missingId;
      }

      id = R.id.article_title;
      TextView articleTitle = ViewBindings.findChildViewById(rootView, id);
      if (articleTitle == null) {
        break missingId;
      }

      id = R.id.divider;
      MaterialDivider divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.highlight_border;
      View highlightBorder = ViewBindings.findChildViewById(rootView, id);
      if (highlightBorder == null) {
        break missingId;
      }

      id = R.id.ink_preview;
      ShapeableImageView inkPreview = ViewBindings.findChildViewById(rootView, id);
      if (inkPreview == null) {
        break missingId;
      }

      // Example: if the first five ids resolve but note_block_bottom does not, id is
      // R.id.note_block_bottom at the break, and the message names it.
      id = R.id.note_block_bottom;
      Barrier noteBlockBottom = ViewBindings.findChildViewById(rootView, id);
      if (noteBlockBottom == null) {
        break missingId;
      }

      id = R.id.note_text;
      TextView noteText = ViewBindings.findChildViewById(rootView, id);
      if (noteText == null) {
        break missingId;
      }

      id = R.id.snippet;
      TextView snippet = ViewBindings.findChildViewById(rootView, id);
      if (snippet == null) {
        break missingId;
      }

      id = R.id.time_label;
      TextView timeLabel = ViewBindings.findChildViewById(rootView, id);
      if (timeLabel == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other class throws ClassCastException after
      // all lookups succeed.
      return new RowHighlightListBinding((ConstraintLayout) rootView, articleByline, articleTitle,
          divider, highlightBorder, inkPreview, noteBlockBottom, noteText, snippet, timeLabel);
    }
    // Reached only by a break; getResourceName turns the failing id into a package:type/entry
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
