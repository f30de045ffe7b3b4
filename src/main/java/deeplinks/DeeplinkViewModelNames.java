package deeplinks;

/**
 * Key of DeeplinkViewModel in the view model component's provider map; same string as DeeplinkViewModelKeys.
 */
public abstract class DeeplinkViewModelNames {

    public static final String CLASS_NAME = "com.cytaren.android.deeplinks.DeeplinkViewModel";
}
