package app.cat.task

import com.oblenor.common.entity.TypedItem
import app.network.DefaultObserver
import com.oblenor.common.entity.SimpleItem
import com.oblenor.common.entity.TitleItem
import com.oblenor.feature.cat.presenter.CatChartPresenter
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.DateUtils
import device.holder.ApiConstants
import java.util.LinkedList

/**
 * Replaces the list with one day's excreta under a date title. The true flag is passed to
 * onListChanged, unlike the full chart load.
 */
internal class ExcretedByDateSubscriber(
    private val presenter: CatChartPresenter,
    private val dateTs: Long,
    private val catId: Long
) : DefaultObserver<Any>() {
    override fun onStart() {
        super.onStart()
        presenter.view.showLoading()
    }

    override fun onNext(t: Any?) {
        val entryDay = t as List<TypedItem>
        super.onNext(entryDay)
        LogUtil.d("getExcretedByDate dateTs:{} catId:{} t:{}", this.dateTs, this.catId, t)
        val data: MutableList<TypedItem> = LinkedList<TypedItem>()
        val e=ApiConstants.VIEW_TYPE_TITLE
        val titleItem=TitleItem(e)
        // dateTs is in seconds; times 1000 gives milliseconds for the yyyy.M.dd title.
        titleItem.setTitle(DateUtils.format(dateTs * 1000,"yyyy.M.dd"))
        data.add(
            titleItem
        )
        // An empty day still shows the title plus one empty-view placeholder.
        if (entryDay.isNotEmpty()) {
            data.addAll(entryDay)
        } else {
            data.add(//添加一个新的空视图
                SimpleItem(ApiConstants.VIEW_TYPE_EMPTY)
            )
        }
        presenter.view.onListChanged(data, true)
        presenter.view.hideLoading()
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        // On error, an empty list is passed to onListChanged so stale entries are not left on screen.
        presenter.view.onListChanged(LinkedList<TypedItem>(), true)
        presenter.view.hideLoading()
    }
}
