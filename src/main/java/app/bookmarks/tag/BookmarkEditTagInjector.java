/*
 * Declares one method that receives a BookmarkEditTagActivity for injection.
 */
package app.bookmarks.tag;

import com.cytaren.android.fragment.norbelor.BookmarkEditTagActivity;

public interface BookmarkEditTagInjector {
    void inject(BookmarkEditTagActivity activity);
}
