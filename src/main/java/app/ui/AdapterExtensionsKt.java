package app.ui;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ListAdapter;

public abstract class AdapterExtensionsKt {
  /**
   * The size is taken from the list returned by getCurrentList(), so isLast is judged against that list.
   */
  public static final ListMetadata listMetadata(ListAdapter $this$listMetadata, int index) {
    return new ListMetadata(index, $this$listMetadata.getCurrentList().size());
  }

  /**
   * The size is taken from getItemCount, so any extra rows the adapter counts shift which index is
   * last.
   */
  public static final ListMetadata listMetadata(RecyclerView.Adapter $this$listMetadata, int index) {
    return new ListMetadata(index, $this$listMetadata.getItemCount());
  }
}
