package playlist;

import com.cytaren.android.api.model.Bookmark;

/**
 * Receives taps on the rows of the listening queue.
 */
public interface PlaylistItemListener {
    void onBookmarkClicked(Bookmark bookmark);
}
