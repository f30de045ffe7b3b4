/*
 * Binds a tag list row showing a tag name, a count, an icon, an arrow and a divider. inflate
 * creates the row, optionally attaches it to the parent and forwards it to bind. bind looks up the
 * five children by id in order and throws, naming the first one absent. Otherwise it casts the
 * root to ConstraintLayout and returns a binding whose fields are all non-null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.divider.MaterialDivider;
import com.cytaren.android.R;

public final class RowTagBinding implements androidx.viewbinding.ViewBinding {
    private final ConstraintLayout rootView;

    public final MaterialDivider divider;

    public final ImageView tagArrow;

    public final TextView tagCount;

    public final ImageView tagIcon;

    public final TextView tagName;

    /**
     * Private, so instances come only from bind, after every lookup has succeeded.
     */
    private RowTagBinding(ConstraintLayout rootView, MaterialDivider divider,
            ImageView tagArrow, TextView tagCount, ImageView tagIcon,
            TextView tagName) {
        this.rootView = rootView;
        this.divider = divider;
        this.tagArrow = tagArrow;
        this.tagCount = tagCount;
        this.tagIcon = tagIcon;
        this.tagName = tagName;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflation is detached, so the parent provides only layout parameters; the explicit addView
     * attaches the row when requested and needs a non-null parent in that case.
     */
    public static RowTagBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.row_tag, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static RowTagBinding bind(View rootView) {
        // id holds the view being looked up so a missing one can be reported below.
        int id;
        // Each failed lookup exits this block with id naming the missing view; the return inside
        // runs only when all five are found.
        missingId: {
            id = R.id.divider;
            MaterialDivider divider = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.tag_arrow;
            ImageView tagArrow = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (tagArrow == null) {
                break missingId;
            }

            id = R.id.tag_count;
            TextView tagCount = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (tagCount == null) {
                break missingId;
            }

            id = R.id.tag_icon;
            ImageView tagIcon = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (tagIcon == null) {
                break missingId;
            }

            id = R.id.tag_name;
            TextView tagName = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (tagName == null) {
                break missingId;
            }

            // Casting after the lookups means a missing child is reported before a root of the
            // wrong type raises a ClassCastException.
            return new RowTagBinding((ConstraintLayout) rootView, divider, tagArrow, tagCount,
                    tagIcon, tagName);
        }
        // getResourceName maps the id left by the failed lookup to its full resource name, so the
        // message names the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
