/*
 * Turns a clean-plan change into a fresh read of the device detail, which is then mapped through
 * SwitchMapper built from 28 and SettingLookupMapper. The presenter supplies the repository and
 * must be non-null when invoked.
 */
package app.device.subscriber

import app.device.model.Device
import app.device.model2.CleanPlan
import com.oblenor.feature.device.presenter.DeviceSettingCatspringCleanPresenter
import io.reactivex.Observable

internal class CleanSettingLambda(private val mPresenter: DeviceSettingCatspringCleanPresenter?,
                         private val device : Device) : (CleanPlan) -> Observable<Any?> {
    override fun invoke(cleanMode: CleanPlan): Observable<Any?> {

        // The !! throws a NullPointerException if the presenter is null, before any request is
        // made.
        return mPresenter!!.repository.getDeviceDetail(device)
            .map<Any?>(
                SwitchMapper(
                    28,
                    SettingLookupMapper
                )
            )
    }

}
