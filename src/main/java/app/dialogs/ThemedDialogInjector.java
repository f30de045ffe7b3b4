/*
 * Injection entry point that fills a BookmarksFragment's dependencies.
 */
package app.dialogs;

import com.cytaren.android.fragment.BookmarksFragment;

public interface ThemedDialogInjector {
    void inject(BookmarksFragment fragment);
}
