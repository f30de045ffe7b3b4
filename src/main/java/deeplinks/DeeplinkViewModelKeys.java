package deeplinks;

/**
 * Key of DeeplinkViewModel in the activity's view model key set: the view model's class name, which the
 * Hilt view model factory looks up.
 */
public abstract class DeeplinkViewModelKeys {

    public static final String CLASS_NAME = "com.cytaren.android.deeplinks.DeeplinkViewModel";
}
