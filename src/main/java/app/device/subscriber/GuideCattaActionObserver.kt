/*
 * Reports the outcome of a guide action request to the guide action fragment, along with the
 * device, detail, title list and arguments captured at construction. On both paths the loading
 * indicator from onStart is closed first. Success then hands over the returned next-step string;
 * failure hands over the error.
 */
package app.device.subscriber

import android.os.Bundle
import app.device.controller.DeviceRepository
import app.device.model.Device
import app.device.model.DeviceDetail
import app.device.model2.TitleItem
import app.network.DefaultObserver
import com.oblenor.feature.device.presenter.DeviceGuideCattaActionPresenter
import com.oblenor.feature.device.view.fragment.DeviceGuideCattaActionFragment
import com.oblenor.lib.log.LogUtil

class GuideCattaActionObserver(private val presenter: DeviceGuideCattaActionPresenter, private val device: Device, private val info: DeviceDetail,
                               private val list: List<TitleItem>,private val args: Bundle?,repository: DeviceRepository?) : DefaultObserver<String?>(repository) {
    override fun onNext(t: String?) {
        super.onNext(t)
        // t is the next init step returned by the request; it may be null and is passed on as it
        // is.
        LogUtil.d("nextInitStep:{}", t)
        (presenter.view as DeviceGuideCattaActionFragment).dismissLoadingDialog()
        (presenter.view as DeviceGuideCattaActionFragment).updateGuideActionSuccess(device,info,t,list,args)
    }

    override fun onStart() {
        super.onStart()
        (presenter.view as DeviceGuideCattaActionFragment).showLoading()
    }

    override fun onError(e: Throwable?) {
        // The failure path passes no title list, only the device, detail, error and arguments.
        super.onError(e)
        (presenter.view as DeviceGuideCattaActionFragment).dismissLoadingDialog()
        (presenter.view as DeviceGuideCattaActionFragment).updateGuideActionError(device,info,e, args)
    }
}
