/*
 * Follows the same flow as the Boolean read-state subscriber but expects an InboxMessage. Any
 * other emitted type throws ClassCastException before the parent observer sees it.
 */
package home.subscriber

import app.image.loader.MineDataSource
import app.network.DefaultObserver
import com.oblenor.common.entity.InboxMessage
import com.oblenor.lib.log.LogUtil

class ReadStateSubscriber(repository: MineDataSource) : DefaultObserver<Any>(repository) {
    override fun onNext(t: Any) {
        super.onNext(t as InboxMessage)
        LogUtil.d("更新读取状态完成--")
    }

    override fun onError(throwable: Throwable) {
        super.onError(throwable)
        LogUtil.d("更新读取状态出错--:{}{}", throwable.message, throwable.localizedMessage)
    }
}
