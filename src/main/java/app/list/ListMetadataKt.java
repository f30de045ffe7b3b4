/*
 * Builds ListMetadata for a position, with the size taken from either a ListAdapter's current list
 * or a RecyclerView adapter's item count.
 */
package app.list;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ListAdapter;

import kotlin.jvm.internal.Intrinsics;

public abstract class ListMetadataKt {
  public static final ListMetadata listMetadataFor(ListAdapter list, int index) {
    Intrinsics.checkNotNullParameter(list, "<this>");
    // The size is read at call time, so it reflects whatever list is currently submitted.
    return new ListMetadata(index, list.getCurrentList().size());
  }

  public static final ListMetadata listMetadataFor(RecyclerView.Adapter adapter, int index) {
    Intrinsics.checkNotNullParameter(adapter, "<this>");
    // Uses getItemCount, so it works for any adapter, not only a ListAdapter.
    return new ListMetadata(index, adapter.getItemCount());
  }
}
