/*
 * Injection hook that supplies dependencies to a BookmarkEditTagActivity instance.
 */
package app.norbelor;

import com.cytaren.android.fragment.norbelor.BookmarkEditTagActivity;

public interface BookmarkEditTagInjector {
    void inject(BookmarkEditTagActivity activity);
}
