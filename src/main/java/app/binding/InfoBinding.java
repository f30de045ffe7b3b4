/*
 * Binds an info view made of an image, a label and a Material button inside a ConstraintLayout
 * root. inflate inflates view_info, adds it to the parent only when asked, and then calls bind.
 * bind finds info_button, info_image and info_label in that order and throws a
 * NullPointerException naming the first absent one.
 */
package app.binding;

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

public final class InfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton infoButton;

  @NonNull
  public final ImageView infoImage;

  @NonNull
  public final TextView infoLabel;

  private InfoBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton infoButton,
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
  public static InfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Not attaching here keeps the return value the inflated root, which bind then expects to be a
    // ConstraintLayout.
    View root = inflater.inflate(R.layout.view_info, parent, false);
    // Requires a non-null parent; with attachToParent false the caller is left to add getRoot()
    // itself.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfoBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so a missing view can be named in the error.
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

      // All three children were found by this point, so every public field is non-null.
      return new InfoBinding((ConstraintLayout) rootView, infoButton, infoImage, infoLabel);
    }
    // Only a break reaches here; id names the view that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
