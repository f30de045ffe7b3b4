/*
 * Holds the same voices view model class name as VoicesViewModelNameHolder, in a separate static
 * field.
 */
package app.voices;

public abstract class VoicesViewModelNameRef {
    public static String viewModelClassName = "com.cytaren.android.fragment.voices.VoicesViewModel";
}
