package g4;

import androidx.viewbinding.ViewBinding;

/**
 * Short name the bindings in app.binding implement; stands for
 * androidx.viewbinding.ViewBinding (getRoot).
 */
public interface a_2 extends ViewBinding {
}
