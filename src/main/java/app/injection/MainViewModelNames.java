/*
 * Holds the same main view-model class name as MainViewModelKeys, also non-final.
 */
package app.injection;

public abstract class MainViewModelNames {
   public static String MAIN_VIEW_MODEL_CLASS = "com.cytaren.android.MainViewModel";
}
