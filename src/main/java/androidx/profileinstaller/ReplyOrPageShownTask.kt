/*
 * Two deferred jobs share one Runnable. In the first, a BleClient reply is checked against the
 * head of the client's request queue, handed to that request's ByteResultHandler, and the
 * request's pending timeout is cancelled. In the second, a cat page-shown event is passed from a
 * view holder to its adapter. Each secondary constructor fixes type along with the argument
 * shapes, so target and ctrl always have the types that the matching run() branch casts to. The
 * object never changes after construction; all shared state lives in the client's queue and the
 * holder's callback.
 */
package androidx.profileinstaller

import app.bluetooth.ble.BleClient
import app.bluetooth.ble.ByteResultHandler
import app.bluetooth.ble.RequestBuffer
import app.home.entity.CatProfile
import com.oblenor.feature.home.view.adapter.CatInfoAdapter
import com.oblenor.feature.home.view.viewholder.CatListInfoViewHolder
import com.oblenor.lib.log.LogUtil
import home.scroll.CatInfoCallback

// One runnable for two deferred tasks; type picks which one run() performs.
class ReplyOrPageShownTask private constructor(
    val type: Int, val position: Int,
    target: Any, ctrl: Any?
) : Runnable {
    /**
     * For type 1 this is the BleClient whose queue is checked; for type 2 it is the CatProfile
     * whose id is reported.
     */
    val target: Any
    /**
     * For type 1 this is the reply, which may be null; for type 2 it is the CatListInfoViewHolder.
     */
    val ctrl: Any?

    constructor(client: BleClient, ctrl: ByteArray?, position: Int) : this(
        1,
        position,
        client,
        ctrl
    )

    /**
     * In this constructor position is only logged, while in the BleClient constructor it is the
     * request id that a reply must equal.
     */
    constructor(position: Int, profile: CatProfile, holder: CatListInfoViewHolder) : this(
        2,
        position,
        profile,
        holder
    )

    /**
     * type is fixed by the constructor: 1 for a BleClient reply, 2 for a cat page shown.
     */
    override fun run() {
        when (type) {
            1 -> {
                val client = target as BleClient
                val result = ctrl as ByteArray?
                if (result != null && result.isNotEmpty()) {
                    val deque = client.requestQueue
                    // peek reads the head without removing it. A null head leaves requestBuffer
                    // null, which fails the ByteResultHandler check below and is only logged.
                    val entry = deque.peek() as Map.Entry<*, *>?
                    val requestBuffer = entry?.value as RequestBuffer?
                    LogUtil.d("ctrl reply data {}", result)
                    if (requestBuffer is ByteResultHandler) {
                        // Only requestId is compared with position; id, command and flags are used
                        // just for the log line.
                        val taskId = requestBuffer.requestId
                        // The reply is matched only to the request at the head of the queue, and
                        // only when its requestId equals position; any other reply leaves the
                        // queue untouched.
                        if (taskId == position) {
                            LogUtil.w(
                                "request found taskId:{} ctrl:{} type:{}",
                                requestBuffer.id,
                                requestBuffer.command,
                                requestBuffer.flags
                            )
                            requestBuffer.onSuccess(result)
                            // The entry is removed only after onSuccess has received the reply, so
                            // the head stays queued until its handler has run.
                            deque.remove(entry)
                            // sourceRef holds the pending timeout runnable; cancelling it stops
                            // that timeout from firing for a request that was already answered.
                            val timeout = requestBuffer.sourceRef
                            if (timeout != null) {
                                val ref: Runnable? =
                                    (timeout.get() as Runnable?)
                                // A null result from get() only logs a warning. The entry has
                                // already been removed, and the queue still advances after this.
                                if (ref != null) {
                                    BleClient.cancel(ref)
                                } else {
                                    LogUtil.w("timeout runnable")
                                }
                            } else {
                                LogUtil.w("timeout runnable")
                            }
                        } else {
                            LogUtil.w("result isValid:false")
                        }
                    } else {
                        LogUtil.w("result isValid:false")
                    }
                    // The queue is advanced after every non-empty reply, whether or not it
                    // matched; a null or empty reply skips this and leaves the queue waiting.
                    client.continueRequest()
                }
            }

            else -> {
                val profile: CatProfile = target as CatProfile
                val holder: CatListInfoViewHolder = ctrl as CatListInfoViewHolder
                LogUtil.d("onCatPagerShow position:{} newId:{}", position, profile.id)
                // callback is cast to CatInfoAdapter, so a holder whose callback is any other
                // CatInfoCallback fails with ClassCastException here.
                val callback: CatInfoCallback? = holder.callback
                // A holder that has no adapter yet drops the page-shown event; no retry is made.
                if (callback != null) {
                    (callback as CatInfoAdapter).onCatPagerShow(profile.id)
                }
            }
        }
    }

    /**
     * The fields are set here because the primary constructor parameters are not declared as
     * properties.
     */
    init {
        this.target = target
        this.ctrl = ctrl
    }
}
