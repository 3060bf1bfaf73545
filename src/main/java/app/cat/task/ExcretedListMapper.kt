/*
 * Builds the chart screen's list for one day. It holds the day's CatEntryList tagged with catId,
 * then the cat selection (which may be null), then a date title, then the day's excreta, or one
 * empty-view item when there are none.
 */
package app.cat.task

import app.cat.model.CatEntryList
import app.cat.model.CatSelection
import com.oblenor.common.entity.SimpleItem
import com.oblenor.common.entity.TitleItem
import com.oblenor.lib.utils.DateUtils
import device.holder.ApiConstants
import io.reactivex.functions.Function
import java.util.LinkedList

internal class ExcretedListMapper(
    private val catDay: CatEntryList,
    private val catId: Long,
    private val cat: CatSelection?
) :
    Function<Any, Any> {

    override fun apply(objects: Any): List<Any?> {
        val list = objects as List<Any?>
        val data: MutableList<Any?> = LinkedList<Any?>()
        val entryDay = catDay
        entryDay.catId = catId
        data.add(entryDay)
        data.add(cat)

        val titleTop = TitleItem(ApiConstants.VIEW_TYPE_TITLE)
        // The last entry's timestamp is multiplied by 1000 before formatting, so 86400 seconds
        // becomes 86400000 ms.
        val time= entryDay.list!![entryDay.list!!.size - 1].timestamp!!*1000
            titleTop.setTitle(DateUtils.format(time,"yyyy.M.dd"))
        data.add(titleTop)
        if (list.isNotEmpty()) {
            data.addAll(list)
        } else {
            data.add(
                //添加一个新的空视图
                SimpleItem(ApiConstants.VIEW_TYPE_EMPTY)
            )
        }
        return data
    }
}
