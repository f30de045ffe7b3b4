/*
 * Public mutable static string naming the voices view model class by its full path.
 */
package app.voices;

public abstract class VoicesViewModelNameHolder {
    public static String viewModelClassName = "com.cytaren.android.fragment.voices.VoicesViewModel";
}
