/*
 * Logs the outcome of closing cat detection and does nothing else. Its overrides never call super,
 * so whatever DefaultObserver does in these callbacks is skipped.
 */
package app.device.subscriber

import app.device.controller.DeviceRepository
import app.device.model2.CatDetectEntity
import app.network.DefaultObserver
import com.oblenor.lib.log.LogUtil

class CloseCatDetectSubscriber(s3DeviceOperate: DeviceRepository) : DefaultObserver<CatDetectEntity>(s3DeviceOperate) {

    override fun onNext(closeFunResultInfo: CatDetectEntity) {
        LogUtil.d("关闭幼猫检测onNext--")
    }

    override fun onError(e: Throwable) {
        LogUtil.d("关闭幼猫检测onError--")
    }

    /**
     * Left empty, which also bypasses the base completion handling.
     */
    override fun onComplete() {}
}
