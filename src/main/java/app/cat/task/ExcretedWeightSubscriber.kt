/*
 * Shows the weight chart for one cat. The CatRecordList tagged with catId, the cat selection when
 * it is non-null, and a weight-extra marker item are passed to onListChanged with the false flag.
 * A loader is shown in onStart and hidden after success or error.
 */
package app.cat.task

import app.cat.model.CatRecordList
import app.cat.model.CatSelection
import app.network.DefaultObserver
import com.oblenor.common.entity.TypedItem
import com.oblenor.feature.cat.presenter.CatChartPresenter
import com.oblenor.lib.log.LogUtil
import device.holder.ApiConstants
import java.util.LinkedList

internal class ExcretedWeightSubscriber(
    private val presenter: CatChartPresenter,
    private val cat: CatSelection?,
    private val catId: Long
) : DefaultObserver<Any>() {
    override fun onStart() {
        super.onStart()
        presenter.view.showLoading()
    }

    override fun onNext(t: Any?) {
        val entityResp = t as CatRecordList
        super.onNext(entityResp)
        LogUtil.d("getCatWeight catList:{} catId:{} t:{}", this.cat, this.catId, entityResp)
        val data: MutableList<TypedItem> = LinkedList<TypedItem>()
        val cati = entityResp
        cati.catId = catId
        data.add(cati)
        // Unlike ExcretedListMapper, a null cat adds no row here, so the list has two items
        // instead of three.
        cat?.let { data.add(it) }
        data.add(TypedItem(ApiConstants.VIEW_TYPE_WEIGHT_EXTRA))
        presenter.view.onListChanged(data, false)
        presenter.view.hideLoading()
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        presenter.view.hideLoading()
    }
}
