/*
 * Binds a ConstraintLayout root inflated from R.layout.view_info to a Material button, an
 * ImageView and a TextView. inflate inflates without attaching, adds the root to the parent only
 * when asked, and delegates to bind. bind requires info_button, info_image and info_label in that
 * order and throws a NullPointerException naming the first one absent.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.cytaren.android.R;

public final class InfoViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton infoButton;

  @NonNull
  public final ImageView infoImage;

  @NonNull
  public final TextView infoLabel;

  private InfoViewBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton infoButton,
      @NonNull ImageView infoImage, @NonNull TextView infoLabel) {
    this.rootView = rootView;
    this.infoButton = infoButton;
    this.infoImage = infoImage;
    this.infoLabel = infoLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a non-null parent and attach set to false, the root still gets layout params derived
    // from that parent. Attaching happens only below, so the root is never added twice.
    View root = inflater.inflate(R.layout.view_info, parent, false);
    // A true attachToParent needs a non-null parent, otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfoViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.info_button;
      MaterialButton infoButton = ViewBindings.findChildViewById(rootView, id);
      if (infoButton == null) {
        break missingId;
      }

      id = R.id.info_image;
      ImageView infoImage = ViewBindings.findChildViewById(rootView, id);
      if (infoImage == null) {
        break missingId;
      }

      id = R.id.info_label;
      TextView infoLabel = ViewBindings.findChildViewById(rootView, id);
      if (infoLabel == null) {
        break missingId;
      }

      // The three lookups all run before the root is cast. A root of another type therefore fails
      // here with ClassCastException rather than with the missing-view error.
      return new InfoViewBinding((ConstraintLayout) rootView, infoButton, infoImage, infoLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
