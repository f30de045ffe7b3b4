package app.articles;

import api.bookmark.OrderSubmitter;

import com.cytaren.android.network.v2.SortRemoteSource;

/**
 * Entry point of the application component for FolderTask: the v2 folder order and sort clients.
 */
public interface FolderComponent {
    OrderSubmitter bindFolderSorter();

    SortRemoteSource getSortRemoteSource();
}
