package e4;

import androidx.viewbinding.ViewBinding;

/**
 * Short name the generated bindings in app.databinding implement; stands for
 * androidx.viewbinding.ViewBinding (getRoot).
 */
public interface a_2 extends ViewBinding {
}
