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

import com.cytaren.android.R;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * Binding for the share extension's action row (view_share_row): the archive, move and tag buttons,
 * each an icon over a label.
 */
public final class ShareExtensionActionRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout contentLayout;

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

  @NonNull
  public final LinearLayout tagContainer;

  @NonNull
  public final ShapeableImageView tagImageview;

  @NonNull
  public final TextView tagTextview;

  private ShareExtensionActionRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull LinearLayout archiveContainer,
      @NonNull ShapeableImageView archiveImageview, @NonNull TextView archiveTextview,
      @NonNull LinearLayout moveContainer, @NonNull ShapeableImageView moveImageview,
      @NonNull TextView moveTextview, @NonNull LinearLayout tagContainer,
      @NonNull ShapeableImageView tagImageview, @NonNull TextView tagTextview) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.archiveContainer = archiveContainer;
    this.archiveImageview = archiveImageview;
    this.archiveTextview = archiveTextview;
    this.moveContainer = moveContainer;
    this.moveImageview = moveImageview;
    this.moveTextview = moveTextview;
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
  public static ShareExtensionActionRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareExtensionActionRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_share_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareExtensionActionRowBinding bind(@NonNull View rootView) {
    // Each lookup that finds nothing breaks out with its ID for the error below.
    int id;
    missingId: {
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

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

      return new ShareExtensionActionRowBinding((ConstraintLayout) rootView, contentLayout,
          archiveContainer, archiveImageview, archiveTextview, moveContainer, moveImageview,
          moveTextview, tagContainer, tagImageview, tagTextview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
