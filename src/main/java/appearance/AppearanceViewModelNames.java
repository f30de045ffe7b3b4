package appearance;

/**
 * Key of AppearanceViewModel in the view model component's provider map; same string as AppearanceViewModelKeys.
 */
public abstract class AppearanceViewModelNames {

    public static final String CLASS_NAME = "app.ui.appearance.AppearanceViewModel";
}
