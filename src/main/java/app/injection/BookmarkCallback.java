/*
 * Single-method callback that is handed a BookmarkActivity through onBookmark.
 */
package app.injection;

import com.cytaren.android.BookmarkActivity;

public interface BookmarkCallback {
   void onBookmark(BookmarkActivity activity);
}
