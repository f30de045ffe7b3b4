/*
 * Holds the fully qualified bookmark view-model class name as a non-final static string.
 */
package app.injection;

public abstract class BookmarkViewModelKeys {
   public static String BOOKMARK_VIEW_MODEL_CLASS = "com.cytaren.android.BookmarkViewModel";
}
