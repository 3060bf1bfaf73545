/*
 * Pairs a feeder bowl guide fragment with a DeviceRepository so both can be handed on together.
 */
package app.device.subscriber

import app.device.controller.DeviceRepository
import com.oblenor.feature.device.view.fragment.DeviceGuideCatFeederBowlFragment

class DeviceModelHolder(
    val fragment: DeviceGuideCatFeederBowlFragment,
    val deviceModel: DeviceRepository
)
