/*
 * Turns a model string into one object for a subscriber, chosen by loaderType. The cat type parses
 * the string as JSON into a CategoryList through Gson and BreedTypeToken. Both chat types wrap the
 * string in a ChatMessageList, and device detect, like any other value, wraps it in a ChartInfo.
 * Each branch emits exactly one item and then completes, synchronously during subscribe.
 */
package app.cat.repository

import app.device.model.ChartInfo
import app.device.model2.ChatMessageList
import app.support.AppInfo
import io.reactivex.Observer
import io.reactivex.ObservableSource

class ModelLoader(
    val model: String,
    val loaderType: Int
) : ObservableSource<Any> {

    override fun subscribe(emitter: Observer<in Any>) {
        when (loaderType) {
            LOADER_TYPE_CAT -> {
                emitter.onNext(
                    AppInfo.gson.fromJson(
                        model,
                        BreedTypeToken().type
                    )
                )
                emitter.onComplete()
            }
            LOADER_TYPE_CHAT_SINGLE -> {
                val chatMessageList = ChatMessageList()
                chatMessageList.setModel(model)
                emitter.onNext(chatMessageList)
                emitter.onComplete()
            }
            LOADER_TYPE_CHAT_GROUP -> {
                val chatMessageList = ChatMessageList()
                chatMessageList.setModel(model)
                emitter.onNext(chatMessageList)
                emitter.onComplete()
            }
            LOADER_TYPE_DEVICE_DETECT -> {
                val chartInfo = ChartInfo()
                chartInfo.model = model
                emitter.onNext(chartInfo)
                emitter.onComplete()
            }
            else -> {
                // Unknown types, such as 7, fall back to the same ChartInfo result as
                // LOADER_TYPE_DEVICE_DETECT.
                val chartInfo = ChartInfo()
                chartInfo.model = model
                emitter.onNext(chartInfo)
                emitter.onComplete()
            }
        }
    }

    companion object {
        const val LOADER_TYPE_CAT = 0
        const val LOADER_TYPE_CHAT_SINGLE = 1
        const val LOADER_TYPE_CHAT_GROUP = 2
        const val LOADER_TYPE_DEVICE_DETECT = 3
    }

}
