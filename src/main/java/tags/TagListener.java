package tags;

import dialogs.BookmarkTagFragment;

/**
 * Members-injection entry point for BookmarkTagFragment. The fragment component implements it.
 */
public interface TagListener {
    void inject(BookmarkTagFragment fragment);
}
