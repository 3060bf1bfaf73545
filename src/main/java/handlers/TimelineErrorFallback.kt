/*
 * Error-resume function for RxJava: every Throwable, whatever its type, becomes a single
 * ChatMessageList with only its model set, and setModel never receives null. The error itself is
 * dropped.
 */
package handlers

import app.device.model2.ChatMessageList
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

/**
 * When a timeline page cannot be loaded and no cache applies, ends the stream with an empty page
 * tagged with the model, so the list stops loading instead of failing. kind tells the two call
 * sites apart (1: by device model, 2: by record type).
 */
class TimelineErrorFallback(
    private val model: String?,
    private val kind: Int
) : Function<Throwable, ObservableSource<ChatMessageList>> {
    override fun apply(t: Throwable): ObservableSource<ChatMessageList> {
        return Observable.just(ChatMessageList().apply { setModel(model ?: "") })
    }
}
