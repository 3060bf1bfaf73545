/*
 * Contract only: loadData takes a type and a start and an end time; the view gets loading toggles,
 * a loaded signal, an error or an Int result.
 */
package app.device.subscriber

/**
 * A presenter that loads a device's data of one type over a time range; DeviceLoadingObserver
 * and IntResultSubscriber report to its view.
 */
interface DeviceLoadingPresenter {
    val view: View

    fun loadData(type: Int, startTime: Long, endTime: Long)

    interface View {
        fun showLoading()
        fun hideLoading()
        fun onLoaded()
        fun showError(e: Throwable)
        fun showResult(result: Int)
    }
}
