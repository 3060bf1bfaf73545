/*
 * Supplies a DeviceViewAndRepoHolder when invoked, pairing the put-food fragment with the data hub
 * of its hosting DeviceGuideActivity.
 */
package app.device.callback

import app.device.subscriber.DeviceViewAndRepoHolder
import com.oblenor.feature.device.view.activity.DeviceGuideActivity
import com.oblenor.feature.device.view.fragment.DeviceGuideCatFeederPutFoodFragment

class CatFeederPutFoodFactory(
    private val fragment: DeviceGuideCatFeederPutFoodFragment
) : Function0<DeviceViewAndRepoHolder> {

    override fun invoke(): DeviceViewAndRepoHolder {
        // Only valid while the fragment is attached to a DeviceGuideActivity; otherwise the cast
        // throws.
        val repository = (fragment.activity as DeviceGuideActivity).dataHub
        return DeviceViewAndRepoHolder(fragment, repository)
    }
}
