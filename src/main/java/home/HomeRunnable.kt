/*
 * Runs one of two home-screen tasks chosen by location. A location of 0 builds the first guide
 * over the scene and message views, looked up by id name. Any other value calls the presenter's
 * checkReactBundle and loadAdsInfo.
 */
package home

import android.view.View
import app.callback.GuideTarget
import com.oblenor.common.widget.guide.GuideView
import com.oblenor.feature.home.view.activity.HomeActivity
import com.oblenor.lib.utils.WarningConfig

class HomeRunnable(private val activity: HomeActivity, private val location: Int) : Runnable {
  override fun run() {
    if (location == 0) {
      // guidePending blocks a second build. It is set before the view lookup, so it stays set even
      // when neither view is found and no guide is built.
      if (activity.guidePending) {
        return
      }
      activity.guideShown = false
      activity.guidePending = true
      // 引导按钮所在 view 的 id 名
      val guideType: String = HomeActivity.getGuideType()
      val sceneView = activity.findViewById<View>(WarningConfig.getIdByName("tv_scene"))
      val messageView = activity.findViewById<View>(WarningConfig.getIdByName("iv_message"))
      val tipsView = activity.findViewById<View>(WarningConfig.getIdByName("sl_tips"))
      val buttonInTipsLayout = activity.findViewById<View>(WarningConfig.getIdByName(guideType))
      // The guide is built when at least one of the two views exists, and a missing one is still
      // passed to createGuideStep as null.
      if (sceneView != null || messageView != null) {
        val guideHelper = GuideView(activity)
        guideHelper.label = "guide1"
        guideHelper.alwaysShow = true
        activity.guideHelper = guideHelper
        guideHelper.components.add(activity.createGuideStep(sceneView, false))
        guideHelper.components.add(activity.createGuideStep(messageView, false))
        // The listener gets messageView, tipsView and the tips button so it can continue the guide
        // after this first step.
        guideHelper.listener = (GuideTarget(activity, messageView, tipsView, buttonInTipsLayout, 1))
        activity.guideController = guideHelper.build()
      }
    } else {
      // Both calls are skipped when presenter is null.
      activity.presenter?.checkReactBundle()
      activity.presenter?.loadAdsInfo()
    }
  }

}
