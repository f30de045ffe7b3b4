/*
 * Binds a style-setting row: a style name, a text button inside a frame, and increase and decrease
 * buttons inside their own nested ConstraintLayout, positioned around a guideline. inflate creates
 * the row from its layout, detached, adds it to the parent only when asked, and hands it to bind.
 * bind resolves all seven children by id in order and throws, naming the first missing one. Only a
 * complete set produces a binding, whose getRoot returns the row's root cast to ConstraintLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.google.android.material.button.MaterialButton;
import com.cytaren.android.R;

public final class RowStyleItemBinding implements androidx.viewbinding.ViewBinding {
    /**
     * Same view that bind received, cast to ConstraintLayout; distinct from
     * increaseDecreaseLayout, which is a nested child found by id.
     */
    private final ConstraintLayout rootView;

    public final FrameLayout buttonLayout;

    public final MaterialButton buttonText;

    public final MaterialButton decreaseButton;

    public final MaterialButton increaseButton;

    public final ConstraintLayout increaseDecreaseLayout;

    public final Guideline middleGuidline;

    public final TextView styleName;

    private RowStyleItemBinding(ConstraintLayout rootView,
            FrameLayout buttonLayout, MaterialButton buttonText,
            MaterialButton decreaseButton, MaterialButton increaseButton,
            ConstraintLayout increaseDecreaseLayout, Guideline middleGuidline,
            TextView styleName) {
        this.rootView = rootView;
        this.buttonLayout = buttonLayout;
        this.buttonText = buttonText;
        this.decreaseButton = decreaseButton;
        this.increaseButton = increaseButton;
        this.increaseDecreaseLayout = increaseDecreaseLayout;
        this.middleGuidline = middleGuidline;
        this.styleName = styleName;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * The row is inflated with attach false so the parent only supplies layout parameters, then
     * added manually if attachToParent is true. A null parent is acceptable only when
     * attachToParent is false.
     */
    public static RowStyleItemBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.row_style_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static RowStyleItemBinding bind(View rootView) {
        // id holds the view being looked up so a missing one can be reported below.
        int id;
        // Lookups run in a fixed sequence, and the first null breaks out. For example, with both
        // decrease_button and style_name missing, decrease_button is reported because it comes
        // first.
        missingId: {
            id = R.id.button_layout;
            FrameLayout buttonLayout = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (buttonLayout == null) {
                break missingId;
            }

            id = R.id.button_text;
            MaterialButton buttonText = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (buttonText == null) {
                break missingId;
            }

            id = R.id.decrease_button;
            MaterialButton decreaseButton = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (decreaseButton == null) {
                break missingId;
            }

            id = R.id.increase_button;
            MaterialButton increaseButton = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (increaseButton == null) {
                break missingId;
            }

            id = R.id.increase_decrease_layout;
            // The nested layout is found below the root like any other child. If the layout lacks
            // this id, the error names increase_decrease_layout even when both buttons were found.
            ConstraintLayout increaseDecreaseLayout = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (increaseDecreaseLayout == null) {
                break missingId;
            }

            // The field keeps the layout id's spelling, middle_guidline, because the generated
            // R.id constant uses that exact name.
            id = R.id.middle_guidline;
            Guideline middleGuidline = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (middleGuidline == null) {
                break missingId;
            }

            id = R.id.style_name;
            TextView styleName = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (styleName == null) {
                break missingId;
            }

            // The root cast comes last, so the missing-id message takes precedence over a
            // ClassCastException from a root of the wrong type.
            return new RowStyleItemBinding((ConstraintLayout) rootView, buttonLayout, buttonText,
                    decreaseButton, increaseButton, increaseDecreaseLayout, middleGuidline,
                    styleName);
        }
        // Reached only when a check above broke out; getResourceName gives the readable name for
        // the id left in place.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
