/*
 * Exposes one mutable static string, TAG, holding a view-model class name.
 */
package app.tagedit.keys;

public abstract class TagEditKeys {
    public static String TAG = "com.cytaren.android.fragment.tagedit.TagEditViewModel";
}
