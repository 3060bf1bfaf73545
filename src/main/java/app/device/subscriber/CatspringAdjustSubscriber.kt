/*
 * Handles each reply to a status poll during the catspring adjustment guide. It parses the JSON
 * string into a StatusResponse and then tells the second guide fragment whether to poll again,
 * retry or show completion. The fragment's totalSteps works as a shared poll budget: each delayed
 * repost of timeoutTask on the main handler lowers it by one, and when it runs out the adjustment
 * is shown as complete. Errors spend the same budget, so a run of failures also ends in
 * showAdjustComplete.
 */
package app.device.subscriber

import app.device.callback.CatspringAdjustTask
import app.device.controller.DeviceRepository
import app.network.DefaultObserver
import app.support.AppInfo
import com.oblenor.feature.device.presenter.DeviceGuideCatspringAdjustPresenter
import com.oblenor.feature.device.view.fragment.DeviceGuideCatspringAdjustSecondFragment
import com.oblenor.lib.log.LogUtil
import app.device.model2.StatusResponse

class CatspringAdjustSubscriber(
    private val presenter: DeviceGuideCatspringAdjustPresenter,
    repository: DeviceRepository
) :
    DefaultObserver<String>(repository) {

    override fun onNext(o: String) {
        super.onNext(o)
        val status =
            AppInfo.gson.fromJson<StatusResponse>(o, StatusResponse::class.java)
        // presenter.view must be the second adjustment fragment, or this cast throws
        // ClassCastException before totalSteps is read.
        val guideCatspringAdjustSecondFragment: DeviceGuideCatspringAdjustSecondFragment =
            presenter.view as DeviceGuideCatspringAdjustSecondFragment
        val adjustStatus = status.status
        LogUtil.d("adjustStatus status is {}", adjustStatus)
        if (guideCatspringAdjustSecondFragment.totalSteps > 0) {
            val task: CatspringAdjustTask =
                guideCatspringAdjustSecondFragment.timeoutTask
            // Worked case: totalSteps 3 and status 2 post timeoutTask in 5 seconds and leave
            // totalSteps at 2. Any status above 2 shows completion at once and spends nothing.
            if (adjustStatus >= 2) {
                if (adjustStatus == 2) {
                    // poll again after 5 seconds
                    AppInfo.mainHandler.postDelayed(task, 5000)
                    guideCatspringAdjustSecondFragment.totalSteps--
                } else {
                    guideCatspringAdjustSecondFragment.showAdjustComplete()
                }
            } else if (guideCatspringAdjustSecondFragment.totalSteps <= 0) {
                guideCatspringAdjustSecondFragment.showAdjustComplete()
            } else if (guideCatspringAdjustSecondFragment.currentStep < 1) {
                AppInfo.mainHandler.postDelayed(task, 5000)
                guideCatspringAdjustSecondFragment.totalSteps--
            } else {
                AppInfo.mainHandler.post(guideCatspringAdjustSecondFragment.retryTask)
            }
        } else {
            guideCatspringAdjustSecondFragment.showAdjustComplete()
        }
    }

    override fun onStart() {
        super.onStart()
    }

    /**
     * A failed poll spends one step like status 2 does. With totalSteps 1, one error reposts the
     * task and leaves 0, and the next error shows completion.
     */
    override fun onError(e: Throwable) {
        super.onError(e)
        val guideCatspringAdjustSecondFragment: DeviceGuideCatspringAdjustSecondFragment =
            presenter.view as DeviceGuideCatspringAdjustSecondFragment
        LogUtil.d("adjustStatusError info is {}", e)
        if (guideCatspringAdjustSecondFragment.totalSteps > 0) {
            AppInfo.mainHandler.postDelayed(guideCatspringAdjustSecondFragment.timeoutTask,
                5000
            )
            guideCatspringAdjustSecondFragment.totalSteps--
        } else {
            guideCatspringAdjustSecondFragment.showAdjustComplete()
        }
    }
}
