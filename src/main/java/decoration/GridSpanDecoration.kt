package decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Lets a list laid out as a grid keep its section rows whole: with a GridLayoutManager the
 * positions that [isFullSpanSelector] picks take all columns and every other item one column.
 * With any other layout manager the list is left as it is.
 */
class GridSpanDecoration(
    private val recyclerView: RecyclerView,
    private val isFullSpanSelector: (Int) -> Boolean,
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val layoutManager = recyclerView.layoutManager as? GridLayoutManager ?: return
        if (layoutManager.spanSizeLookup !is FullSpanLookup) {
            layoutManager.spanSizeLookup = FullSpanLookup(layoutManager)
        }
    }

    private inner class FullSpanLookup(private val layoutManager: GridLayoutManager) : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int = if (isFullSpanSelector(position)) layoutManager.spanCount else 1
    }
}
