/*
 * Holds the same drawer view model class name string, under KEY.
 */
package app.drawer;

public abstract class DrawerViewModelTag {
    public static String KEY = "com.cytaren.android.fragment.drawer.DrawerViewModel";
}
