/*
 * Exposes one mutable static string, TAG, identical to TagEditKeys.TAG.
 */
package app.tagedit.keys;

public abstract class TagEditKeysLegacy {
    public static String TAG = "com.cytaren.android.fragment.tagedit.TagEditViewModel";
}
