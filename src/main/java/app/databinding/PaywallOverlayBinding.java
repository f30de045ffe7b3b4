/*
 * Binds a LinearLayout root inflated from R.layout.view_bookmark_paywall_overlay to a close image,
 * a login button, an inner ConstraintLayout, a divider and three TextViews. inflate inflates
 * without attaching, adds the root to the parent only when asked, and calls bind. bind checks
 * seven child IDs in a fixed order, throws for the first one missing, and otherwise passes every
 * view, together with the root as contentLayout, to the constructor.
 */
package app.databinding;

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

import com.google.android.material.button.MaterialButton;
import com.google.android.material.divider.MaterialDivider;
import com.google.android.material.imageview.ShapeableImageView;
import com.cytaren.android.R;

public final class PaywallOverlayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeableImageView closeButton;

  @NonNull
  public final MaterialButton loginButton;

  /**
   * A child found by R.id.container, distinct from the root. contentLayout, by contrast, is the
   * root itself.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final MaterialDivider divider;

  /**
   * The same LinearLayout object as rootView, so getRoot() and contentLayout reach one view.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView bodyText;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final TextView titleText;

  private PaywallOverlayBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeableImageView closeButton, @NonNull MaterialButton loginButton,
      @NonNull ConstraintLayout container,
      @NonNull MaterialDivider divider, @NonNull LinearLayout contentLayout,
      @NonNull TextView bodyText, @NonNull TextView footerText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.loginButton = loginButton;
    this.container = container;
    this.divider = divider;
    this.contentLayout = contentLayout;
    this.bodyText = bodyText;
    this.footerText = footerText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaywallOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the inflater derive layout params from it,
    // and attaching is left to addView. With a null parent and attachToParent true, addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.view_bookmark_paywall_overlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaywallOverlayBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.button_close;
      ShapeableImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.button_login;
      MaterialButton loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.divider;
      MaterialDivider divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // The root is cast here, after the close, login, container and divider lookups have
      // succeeded. A non-LinearLayout root therefore throws ClassCastException at this point, and
      // the cast in the constructor call repeats it on the same object.
      LinearLayout contentLayout = (LinearLayout) rootView;

      // The text views are checked in the order body, footer, title. If both text_footer and
      // text_title are missing, the message names text_footer.
      id = R.id.text_body;
      TextView bodyText = ViewBindings.findChildViewById(rootView, id);
      if (bodyText == null) {
        break missingId;
      }

      id = R.id.text_footer;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // bodyText, footerText and titleText are all TextView, so only their position keeps them
      // apart in this call.
      return new PaywallOverlayBinding((LinearLayout) rootView, closeButton, loginButton,
          container, divider, contentLayout, bodyText, footerText, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
