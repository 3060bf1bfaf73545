/*
 * Picks the next Observable for a DeviceViewState in a chain. When the status info needs init, it
 * reloads from the repository and maps the result with SwitchMapper. Otherwise it may mark the
 * guide as shown on the entity, then emits through a CallbackRouter built from the state.
 */
package app.device.subscriber

import app.device.model.Device
import app.device.model2.DeviceViewState
import app.support.AppInfo
import app.support.CacheHolder
import com.oblenor.feature.device.presenter.DeviceInformationPresenter
import io.reactivex.Observable

class DeviceInfoLoadFunction
constructor(val device: Device,
    private val presenter: DeviceInformationPresenter): Function1<DeviceViewState, Observable<*>> {
    override fun invoke(state: DeviceViewState): Observable<*> {
        var observable = state?.run {
            if (state.deviceInfoEntity?.statusInfo?.isNeedInit() == true) {
                // Only these two model strings use getDeviceInfo with PlanStatusMapper; every
                // other model, null included, uses getDeviceStatus with ScheduleUpdater.
                val needGet: Boolean = device.model == "u11" || device.model == "u10"
                if (needGet) {
                    presenter.repository.let { repository ->
                        repository.getDeviceInfo(device.id)
                            .map(SwitchMapper(25, PlanStatusMapper(state)))
                    }
                } else {
                    presenter.repository.let { repository ->
                        repository.getDeviceStatus(device.id)
                            .map(SwitchMapper(26, ScheduleUpdater(state)))
                    }
                }
            } else {
                val isLocked: Boolean = state.deviceInfoEntity?.statusInfo?.isLocked() == true
                // Elvis binds tighter than the comparison, so a null display type counts as 0;
                // hand init needs a lock and a display type above 0.
                val needHandInit: Boolean = isLocked && state.deviceInfoEntity?.statusInfo?.lockInfo?.getDisplayType() ?: 0 > 0
                val needManualInit: Boolean = run {
                    state.deviceInfoEntity?.statusInfo?.isNeedInit() ?: false
                }
                val showGuideView: Boolean =
                    state.deviceInfoEntity?.statusText.equals("u10", ignoreCase = true) ||
                        state.deviceInfoEntity?.statusText.equals("u30", ignoreCase = true) ||
                        state.deviceInfoEntity?.statusText.equals("u31", ignoreCase = true)
                // Marking is skipped in beta or special environments, when the status text matches
                // none of the three codes (ignoring case), or when hand or manual init applies.
                if (!AppInfo.isBetaVersion() && !AppInfo.isSpecialEnvironment() && showGuideView && !needHandInit && !needManualInit) {
                    // A cached value of 70 under this key suppresses the marking; a missing key
                    // reads as 0, so marking happens.
                    if (CacheHolder.getDefaultCache()
                            .getInt("show_guide_code_DeviceDetailFragment", 0) != 70
                    ) {
                        if (null != state.deviceInfoEntity) {
                            state.deviceInfoEntity!!.markGuideShown()
                        }
                    }
                }
                Observable.create(androidx.core.view.inputmethod.CallbackRouter(state, 14))
            }
        }
        // Both branches yield an Observable for the non-null state, so the !! does not throw here.
        return observable!!
    }
}
