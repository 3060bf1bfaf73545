/*
 * Emits one value and completes, or fails, depending on type, synchronously inside subscribe. Type
 * 0 treats data as a HomePresenter, sets its notifyPending and emits 0L. Any other type treats
 * data as a Device and emits its detail from DeviceManager, with the class chosen by the device
 * model.
 */
package app.device.subscriber

import app.device.model.Device
import app.device.model.DeviceDetail
import manager.DeviceManager
import com.oblenor.feature.device.presenter.HomePresenter
import com.oblenor.feature.device.repository.entity.DeviceDetailEntity

class DeviceDetailSource(private val data: Any, private val type: Int) : io.reactivex.ObservableSource<Any> {
    override fun subscribe(emitter: io.reactivex.Observer<in Any>) {
        // data must match type, or the cast throws inside subscribe instead of reaching onError.
        when (type) {
            0 -> {
                val presenter = data as HomePresenter
                presenter.notifyPending = true
                emitter.onNext(0L)
                emitter.onComplete()
            }
            else -> {
                val device = data as Device
                // If DeviceManager is not ready, subscribers get an error, not an empty detail.
                if (DeviceManager.getInstance().isReady()) {
                    val productKey: String? = device.model
                    if (productKey != null) {
                        // Example: model "u30" with no stored detail emits a new DeviceDetail();
                        // "u20" would emit a new DeviceDetailEntity(). A model outside these five
                        // fails.
                        when (productKey) {
                            "u20" -> {
                                // groupId!! throws if the device has no group id.
                                val deviceDetail = DeviceManager.getInstance().getDeviceDetail(device.id, device.groupId!!, DeviceDetailEntity::class.java)
                                emitter.onNext(
                                        deviceDetail as DeviceDetailEntity? ?: DeviceDetailEntity()
                                )
                                emitter.onComplete()
                            }
                            "u10", "u11", "u30", "u31" -> {
                                val deviceDetail = DeviceManager.getInstance().getDeviceDetail(device.id, device.groupId!!, DeviceDetail::class.java)
                                emitter.onNext(
                                        deviceDetail as DeviceDetail? ?: DeviceDetail()
                                )
                                emitter.onComplete()
                            }
                            else -> emitter.onError(Exception())
                        }

                    }else {
                        // A device without a model fails the same way as an unknown model.
                        emitter.onError(Exception())
                    }
                } else {
                    emitter.onError(Exception())
                }
            }
        }
    }
}
