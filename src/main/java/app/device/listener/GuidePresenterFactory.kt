/*
 * A no-argument function that builds a new DeviceGuidePresenter from the activity and its dataHub
 * on each call.
 */
package app.device.listener

import com.oblenor.feature.device.presenter.DeviceGuidePresenter
import com.oblenor.feature.device.view.activity.DeviceGuideActivity

class GuidePresenterFactory(private val activity: DeviceGuideActivity) : () -> Any {
    override fun invoke(): Any {
        return DeviceGuidePresenter(activity, activity.dataHub)
    }
}
