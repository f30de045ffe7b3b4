/*
 * Inflates or binds an onboarding row made of a body text, title, image and a guideline that
 * positions the image. inflate creates the row from its layout and passes the result to bind. bind
 * finds each child by id and throws with the name of the first one missing. Unlike the other
 * children, content is not looked up; it is the root itself, so content and getRoot return the
 * same ConstraintLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.cytaren.android.R;

public final class RowOnboardingBinding implements androidx.viewbinding.ViewBinding {
    private final ConstraintLayout rootView;

    public final TextView body;

    public final Guideline guidelineImageBottom;

    public final ImageView image;

    public final ConstraintLayout content;

    public final TextView title;

    private RowOnboardingBinding(ConstraintLayout rootView, TextView body,
            Guideline guidelineImageBottom, ImageView image, ConstraintLayout content,
            TextView title) {
        this.rootView = rootView;
        this.body = body;
        this.guidelineImageBottom = guidelineImageBottom;
        this.image = image;
        this.content = content;
        this.title = title;
    }

    /**
     * Inflates with attachToParent false, so the parent only supplies layout parameters, then adds
     * the row manually when asked. parent must be non-null when attachToParent is true, because
     * addView is called on it.
     */
    public static RowOnboardingBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.row_onboarding, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static RowOnboardingBinding bind(View rootView) {
        // id holds the view being looked up so a missing one can be reported below.
        int id;
        // Each failed lookup breaks here with id naming the missing child; the return is reached
        // only after body, guideline, image and title are all found.
        missingId: {
            id = R.id.body;
            TextView body = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (body == null) {
                break missingId;
            }

            id = R.id.guideline_image_bottom;
            Guideline guidelineImageBottom = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (guidelineImageBottom == null) {
                break missingId;
            }

            id = R.id.image;
            ImageView image = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            // The root is taken as content rather than searched for. Its cast runs before the
            // title lookup, so a non-ConstraintLayout root fails with a ClassCastException even
            // when the title is also missing.
            ConstraintLayout content = (ConstraintLayout) rootView;

            id = R.id.title;
            TextView title = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // content is passed twice, once as the root returned by getRoot and once as the public
            // content field, so both refer to one view.
            return new RowOnboardingBinding(content, body,
                    guidelineImageBottom, image, content, title);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
