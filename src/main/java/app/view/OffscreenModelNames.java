/*
 * Holds a fully qualified class name in a public, mutable static field.
 */
package app.view;

public abstract class OffscreenModelNames {
    public static String className = "com.cytaren.android.widget.OffscreenWebViewModel";
}
