/*
 * Opens an ad popup on the home activity when a popup result arrives. The popup must be flagged to
 * show, its display id must differ from the one stored in the user cache, and the home tab must be
 * current. The dialog is kept in the activity's loadingDialog3 field.
 */
package home.subscriber

import app.device.listener.DialogDismissHandler
import app.image.loader.MinePageRepository
import app.support.CacheHolder
import app.dialog2.AdsDialog
import app.network.DefaultObserver
import app.home.entity.PopupInfo
import com.oblenor.feature.home.presenter.HomePresenter
import com.oblenor.feature.home.view.activity.HomeActivity
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R

class HomeAdsSubscriber(private val presenter: HomePresenter, repository: MinePageRepository) : DefaultObserver<Any>(repository) {
    override fun onNext(t: Any) {
        // The cast throws ClassCastException if anything other than PopupInfo is emitted, so the
        // parent observer only sees a correctly typed value.
        val ads = t as PopupInfo
        super.onNext(ads)
        LogUtil.d("home getAdsInfo :{}", ads)
        (presenter.view as HomeActivity?)?.let { activity ->
            val id = CacheHolder.getUserCache().getString("user_ads_displayId", "")
            LogUtil.d("AdsInfoEntity id {},sp id {}", ads.displayId, id)
            // Only show the ad when it has not been displayed before and the home tab is selected
            if (!activity.isFinishing && ads.show == 1 && (StringUtils.isEmpty(ads.displayId) || !StringUtils.equals(id, ads.displayId))) {
                // Returning here drops this emission when another tab is selected; nothing here
                // shows it later.
                if (activity.currentNavId != R.id.home_nav_home) {
                    return
                }
                // A dialog that is already showing in loadingDialog3 stops this subscriber from
                // opening a second popup over it.
                if ((activity.loadingDialog3 == null || !activity.loadingDialog3!!.isShowing) && !activity.isFinishing) {
                    val dialog = AdsDialog(activity)
                    activity.loadingDialog3 = dialog
                    dialog.setOwnerActivity(activity)
                    activity.loadingDialog3?.adInfo = ads
                    activity.loadingDialog3?.show()
                    // The dismiss handler is attached only after show(), and it receives the ad
                    // and the activity.
                    activity.loadingDialog3?.setOnDismissListener(DialogDismissHandler(2, ads, activity))
                }
            }
        }
    }
}
