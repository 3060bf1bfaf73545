/*
 * Builds a DeviceModelHolder for the bowl fragment that shares the dataHub of its host activity.
 * The cast throws unless the fragment is attached to a DeviceGuideActivity.
 */
package app.device.callback

import app.device.subscriber.DeviceModelHolder
import com.oblenor.feature.device.view.activity.DeviceGuideActivity
import com.oblenor.feature.device.view.fragment.DeviceGuideCatFeederBowlFragment

public class CatFeederBowlPresenterFactory(val fragment: DeviceGuideCatFeederBowlFragment) : Function0<Any> {
    override fun invoke(): Any {
        return DeviceModelHolder(fragment , (fragment.activity as DeviceGuideActivity).dataHub)
    }
}
