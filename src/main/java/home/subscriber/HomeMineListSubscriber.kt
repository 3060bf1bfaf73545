/*
 * Handles the mine page result on the home screen. It passes the page's upgrade info to the home
 * activity, then scans the items for unread red dots to show or hide the mine tab dot.
 */
package home.subscriber

import android.view.View
import app.image.loader.MinePageRepository
import app.network.DefaultObserver
import app.home.entity.GridSection
import app.home.entity.MineActivity
import app.home.entity.MinePage
import com.oblenor.feature.home.presenter.HomePresenter
import com.oblenor.feature.home.view.activity.HomeActivity
import com.oblenor.lib.log.LogUtil

class HomeMineListSubscriber(private val presenter: HomePresenter, repository: MinePageRepository) : DefaultObserver<Any>(repository) {
    override fun onNext(t: Any) {
        val minePage = t as MinePage
        super.onNext(minePage)
        LogUtil.d("home getMineListItem:{}", minePage)
        (presenter.view as HomeActivity?)?.let { activity ->
            activity.showUpgradeDialog(minePage.appUpgrade)
            // The mine tab dot is shown when any grid button or activity item has an unread red dot
            var hasDot = false
            // Only GridSection and MineActivity items are checked and other types are skipped.
            // Scanning goes on after a hit, so item order does not change the result.
            minePage.itemList.forEach { item ->
                when (item) {
                    is GridSection -> {
                        // A null grid list or null row items add nothing instead of failing.
                        if (item.list != null) {
                            item.list!!.forEach { row ->
                                row.items?.forEach { button ->
                                    if (button.hasUnreadRedDot()) hasDot = true
                                }
                            }
                        }
                    }
                    is MineActivity -> if (item.hasUnreadRedDot()) hasDot = true
                }
            }
            // An empty item list leaves hasDot false, which hides the dot.
            activity.mineDot?.visibility = if (hasDot) View.VISIBLE else View.GONE
        }
    }
}
