/*
 * Holds the same class name string as OffscreenModelNames, in a public, mutable static field.
 */
package app.view;

public abstract class OffscreenModelRefs {
    public static String className = "com.cytaren.android.widget.OffscreenWebViewModel";
}
