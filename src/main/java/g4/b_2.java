package g4;

import android.view.View;

import androidx.viewbinding.ViewBindings;

/**
 * Short name the bindings in app.binding look their views up through; stands for
 * androidx.viewbinding.ViewBindings.
 */
public final class b_2 {
    private b_2() {
    }

    /**
     * ViewBindings.findChildViewById: the first view with this id below rootView, or null.
     */
    public static <T extends View> T a(View rootView, int id) {
        return ViewBindings.findChildViewById(rootView, id);
    }
}
