/*
 * Binds one row of a paywall site list: icon, name, address, delete image and divider under a
 * ConstraintLayout root. inflate builds the row layout, optionally attaches it to the parent, then
 * passes it to bind. bind finds the five children in a fixed order, throws naming the first one
 * missing, and otherwise returns an instance holding them with the root. Both public statics end
 * in bind, so an instance always has all five views.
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

import com.google.android.material.divider.MaterialDivider;
import com.google.android.material.imageview.ShapeableImageView;
import com.cytaren.android.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PaywallSiteRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialDivider divider;

  /**
   * A plain ImageView bound under site_delete; any click handling has to be set on it by the
   * caller.
   */
  @NonNull
  public final ImageView siteDelete;

  @NonNull
  public final ShapeableImageView siteIcon;

  @NonNull
  public final TextView siteName;

  @NonNull
  public final TextView siteUrl;

  /**
   * Only bind calls this, after every lookup has returned a view.
   */
  private PaywallSiteRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialDivider divider, @NonNull ImageView siteDelete,
      @NonNull ShapeableImageView siteIcon, @NonNull TextView siteName,
      @NonNull TextView siteUrl) {
    this.rootView = rootView;
    this.divider = divider;
    this.siteDelete = siteDelete;
    this.siteIcon = siteIcon;
    this.siteName = siteName;
    this.siteUrl = siteUrl;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaywallSiteRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false means the returned view is the row root even when parent is
    // given, which is what bind expects.
    View root = inflater.inflate(R.layout.row_paywall_site, parent, false);
    if (attachToParent) {
      // If attachToParent is true, parent must not be null, or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaywallSiteRowBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be reported by name.
    int id;
    // With site_name missing, divider, site_delete and site_icon are found first, then id becomes
    // site_name and the break carries that ID to the exception.
    missingId: {
      id = R.id.divider;
      MaterialDivider divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.site_delete;
      ImageView siteDelete = ViewBindings.findChildViewById(rootView, id);
      if (siteDelete == null) {
        break missingId;
      }

      id = R.id.site_icon;
      ShapeableImageView siteIcon = ViewBindings.findChildViewById(rootView, id);
      if (siteIcon == null) {
        break missingId;
      }

      id = R.id.site_name;
      TextView siteName = ViewBindings.findChildViewById(rootView, id);
      if (siteName == null) {
        break missingId;
      }

      id = R.id.site_url;
      TextView siteUrl = ViewBindings.findChildViewById(rootView, id);
      if (siteUrl == null) {
        break missingId;
      }

      // Throws ClassCastException here if the row root is not a ConstraintLayout.
      return new PaywallSiteRowBinding((ConstraintLayout) rootView, divider, siteDelete, siteIcon,
          siteName, siteUrl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
