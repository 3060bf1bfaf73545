/*
 * Stores a received mall icon on the home activity, then asks the activity to update its
 * navigation state for the current tab.
 */
package home.subscriber

import app.network.DefaultObserver
import app.image.loader.MinePageRepository
import app.home.entity.MallIcon
import com.oblenor.feature.home.presenter.HomePresenter
import com.oblenor.feature.home.view.activity.HomeActivity
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.StringUtils

class HomeIconSubscriber(private val presenter: HomePresenter, repository: MinePageRepository) : DefaultObserver<Any>(repository) {
    override fun onNext(t: Any) {
        val icon = t as MallIcon
        super.onNext(icon)
        LogUtil.d("home getActivityIcon :{}", icon)
        (presenter.view as HomeActivity?)?.let { activity ->
            LogUtil.d("icon is {}", icon)
            // An icon with an empty id is ignored, and any earlier mallInfo stays in place.
            if (!StringUtils.isEmpty(icon.id) && !activity.isFinishing) {
                activity.mallInfo = icon
                activity.updateNavState(activity.currentTab)
            }
        }
    }
}
