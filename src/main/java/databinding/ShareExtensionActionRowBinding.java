/*
 * Gives typed references to the children of the view_share_row layout: three groups for archive,
 * move and tag, each a LinearLayout container with a ShapeableImageView icon and a TextView label.
 * inflate creates the layout and hands its root to bind. bind looks up every child once and either
 * builds the binding or fails on the first absent view. After that, callers reach the views
 * through the public final fields and getRoot, with no further lookups.
 */
package databinding;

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

public final class ShareExtensionActionRowBinding implements ViewBinding {
  /**
   * The inflated root; getRoot returns this object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout archiveContainer;

  @NonNull
  public final ShapeableImageView archiveImageview;

  @NonNull
  public final TextView archiveTextview;

  @NonNull
  public final LinearLayout moveContainer;

  @NonNull
  public final ShapeableImageView moveImageview;

  @NonNull
  public final TextView moveTextview;

  /**
   * Not a child lookup: bind sets it to the root itself, so it is the same object as rootView.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final LinearLayout tagContainer;

  @NonNull
  public final ShapeableImageView tagImageview;

  @NonNull
  public final TextView tagTextview;

  /**
   * Private, so bind is the only way to build a binding, and bind passes only views it has checked
   * for null.
   */
  private ShareExtensionActionRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout archiveContainer, @NonNull ShapeableImageView archiveImageview,
      @NonNull TextView archiveTextview, @NonNull LinearLayout moveContainer,
      @NonNull ShapeableImageView moveImageview, @NonNull TextView moveTextview,
      @NonNull ConstraintLayout contentLayout, @NonNull LinearLayout tagContainer,
      @NonNull ShapeableImageView tagImageview, @NonNull TextView tagTextview) {
    this.rootView = rootView;
    this.archiveContainer = archiveContainer;
    this.archiveImageview = archiveImageview;
    this.archiveTextview = archiveTextview;
    this.moveContainer = moveContainer;
    this.moveImageview = moveImageview;
    this.moveTextview = moveTextview;
    this.contentLayout = contentLayout;
    this.tagContainer = tagContainer;
    this.tagImageview = tagImageview;
    this.tagTextview = tagTextview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareExtensionActionRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false still lets parent supply layout params, but it returns the row's own
    // root rather than parent, which bind needs; any attaching is done by hand below.
    View root = inflater.inflate(R.layout.view_share_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareExtensionActionRowBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so a missing view can be named in the error.
    int id;
    // Each lookup sets id before searching, so a break leaves id naming the view that was absent.
    // Lookups stop at the first miss: with no archive_imageview, the error names that id and the
    // move and tag views are never searched.
    missingId: {
      id = R.id.archive_container;
      LinearLayout archiveContainer = ViewBindings.findChildViewById(rootView, id);
      if (archiveContainer == null) {
        break missingId;
      }

      id = R.id.archive_imageview;
      ShapeableImageView archiveImageview = ViewBindings.findChildViewById(rootView, id);
      if (archiveImageview == null) {
        break missingId;
      }

      id = R.id.archive_textview;
      TextView archiveTextview = ViewBindings.findChildViewById(rootView, id);
      if (archiveTextview == null) {
        break missingId;
      }

      id = R.id.move_container;
      LinearLayout moveContainer = ViewBindings.findChildViewById(rootView, id);
      if (moveContainer == null) {
        break missingId;
      }

      id = R.id.move_imageview;
      ShapeableImageView moveImageview = ViewBindings.findChildViewById(rootView, id);
      if (moveImageview == null) {
        break missingId;
      }

      id = R.id.move_textview;
      TextView moveTextview = ViewBindings.findChildViewById(rootView, id);
      if (moveTextview == null) {
        break missingId;
      }

      // A cast, not a lookup; it throws ClassCastException if the layout's root is not a
      // ConstraintLayout.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.tag_container;
      LinearLayout tagContainer = ViewBindings.findChildViewById(rootView, id);
      if (tagContainer == null) {
        break missingId;
      }

      id = R.id.tag_imageview;
      ShapeableImageView tagImageview = ViewBindings.findChildViewById(rootView, id);
      if (tagImageview == null) {
        break missingId;
      }

      id = R.id.tag_textview;
      TextView tagTextview = ViewBindings.findChildViewById(rootView, id);
      if (tagTextview == null) {
        break missingId;
      }

      return new ShareExtensionActionRowBinding((ConstraintLayout) rootView, archiveContainer, archiveImageview,
          archiveTextview, moveContainer, moveImageview, moveTextview, contentLayout, tagContainer, tagImageview,
          tagTextview);
    }
    // Reached only through a break; turns the numeric id into its resource name so the message
    // says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
