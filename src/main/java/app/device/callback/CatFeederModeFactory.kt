/*
 * Builds a DeviceContext on demand by pairing the cat feeder mode fragment with the data hub of
 * the activity hosting it.
 */
package app.device.callback

import app.device.subscriber.DeviceContext
import com.oblenor.feature.device.view.activity.DeviceGuideActivity
import com.oblenor.feature.device.view.fragment.DeviceGuideCatFeederModeFragment

class CatFeederModeFactory(
    private val fragment: DeviceGuideCatFeederModeFragment
) : Function0<DeviceContext> {

    override fun invoke(): DeviceContext {
        // The cast throws if the fragment is detached or hosted by any other activity type.
        val repository = (fragment.activity as DeviceGuideActivity).dataHub
        return DeviceContext(fragment, repository)
    }
}
