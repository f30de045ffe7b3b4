/*
 * Binds a shortcut tile made of a shaped logo image and a name text. inflate builds the layout
 * from R.layout.grid_paywall_shortcut and adds it to a parent when asked. It then passes the root
 * to bind, which looks up both children and throws naming the first absent id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.cytaren.android.R;

public final class ShortcutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView siteLogo;

  @NonNull
  public final TextView siteName;

  private ShortcutBinding(@NonNull ConstraintLayout rootView, @NonNull ShapeableImageView siteLogo,
      @NonNull TextView siteName) {
    this.rootView = rootView;
    this.siteLogo = siteLogo;
    this.siteName = siteName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attachToRoot false, so the returned view is the layout's own root, and attaches
   * it by hand only when asked. Passing a parent still lets the inflater build matching layout
   * parameters. parent may be null only when attachToParent is false, because addView is called on
   * it otherwise.
   */
  @NonNull
  public static ShortcutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.grid_paywall_shortcut, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so a failed lookup throws while the view is already inside
    // parent.
    return bind(root);
  }

  @NonNull
  public static ShortcutBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and throw.
    int id;
    missingId: {
      id = R.id.site_logo;
      ShapeableImageView siteLogo = ViewBindings.findChildViewById(rootView, id);
      if (siteLogo == null) {
        break missingId;
      }

      id = R.id.site_name;
      TextView siteName = ViewBindings.findChildViewById(rootView, id);
      if (siteName == null) {
        break missingId;
      }

      return new ShortcutBinding((ConstraintLayout) rootView, siteLogo, siteName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
