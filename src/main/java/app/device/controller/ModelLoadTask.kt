/*
 * Parses a cached JSON string into a model and reports it once on an ObservableEmitter;
 * CacheWriteTask runs it on the main thread. Types 0 and 1 build a ChatMessageList and stamp model
 * on it and on every item. Type 2 and any other type build a ChartInfo, drop week-old tallies and
 * stamp model. An empty string yields an empty object of the same kind. Each path ends in onNext
 * then onComplete, or in onError; the last branch instead turns a parse failure into an empty
 * ChartInfo.
 */
package app.device.controller

import app.device.model.ChartInfo
import app.device.model.Tally
import app.device.model2.ChatMessageList
import app.support.AppInfo
import app.support.DateUtil
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.StringUtils
import io.reactivex.ObservableEmitter

class ModelLoadTask(
    private val json: String?,
    private val model: String,
    private val observer: ObservableEmitter<Any>,
    private val type: Int
) : Runnable {
    override fun run() {
        when (type) {
            0 -> {
                // Empty or null input is not an error: the caller still gets one fresh object
                // carrying model, followed by completion.
                if (StringUtils.isEmpty(json)) {
                    val data = ChatMessageList()
                    data.setModel(model)
                    observer.onNext(data)
                    observer.onComplete()
                } else {
                    try {
                        // Malformed JSON throws here and is passed to onError rather than escaping
                        // the task.
                        val data = AppInfo.getGson().fromJson(json, ChatMessageList::class.java)
                        data.setModel(model)
                        // Items are stamped with model as well; a null list is skipped.
                        data.list?.let {
                            for (item in it) {
                                item.model = model
                            }
                        }
                        observer.onNext(data)
                        observer.onComplete()
                    } catch (ex: Exception) {
                        observer.onError(ex)
                    }
                }
            }

            // Behaves the same as type 0.
            1 -> {
                if (StringUtils.isEmpty(json)) {
                    val data = ChatMessageList()
                    data.setModel(model)
                    observer.onNext(data)
                    observer.onComplete()
                } else {
                    try {
                        val data = AppInfo.getGson().fromJson(json, ChatMessageList::class.java)
                        data.setModel(model)
                        data.list?.let {
                            for (item in it) {
                                item.model = model
                            }
                        }
                        observer.onNext(data)
                        observer.onComplete()
                    } catch (ex: Exception) {
                        observer.onError(ex)
                    }
                }
            }

            2 -> {
                if (StringUtils.isEmpty(json)) {
                    val data = ChartInfo()
                    data.model = model
                    observer.onNext(data)
                    observer.onComplete()
                } else {
                    try {
                        val data = AppInfo.getGson().fromJson(json, ChartInfo::class.java)
                        val list = data.list
                        list?.let {
                            // Removing through the iterator keeps the walk valid; removing from
                            // the list directly here would throw ConcurrentModificationException.
                            val it: MutableIterator<Tally?> = it.listIterator()
                            while (it.hasNext()) {
                                // The cutoff is recomputed for every tally. With adjusted seconds
                                // at 1,000,000 the cutoff is 395,200, so a ts of 395,199 is
                                // removed and 395,200 is kept. A null tally makes the !! throw,
                                // which lands in the catch below.
                                val tally: Tally? = it.next()
                                // drop entries older than one week (604800 seconds)
                                if ((DateUtil.getAdjustedSeconds() - 604800) > tally!!.ts) {
                                    AppInfo.prepareApp()
                                    it.remove()
                                }
                            }
                        }
                        data.model = model
                        observer.onNext(data)
                        observer.onComplete()
                    } catch (ex: Exception) {
                        observer.onError(ex)
                    }
                }
            }

            else -> {
                if (StringUtils.isEmpty(json)) {
                    val data = ChartInfo()
                    data.model = model
                    observer.onNext(data)
                    observer.onComplete()
                } else {
                    try {
                        val data = AppInfo.getGson().fromJson(json, ChartInfo::class.java)
                        val list = data.list
                        list?.let {
                            val it: MutableIterator<Tally?> = it.listIterator()
                            while (it.hasNext()) {
                                val tally: Tally? = it.next()
                                // drop entries older than one week (604800 seconds)
                                if ((DateUtil.getAdjustedSeconds() - 604800) > tally!!.ts) {
                                    AppInfo.prepareApp()
                                    it.remove()
                                }
                            }
                        }
                        data.model = model
                        observer.onNext(data)
                        observer.onComplete()
                    } catch (ex: Exception) {
                        LogUtil.e(ex)
                        val data = ChartInfo()
                        data.model = model
                        observer.onNext(data)
                        observer.onComplete()
                    }
                }
            }
        }
    }

}
