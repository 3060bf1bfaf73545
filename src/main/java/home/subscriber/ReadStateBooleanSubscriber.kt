/*
 * Finishes a read-state update that returns a Boolean. The cast value goes to the parent observer
 * and a fixed debug message is logged; errors are only logged.
 */
package home.subscriber

import app.image.loader.MineDataSource
import app.network.DefaultObserver
import com.oblenor.lib.log.LogUtil

class ReadStateBooleanSubscriber(repository: MineDataSource) : DefaultObserver<Any>(repository) {
    override fun onNext(t: Any) {
        super.onNext(t as Boolean)
        LogUtil.d("更新读取状态完成--")
    }

    override fun onError(throwable: Throwable) {
        super.onError(throwable)
        LogUtil.d("更新读取状态出错--:{}{}", throwable.message, throwable.localizedMessage)
    }
}
