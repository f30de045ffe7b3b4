package appearance;

/**
 * Key of AppearanceViewModel in the activity's view model key set: the view model's class name, which the
 * Hilt view model factory looks up.
 */
public abstract class AppearanceViewModelKeys {

    public static final String CLASS_NAME = "app.ui.appearance.AppearanceViewModel";
}
