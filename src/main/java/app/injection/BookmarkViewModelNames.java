/*
 * Holds the same bookmark view-model class name as BookmarkViewModelKeys, also non-final.
 */
package app.injection;

public abstract class BookmarkViewModelNames {
   public static String BOOKMARK_VIEW_MODEL_CLASS = "com.cytaren.android.BookmarkViewModel";
}
