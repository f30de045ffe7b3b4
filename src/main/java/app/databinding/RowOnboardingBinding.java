/*
 * Holds typed references to one onboarding page row whose outermost view is a ConstraintLayout
 * with a body text, an image and a title. inflate builds it from R.layout.row_onboarding and calls
 * bind. bind requires body, image and title by id and reuses the root itself as the layout field.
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

import com.cytaren.android.R;

public final class RowOnboardingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView body;

  @NonNull
  public final ImageView image;

  /**
   * The same object as rootView, so getRoot and this field always return one view.
   */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final TextView title;

  private RowOnboardingBinding(@NonNull ConstraintLayout rootView, @NonNull TextView body,
      @NonNull ImageView image, @NonNull ConstraintLayout layout, @NonNull TextView title) {
    this.rootView = rootView;
    this.body = body;
    this.image = image;
    this.layout = layout;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates against parent without attaching it, so parent supplies the layout params; it
   * attaches with addView only when attachToParent is true, which then needs a non-null parent.
   */
  @NonNull
  public static RowOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_onboarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowOnboardingBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named.
    int id;
    missingId: {
      id = R.id.body;
      TextView body = ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // The layout comes from the root itself, not from an id lookup, so it can never take the
      // missing-id path. The cast runs after the body and image checks, so a missing body or image
      // is reported before a root of the wrong class throws ClassCastException.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      // Example: if body and image resolve but title does not, id is R.id.title at the break, and
      // the message names it.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // layout is passed twice because it fills both the private root and the public layout field.
      return new RowOnboardingBinding(layout, body, image, layout, title);
    }
    // Reached only by a break from one of the three id checks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
