package com.cytaren.android.scroll

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Pages a sectioned list by its header rows: when a scroll settles with a header row cut off at
 * the top, the list snaps so that section starts cleanly - to the header itself when most of it
 * still shows, else to the row after it.
 */
class ScrollPagingListener(
    private val recyclerView: RecyclerView,
    private val isHeader: (Int) -> Boolean,
) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState != RecyclerView.SCROLL_STATE_IDLE) return
        val layoutManager = this.recyclerView.layoutManager as? LinearLayoutManager ?: return
        val position = layoutManager.findFirstVisibleItemPosition()
        if (position == RecyclerView.NO_POSITION || !isHeader(position)) return
        val header = layoutManager.findViewByPosition(position) ?: return
        val hidden = this.recyclerView.paddingTop - header.top
        if (hidden <= 0) return
        if (hidden < header.height / 2) {
            this.recyclerView.smoothScrollBy(0, -hidden)
        } else {
            this.recyclerView.smoothScrollBy(0, header.bottom - this.recyclerView.paddingTop)
        }
    }
}
