package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.cytaren.android.R;

/**
 * Binding for the share row: three action groups (archive, move and tag), each a LinearLayout with
 * an image and a text, under a ConstraintLayout root.
 */
public final class ShareRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout archiveContainer;

  @NonNull
  public final ShapeableImageView archiveImage;

  @NonNull
  public final TextView archiveText;

  @NonNull
  public final LinearLayout moveContainer;

  @NonNull
  public final ShapeableImageView moveImage;

  @NonNull
  public final TextView moveText;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final LinearLayout tagContainer;

  @NonNull
  public final ShapeableImageView tagImage;

  @NonNull
  public final TextView tagText;

  private ShareRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout archiveContainer, @NonNull ShapeableImageView archiveImage,
      @NonNull TextView archiveText, @NonNull LinearLayout moveContainer,
      @NonNull ShapeableImageView moveImage, @NonNull TextView moveText,
      @NonNull ConstraintLayout contentLayout, @NonNull LinearLayout tagContainer,
      @NonNull ShapeableImageView tagImage, @NonNull TextView tagText) {
    this.rootView = rootView;
    this.archiveContainer = archiveContainer;
    this.archiveImage = archiveImage;
    this.archiveText = archiveText;
    this.moveContainer = moveContainer;
    this.moveImage = moveImage;
    this.moveText = moveText;
    this.contentLayout = contentLayout;
    this.tagContainer = tagContainer;
    this.tagImage = tagImage;
    this.tagText = tagText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches. addView does it when asked, so bind always receives the inflated
    // ConstraintLayout and never the parent.
    View root = inflater.inflate(R.layout.view_share_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareRowBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so a missing view can be named in the error.
    int id;
    // The nine children are looked up group by group. The first missing one ends the block and is
    // named in the exception.
    missingId: {
      id = R.id.archive_container;
      LinearLayout archiveContainer = ViewBindings.findChildViewById(rootView, id);
      if (archiveContainer == null) {
        break missingId;
      }

      id = R.id.archive_imageview;
      ShapeableImageView archiveImage = ViewBindings.findChildViewById(rootView, id);
      if (archiveImage == null) {
        break missingId;
      }

      id = R.id.archive_textview;
      TextView archiveText = ViewBindings.findChildViewById(rootView, id);
      if (archiveText == null) {
        break missingId;
      }

      id = R.id.move_container;
      LinearLayout moveContainer = ViewBindings.findChildViewById(rootView, id);
      if (moveContainer == null) {
        break missingId;
      }

      id = R.id.move_imageview;
      ShapeableImageView moveImage = ViewBindings.findChildViewById(rootView, id);
      if (moveImage == null) {
        break missingId;
      }

      id = R.id.move_textview;
      TextView moveText = ViewBindings.findChildViewById(rootView, id);
      if (moveText == null) {
        break missingId;
      }

      // contentLayout is the root itself, so it and getRoot() return the same view. Its cast sits
      // between the move and tag groups, so a wrong root type throws ClassCastException after six
      // views were found.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.tag_container;
      LinearLayout tagContainer = ViewBindings.findChildViewById(rootView, id);
      if (tagContainer == null) {
        break missingId;
      }

      id = R.id.tag_imageview;
      ShapeableImageView tagImage = ViewBindings.findChildViewById(rootView, id);
      if (tagImage == null) {
        break missingId;
      }

      id = R.id.tag_textview;
      TextView tagText = ViewBindings.findChildViewById(rootView, id);
      if (tagText == null) {
        break missingId;
      }

      return new ShareRowBinding((ConstraintLayout) rootView, archiveContainer, archiveImage,
          archiveText, moveContainer, moveImage, moveText, contentLayout, tagContainer, tagImage,
          tagText);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the message says
    // which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
