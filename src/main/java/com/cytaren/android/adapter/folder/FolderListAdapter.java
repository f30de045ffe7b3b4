/*
 * RecyclerView adapter for a drawer list that mixes folder rows, section headers and tag rows, all
 * subtypes of FolderListItem. Lists go through an AsyncListDiffer using
 * FolderListItemDiffCallback, and its current list drives getItemCount, view types and binding.
 * Each view type number chosen in getItemViewType must produce the matching holder in
 * onCreateViewHolder, which onBindViewHolder then casts back. Clicks go to the one
 * FolderListItemListener given at construction.
 */
package com.cytaren.android.adapter.folder;

import android.view.ViewGroup;

import androidx.recyclerview.widget.AdapterListUpdateCallback;
import androidx.recyclerview.widget.AsyncDifferConfig;
import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.RecyclerView;

import app.tags.TagViewHolder;
import app.theme2.ThemeResources;

import com.cytaren.android.api.model.Tag;

import java.util.Collection;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;

public final class FolderListAdapter extends RecyclerView.Adapter {
    public static final Companion Companion = new Companion();

    private final ThemeResources themes;
    private final FolderListItemListener listener;
    private final AsyncListDiffer differ;

    public FolderListAdapter(ThemeResources themes, FolderListItemListener onDrawerItemClickListener) {
        this.themes = themes;
        this.listener = onDrawerItemClickListener;
        // Both executors run the task at once on the calling thread, so diffing happens
        // synchronously inside submitList, and the result is applied before submitList returns.
        this.differ = new AsyncListDiffer(new AdapterListUpdateCallback(this), new AsyncDifferConfig.Builder(new FolderListItemDiffCallback())
                .setBackgroundThreadExecutor(runnable -> executeBackground(runnable))
                .setMainThreadExecutor(runnable -> executeMain(runnable)).build());
    }

    private static final void executeBackground(Runnable it) {
        it.run();
    }

    private static final void executeMain(Runnable it) {
        it.run();
    }

    private final FolderListItem getItem(int position) {
        return (FolderListItem) getCurrentList().get(position);
    }

    /**
     * Ignores the Tag argument and reports the TagItem bound at that position.
     */
    private static final void onBindViewHolder$lambda$0(FolderListAdapter this$0, FolderListItem item, Tag it) {
        this$0.listener.onTagClicked((FolderListItem.TagItem) item);
    }

    public final List<FolderListItem> getCurrentList() {
        List list = this.differ.getCurrentList();
        return list;
    }

    public final void moveItem(int fromPosition, int toPosition) {
        // Equal positions skip the copy and the resubmission.
        if (fromPosition == toPosition) {
            return;
        }
        // The differ's current list is read-only, so the move is made on a mutable copy that is
        // then submitted.
        List list = CollectionsKt.toMutableList((Collection) getCurrentList());
        // Out-of-range positions are ignored rather than throwing.
        if (fromPosition < 0 || fromPosition >= list.size() || toPosition < 0 || toPosition >= list.size()) {
            return;
        }
        // Example: moving from 0 to 2 in [A, B, C] removes A to leave [B, C], then inserts it at
        // index 2 to give [B, C, A].
        list.add(toPosition, (FolderListItem) list.remove(fromPosition));
        this.differ.submitList(list);
    }

    public final void submitList(List list, Runnable commitCallback) {
        this.differ.submitList(list, commitCallback);
    }

    @Override
    public int getItemCount() {
        return getCurrentList().size();
    }

    @Override
    public int getItemViewType(int position) {
        FolderListItem item = getItem(position);
        if (item instanceof FolderListItem.FolderItem) {
            return 0;
        }
        if (item instanceof FolderListItem.SectionItem) {
            return 1;
        }
        if (item instanceof FolderListItem.TagItem) {
            return 2;
        }
        // Any other FolderListItem subtype fails here, as it does in the matching branch of
        // onBindViewHolder.
        throw new NoWhenBranchMatchedException();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FolderListItem item = getItem(position);
        if (item instanceof FolderListItem.FolderItem) {
            ((FolderViewHolder) holder).bind((FolderListItem.FolderItem) item, this.listener);
        } else if (item instanceof FolderListItem.SectionItem) {
            ((FolderSectionViewHolder) holder).bind((FolderListItem.SectionItem) item, this.listener);
        } else {
            if (!(item instanceof FolderListItem.TagItem)) {
                throw new NoWhenBranchMatchedException();
            }
            ((TagViewHolder) holder).bindWithCount(((FolderListItem.TagItem) item).getTag(), ((FolderListItem.TagItem) item).isHighlighted(), tag -> onBindViewHolder$lambda$0(this, item, tag));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            // Mask 4 leaves useAccentTheme at its default of true, so drawer folder rows use the
            // selected theme's colors.
            return FolderViewHolder.Companion.create$default(FolderViewHolder.Companion, parent, this.themes, false, 4, null);
        }
        if (viewType == 1) {
            return FolderSectionViewHolder.Companion.create(parent, this.themes);
        }
        if (viewType == 2) {
            return TagViewHolder.Companion.create(parent, this.themes);
        }
        throw new IllegalArgumentException("Unknown view type: " + viewType);
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
