/*
 * Works out a grid span size for each position from the item's view type. If the adapter's b or c
 * has a non-null entry for that type, the item takes the whole row. Otherwise the previous lookup
 * decides.
 */
package adapter

import androidx.recyclerview.widget.GridLayoutManager
import com.lxj.easyadapter.MultiItemTypeAdapter

class SpanSizeFunction(val adapter:MultiItemTypeAdapter<Any>) :(GridLayoutManager,
        GridLayoutManager.SpanSizeLookup, Int) -> Int {

    override fun invoke(layoutManager:GridLayoutManager,oldLookup:GridLayoutManager.SpanSizeLookup,position:Int): Int {
        val itemViewType = adapter.getItemViewType(position)
        return if (adapter.b[itemViewType] != null)
            // With spanCount 3, a matching type gets span 3, so the item fills the row alone.
            layoutManager.spanCount
        else if (adapter.c[itemViewType] != null)
            layoutManager.spanCount
        else
            oldLookup.getSpanSize(position)
    }
}
