/*
 * A function object applied to a saved clean plan. It logs the plan with its device and always
 * returns the step name "2", whatever the plan holds.
 */
package subscriber

import app.device.model.Device
import app.device.model2.CleanPlan
import com.oblenor.feature.device.presenter.DeviceGuidePresenter
import com.oblenor.lib.log.LogUtil

/**
 * Mapping step of the u30 guide after its clean setting is saved: logs the plan and names the
 * next guide step, the filter (2).
 */
class CatspringCleanModeFunction(
    val presenter: DeviceGuidePresenter,
    val device: Device
) : (CleanPlan) -> String {

    override fun invoke(plan: CleanPlan): String {
        LogUtil.d("catspring clean mode device:{} plan:{}", device, plan)
        return "2"
    }
}
