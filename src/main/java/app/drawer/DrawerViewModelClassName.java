/*
 * Holds the drawer view model's fully qualified class name as a string.
 */
package app.drawer;

public abstract class DrawerViewModelClassName {
    public static String KEY_COPY = "com.cytaren.android.fragment.drawer.DrawerViewModel";
}
