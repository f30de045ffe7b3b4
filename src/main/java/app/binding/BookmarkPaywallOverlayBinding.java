/*
 * Binds the views of the bookmark paywall overlay: a close image, a login button, a divider,
 * title, body and footer text, and an inner ConstraintLayout container. inflate inflates
 * view_bookmark_paywall_overlay without attaching, adds it to the parent only on request, then
 * calls bind. bind resolves each id in turn and throws a NullPointerException naming the first one
 * it cannot find. Unlike the other fields, layout is not looked up: it is the root itself.
 */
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

import com.google.android.material.button.MaterialButton;
import com.google.android.material.divider.MaterialDivider;
import com.google.android.material.imageview.ShapeableImageView;
import com.cytaren.android.R;

public final class BookmarkPaywallOverlayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeableImageView closeButton;

  @NonNull
  public final MaterialButton loginButton;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final MaterialDivider divider;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final TextView bodyText;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final TextView titleText;

  private BookmarkPaywallOverlayBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeableImageView closeButton, @NonNull MaterialButton loginButton,
      @NonNull ConstraintLayout container, @NonNull MaterialDivider divider,
      @NonNull LinearLayout layout, @NonNull TextView bodyText, @NonNull TextView footerText,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.loginButton = loginButton;
    this.container = container;
    this.divider = divider;
    this.layout = layout;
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
  public static BookmarkPaywallOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while not attaching lets the inflater build layout params for the root
    // from that parent, while addView below stays the only way it gets attached.
    View root = inflater.inflate(R.layout.view_bookmark_paywall_overlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookmarkPaywallOverlayBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so a missing view can be named in the error.
    int id;
    // Six lookups share this block; the root needs none because it is the object passed in.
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

      // container is a child ConstraintLayout with id container, a different view from the
      // LinearLayout root.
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

      // Same object as rootView and as getRoot(), so code may use either. The cast throws
      // ClassCastException if the root is not a LinearLayout, before any of the text views are
      // searched for.
      LinearLayout layout = (LinearLayout) rootView;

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

      return new BookmarkPaywallOverlayBinding((LinearLayout) rootView, closeButton, loginButton,
          container, divider, layout, bodyText, footerText, titleText);
    }
    // Reached only through a break, so id still holds the value set just before the lookup that
    // failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
