package app.remind

import app.api.paths.TransformDispatcher
import app.base.BaseRepository
import app.support.AppInfo
import com.oblenor.common.database.UserDatabase
import ie.i_2
import rd.h_2

class RemindRepository : BaseRepository() {

    val remindDao = UserDatabase.getInstance().messageDao

    /**
     * Counts all messages on the io executor, delivers on main, and maps errors to zero via
     * NotifyErrorHandler.
     */
    fun loadRemindInfo(): h_2<Long> {
        return h_2.d(
            NotifyCountSubscriber(
                this, 0
            )
        )
            .s(i_2.a(AppInfo.executors.io))
            .m(i_2.a(AppInfo.executors.main))
            .o(TransformDispatcher(4, NotifyErrorHandler))
    }

    companion object {
        @JvmStatic
        fun buildRemindKey(deviceId: Long, groupId: Long): String {
            return String.format("device_remind_info_%d_%d", deviceId, groupId)
        }
    }
}
