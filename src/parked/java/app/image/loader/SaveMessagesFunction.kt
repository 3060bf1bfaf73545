package app.image.loader

import app.support.AppInfo

/**
 * 把请求到的消息保存到本地
 */
class SaveMessagesFunction(val repository: MessageRepository) : (List<*>) -> Any {

    override fun invoke(messages: List<*>): Any {
        val local = repository.local
        // Saving runs on the db executor, and a failed save is turned into an empty list.
        return rd.h_2.d(androidx.navigation.ui.c_2(9, messages, local))
                .s(ie.i_2.a(AppInfo.getExecutors().dbExecutor))
                .m(ie.i_2.a(AppInfo.getExecutors().mainExecutor))
                .o(EmptySavedMessagesFunction.INSTANCE)
    }
}
