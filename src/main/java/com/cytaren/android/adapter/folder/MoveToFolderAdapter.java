/*
 * ListAdapter that lists plain Folder objects as move targets, diffed with FolderDiffCallback.
 * Each row is a FolderViewHolder bound through bindMoveTarget, so counts are hidden and only
 * clicks reach the ResultListener.
 */
package com.cytaren.android.adapter.folder;

import android.view.ViewGroup;

import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.theme2.ThemeResources;

import callbacks.ResultListener;

import app.model.Folder;

public final class MoveToFolderAdapter extends ListAdapter {
    private final ThemeResources themes;
    private final boolean showCounts;
    private final ResultListener listener;

    public MoveToFolderAdapter(ThemeResources themes, boolean showCounts, ResultListener onMoveToFolderClickListener) {
        super(new FolderDiffCallback());
        this.themes = themes;
        this.showCounts = showCounts;
        this.listener = onMoveToFolderClickListener;
    }

    /**
     * Every row is bound as a move target. A click hands the Folder to the listener.
     */
    public void bindItem(FolderViewHolder holder, int position) {
        // getItem returns Object because the ListAdapter is raw; the cast expects only Folder
        // items to have been submitted.
        Object item = getItem(position);
        holder.bindMoveTarget((Folder) item, this.listener);
    }

    @Override
    public FolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return FolderViewHolder.Companion.create(parent, this.themes, this.showCounts);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder is cast to FolderViewHolder, the only kind onCreateViewHolder builds.
        bindItem((FolderViewHolder) holder, position);
    }
}
