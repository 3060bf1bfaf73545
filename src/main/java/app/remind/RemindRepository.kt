/*
 * Reads reminder message counts from the user database's messageDao. loadRemindInfo wraps
 * NotifyCountSubscriber with type 0, runs the DAO read on the pool executor and delivers on the
 * main executor. Any error is turned into 0 through NotifyErrorHandler.
 */
package app.remind

import app.api.paths.TransformDispatcher
import app.base.BaseRepository
import app.support.AppInfo
import com.oblenor.common.database.UserDatabase
import io.reactivex.schedulers.Schedulers
import io.reactivex.Observable

class RemindRepository : BaseRepository() {

    val remindDao = UserDatabase.getInstance().messageDao

    fun loadRemindInfo(): Observable<Long> {
        return Observable.create(
            NotifyCountSubscriber(
                this, 0
            )
        )
            .subscribeOn(Schedulers.from(AppInfo.getExecutors().poolExecutor))
            .observeOn(Schedulers.from(AppInfo.getExecutors().mainExecutor))
            .onErrorReturn(TransformDispatcher(4, NotifyErrorHandler))
    }

    companion object {
        @JvmStatic
        fun buildRemindKey(deviceId: Long, groupId: Long): String {
            // For example, device 5 and group 2 give device_remind_info_5_2.
            return String.format("device_remind_info_%d_%d", deviceId, groupId)
        }
    }
}
