package app.device.subscriber

import app.device.controller.DeviceRepository
import com.oblenor.feature.device.view.fragment.DeviceGuideCatFeederPutFoodFragment

/**
 * Pairs the put-food guide fragment with a DeviceRepository.
 */
class DeviceViewAndRepoHolder(val view: DeviceGuideCatFeederPutFoodFragment, val repository: DeviceRepository)
