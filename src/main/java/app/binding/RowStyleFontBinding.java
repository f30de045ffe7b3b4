/*
 * Binds a font-choice row containing a font name text, a checkmark image and a divider. inflate
 * inflates the row detached, optionally adds it to the parent, and delegates to bind. bind looks
 * up the three children by id in order, throws naming the first one missing, and otherwise casts
 * the root to ConstraintLayout for getRoot.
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

public final class RowStyleFontBinding implements androidx.viewbinding.ViewBinding {
    private final ConstraintLayout rootView;

    public final MaterialDivider divider;

    public final ImageView fontTextCheckmark;

    public final TextView fontTextView;

    private RowStyleFontBinding(ConstraintLayout rootView,
            MaterialDivider divider, ImageView fontTextCheckmark,
            TextView fontTextView) {
        this.rootView = rootView;
        this.divider = divider;
        this.fontTextCheckmark = fontTextCheckmark;
        this.fontTextView = fontTextView;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflated with attach false so the parent only supplies layout parameters; it is added by
     * hand when attachToParent is true, which requires a non-null parent.
     */
    public static RowStyleFontBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.row_style_font, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static RowStyleFontBinding bind(View rootView) {
        // id holds the view being looked up so a missing one can be reported below.
        int id;
        // A null from any lookup breaks out with id set to that view's id, skipping the return so
        // no partly filled binding is created.
        missingId: {
            id = R.id.divider;
            MaterialDivider divider = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.font_text_checkmark;
            ImageView fontTextCheckmark = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (fontTextCheckmark == null) {
                break missingId;
            }

            id = R.id.font_text_view;
            TextView fontTextView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (fontTextView == null) {
                break missingId;
            }

            // Casting after all lookups means a missing child is reported before a root that is
            // not a ConstraintLayout could fail the cast.
            return new RowStyleFontBinding((ConstraintLayout) rootView, divider, fontTextCheckmark,
                    fontTextView);
        }
        // getResourceName converts the failed id into its full resource name so the exception
        // identifies which view the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
