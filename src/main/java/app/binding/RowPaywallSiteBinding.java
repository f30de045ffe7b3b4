/*
 * Binds a row that shows one paywall site entry: a name, a URL, an icon, a delete image and a
 * divider. inflate builds the row from its layout, attaching it to the parent only on request, and
 * passes the root to bind. bind finds the five children by id in order, then casts the root to
 * ConstraintLayout. If any child is absent, it throws a NullPointerException naming the first one
 * missing, so every field of a returned binding is set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.divider.MaterialDivider;
import com.google.android.material.imageview.ShapeableImageView;
import com.cytaren.android.R;

public final class RowPaywallSiteBinding implements androidx.viewbinding.ViewBinding {
    /**
     * The row's top view, cast to ConstraintLayout in bind and returned unchanged by getRoot.
     */
    private final ConstraintLayout rootView;

    public final MaterialDivider divider;

    public final ImageView siteDelete;

    public final ShapeableImageView siteIcon;

    public final TextView siteName;

    public final TextView siteUrl;

    private RowPaywallSiteBinding(ConstraintLayout rootView,
            MaterialDivider divider, ImageView siteDelete,
            ShapeableImageView siteIcon, TextView siteName,
            TextView siteUrl) {
        this.rootView = rootView;
        this.divider = divider;
        this.siteDelete = siteDelete;
        this.siteIcon = siteIcon;
        this.siteName = siteName;
        this.siteUrl = siteUrl;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * The row is inflated detached so the parent can supply layout parameters without the inflater
     * attaching it. addView then attaches it only when requested, and parent must be non-null in
     * that case.
     */
    public static RowPaywallSiteBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.row_paywall_site, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static RowPaywallSiteBinding bind(View rootView) {
        // id holds the view being looked up so a missing one can be reported below.
        int id;
        // Any failed check leaves this block early with id naming the missing view; the code after
        // the block turns that id into the error message.
        missingId: {
            id = R.id.divider;
            MaterialDivider divider = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.site_delete;
            ImageView siteDelete = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (siteDelete == null) {
                break missingId;
            }

            id = R.id.site_icon;
            // The icon is a ShapeableImageView, so a plain ImageView under site_icon would fail
            // this assignment with a ClassCastException rather than the missing-id message.
            ShapeableImageView siteIcon = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (siteIcon == null) {
                break missingId;
            }

            id = R.id.site_name;
            TextView siteName = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (siteName == null) {
                break missingId;
            }

            id = R.id.site_url;
            TextView siteUrl = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (siteUrl == null) {
                break missingId;
            }

            // The cast is done last, so missing children are reported before a wrong root type is.
            return new RowPaywallSiteBinding((ConstraintLayout) rootView, divider, siteDelete,
                    siteIcon, siteName, siteUrl);
        }
        // Only reached when a lookup returned null; getResourceName gives the readable name of
        // that id for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
