/*
 * Holds the fully qualified main view-model class name as a non-final static string.
 */
package app.injection;

public abstract class MainViewModelKeys {
   public static String MAIN_VIEW_MODEL_CLASS = "com.cytaren.android.MainViewModel";
}
