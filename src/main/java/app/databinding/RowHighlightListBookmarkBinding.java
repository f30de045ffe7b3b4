/*
 * Holds typed references to the views of one bookmark row in a highlight list whose outermost view
 * is a ConstraintLayout: title and byline texts, a thumbnail, top and bottom dividers and two
 * guidelines. inflate builds the row from R.layout.row_highlight_list_bookmark and passes it to
 * bind. bind resolves seven required ids in order, throws on the first one missing, and otherwise
 * creates the binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.divider.MaterialDivider;
import com.google.android.material.imageview.ShapeableImageView;
import com.cytaren.android.R;

public final class RowHighlightListBookmarkBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView articleByline;

  @NonNull
  public final TextView articleTitle;

  /**
   * Guidelines are ConstraintLayout helpers with no visible content, yet each must be present or
   * bind fails like any other missing view.
   */
  @NonNull
  public final Guideline contentEnd;

  @NonNull
  public final Guideline contentStart;

  @NonNull
  public final MaterialDivider dividerBottom;

  @NonNull
  public final MaterialDivider dividerTop;

  @NonNull
  public final ShapeableImageView thumbnail;

  /**
   * Private constructor; bind supplies every argument only after confirming that none is null.
   */
  private RowHighlightListBookmarkBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView articleByline, @NonNull TextView articleTitle,
      @NonNull Guideline contentEnd, @NonNull Guideline contentStart,
      @NonNull MaterialDivider dividerBottom, @NonNull MaterialDivider dividerTop,
      @NonNull ShapeableImageView thumbnail) {
    this.rootView = rootView;
    this.articleByline = articleByline;
    this.articleTitle = articleTitle;
    this.contentEnd = contentEnd;
    this.contentStart = contentStart;
    this.dividerBottom = dividerBottom;
    this.dividerTop = dividerTop;
    this.thumbnail = thumbnail;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates against parent without attaching it, so the layout params come from parent, then
   * attaches by hand only if asked; attachToParent set to true with a null parent fails at
   * addView.
   */
  @NonNull
  public static RowHighlightListBookmarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_highlight_list_bookmark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Returns a binding only when all seven ids are found under rootView.
   */
  @NonNull
  public static RowHighlightListBookmarkBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named.
    int id;
    // A break leaves this block and reaches the error code; a full pass returns from inside.
    missingId: {
      id = R.id.article_byline;
      TextView articleByline = ViewBindings.findChildViewById(rootView, id);
      if (articleByline == null) {
        break missingId;
      }

      id = R.id.article_title;
      TextView articleTitle = ViewBindings.findChildViewById(rootView, id);
      if (articleTitle == null) {
        break missingId;
      }

      // Example: with article_byline and article_title present but content_end absent, id is
      // R.id.content_end at the break, and the later lookups are never run.
      id = R.id.content_end;
      Guideline contentEnd = ViewBindings.findChildViewById(rootView, id);
      if (contentEnd == null) {
        break missingId;
      }

      id = R.id.content_start;
      Guideline contentStart = ViewBindings.findChildViewById(rootView, id);
      if (contentStart == null) {
        break missingId;
      }

      id = R.id.divider_bottom;
      MaterialDivider dividerBottom = ViewBindings.findChildViewById(rootView, id);
      if (dividerBottom == null) {
        break missingId;
      }

      id = R.id.divider_top;
      MaterialDivider dividerTop = ViewBindings.findChildViewById(rootView, id);
      if (dividerTop == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      ShapeableImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws ClassCastException.
      return new RowHighlightListBookmarkBinding((ConstraintLayout) rootView, articleByline,
          articleTitle, contentEnd, contentStart, dividerBottom, dividerTop, thumbnail);
    }
    // Turns the failing id into a package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
