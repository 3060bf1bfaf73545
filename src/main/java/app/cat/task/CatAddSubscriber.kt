/*
 * Both branches call the DefaultObserver base first and then cast the presenter's view to
 * SetWeightFragment, so this observer only works while that fragment is the view. On success the
 * new cat's id reaches CatInfoChangeEvent listeners before navigation. Navigation runs only when
 * the fragment sits in a CatAddActivity; otherwise the safe cast gives null and nothing moves.
 */
package app.cat.task

import app.cat.model.CatProfile
import app.network.DefaultObserver
import com.oblenor.common.event.CatInfoChangeEvent
import com.oblenor.common.event.ExceptionEvent
import com.oblenor.feature.cat.presenter.CatWeightPresenter
import com.oblenor.feature.cat.view.activity.CatAddActivity
import com.oblenor.feature.cat.view.fragment.SetWeightFragment
import com.oblenor.lib.eventbus.EventBus
import com.oblenor.lib.log.LogUtil
import com.oblenor.melvilia.R

/**
 * Answer to the add wizard's create request: the loading dialog closes, cat listeners hear of the
 * new cat and the wizard leaves its last step.
 */
internal class CatAddSubscriber(private val presenter: CatWeightPresenter) :
    DefaultObserver<CatProfile>(presenter.repository) {

    override fun onNext(cat: CatProfile) {
        super.onNext(cat)
        LogUtil.d("cat added:{}", cat)
        val fragment = presenter.view as SetWeightFragment
        fragment.dismissLoadingDialog()
        // The !! throws if the bus returns no CatInfoChangeEvent.
        EventBus.get(CatInfoChangeEvent::class.java)!!.onAddCatCallback(cat.id)
        (fragment.activity as? CatAddActivity)?.navigateToNext(R.id.fg_cat_set_weight, null)
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        (presenter.view as SetWeightFragment).dismissLoadingDialog()
        EventBus.get(ExceptionEvent::class.java)!!.onHttpException("", true, e)
    }
}
