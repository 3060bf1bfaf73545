/*
 * A single Runnable type carries many of the app's posted jobs: run() switches on kind and casts
 * target, first and second to whatever that branch needs. Branches write or complete BLE requests,
 * publish and reconnect over MQTT, fail undelivered messages, check and report downloads, and
 * update screens only while they are active. Others invoke or record event-bus calls by
 * reflection, fetch a push token, or store a result pair on a ListenerHolder. Kinds share state
 * through their targets; for example, kind 6 puts tasks into pendingMessages through
 * publishMessage and kind 8 takes them out.
 */
package androidx.room

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import androidx.constraintlayout.motion.widget.ActionDispatcher
import app.bluetooth.ble.BleClient
import app.bluetooth.ble.ByteResultHandler
import app.bluetooth.ble.BlufiWriteCallback
import app.bluetooth.ble.RequestBuffer
import app.socket.DeferredTask
import app.cat.model.CatProfile
import com.clj.fastble.data.BleDevice
import com.huawei.hms.aaid.HmsInstanceId
import com.oblenor.common.entity.DialogConfig
import com.oblenor.common.entity.ServerAddress
import com.oblenor.common.event.CatInfoChangeEvent
import com.oblenor.common.event.DownloadServiceEvent
import com.oblenor.common.service.DownloadService
import com.oblenor.feature.cat.view.activity.CatSettingsActivity
import com.oblenor.feature.device.presenter.DeviceGuideCattaCheckPresenter
import com.oblenor.feature.device.presenter.DeviceGuideU11InitPresenter
import com.oblenor.feature.device.view.activity.DeviceCalibrationActivity
import com.oblenor.feature.device.view.fragment.DeviceGuideCatspringCheckInjectFragment
import com.oblenor.feature.device.view.fragment.DeviceU11CalibrateFragment
import com.oblenor.feature.settings.view.activity.SettingsUpgradeActivity
import com.oblenor.lib.eventbus.EventBus
import com.oblenor.lib.eventbus.ProxyRegistry
import com.oblenor.lib.eventbus.EventBusSubscriber
import com.oblenor.lib.eventbus.MethodCallInfo
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.utils.ActivityRegistry
import com.oblenor.lib.utils.FileUtils
import com.oblenor.lib.utils.StringUtils
import app.device.model.Device
import app.device.model.DeviceDetail
import device.dialog.VideoDialog
import app.download.DownloadTask
import app.progress.ProgressListener
import holder.ListenerHolder
import holderdata.ErrorData
import holderdata.ResultData
import kotlin.jvm.internal.Ref
import mqtt.ConnectCallback
import mqtt.PublishTask
import mqtt.SslSocketConfig
import devicedata.TaskExecutor
import mqtt.TaskHolder
import mqttcore.DeliveryToken
import mqttcore.MqttMessageWrapper
import app.image2.ProgressListenerRegistry
import app.push.HuaweiPushManager
import app.push.PushTokenCallback
import session.SessionUtil
import app.support.AppInfo
import app.net.callback.DownloadProgressListener
import app.device.listener.RenderStartAlphaListener
import app.device.listener.VideoCompletionListener
import app.device.listener.VideoPreparedListener
import java.io.File
import java.lang.ref.WeakReference
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.util.HashSet
import org.eclipse.paho.client.mqttv3.MqttException

/**
 * One Runnable shape serves many call sites: kind picks the branch, and target, first and second
 * are cast to whatever that branch expects. A kind paired with the wrong argument types fails with
 * ClassCastException when run, not when built.
 */
class TaskDispatcher : Runnable {

    /**
     * All four fields are final and exposed as plain Java fields, so a posted task always runs
     * with the values it was built with. Which field holds what depends only on kind.
     */
    @JvmField
    val target: Any?
    @JvmField
    val first: Any?
    @JvmField
    val second: Any?
    @JvmField
    val kind: Int

    /**
     * Argument order differs from the other constructor: kind comes first and first is typed
     * String. Both fill the same three fields.
     */
    constructor(kind: Int, first: String?, target: Any?, second: Any?) {
        this.kind = kind
        this.target = target
        this.second = second
        this.first = first
    }

    /**
     * This order accepts any type for first, so kinds whose first is a Bitmap, Method,
     * DeliveryToken or Context can only be built through this constructor.
     */
    constructor(target: Any?, first: Any?, second: Any?, kind: Int) {
        this.kind = kind
        this.target = target
        this.first = first
        this.second = second
    }

    override fun run() {
        when (kind) {
            3 -> {
                target as BleClient
                // The BleDevice may be null and is passed to realWrite unchanged; the target
                // itself is the client that performs the write.
                val device = first as BleDevice?
                val request: RequestBuffer = second as RequestBuffer
                // The write happens only if requests are still queued. The else branch covers a
                // queue that was cleared or drained after this runnable was posted.
                if (target.requestQueue.isNotEmpty()) {
                    // The last argument is whatever request.firstKey() returns, while kind 4
                    // passes the callback's sequence in the same position.
                    target.realWrite(
                        device,
                        target.serviceUuid.toString(),
                        target.writeUuid.toString(),
                        request,
                        request.firstKey()
                    )
                } else {
                    LogUtil.d("已执行")
                }
            }
            4 -> {
                target as BlufiWriteCallback
                val device = first as BleDevice?
                val request: RequestBuffer = second as RequestBuffer
                val client = target.client
                // Unlike kind 3 there is no empty-queue check, so this write is issued even if the
                // queue was cleared after the task was posted.
                client.realWrite(
                    device,
                    client.serviceUuid.toString(),
                    target.client.writeUuid.toString(),
                    request,
                    target.sequence
                )
            }
            5 -> {
                target as BlufiWriteCallback
                // first is the request and second is its queue entry, which may be null. The
                // request is completed with an empty byte array, and the cast requires every
                // request reaching kind 5 to be a ByteResultHandler.
                val request: RequestBuffer = first as RequestBuffer
                val entry = second as Map.Entry<*, *>?
                (request as ByteResultHandler).onSuccess("".toByteArray())
                val client = target.client
                // No requestId is compared here. The given entry is removed directly, followed by
                // the same timeout cancel and continueRequest steps as the matched-reply path of
                // ReplyOrPageShownTask.
                client.requestQueue.remove(entry)
                val timeoutRef = request.sourceRef
                if (timeoutRef != null) {
                    val runnable = timeoutRef.get() as Runnable?
                    if (runnable != null) {
                        BleClient.cancel(runnable)
                    } else {
                        LogUtil.w("timeout runnable")
                    }
                } else {
                    LogUtil.w("timeout runnable")
                }
                // continueRequest runs on every path of this branch, including when no timeout
                // runnable could be found.
                client.continueRequest()
            }
            6 -> {
                target as TaskExecutor
                val message = second as PublishTask
                // first is the MQTT topic and second is the task to send; every check and the send
                // itself happen in publishMessage.
                publishMessage(target, first as String?, message)
            }
            7 -> {
                target as TaskExecutor
                // first is the client id later handed to createClient, and second supplies the ip
                // and both ports used to build the url.
                val clientId = first as String?
                val address = second as ServerAddress
                // A released executor or a registry that is not ready skips the reconnect
                // entirely, so no client is created after shutdown.
                if (!target.released && ActivityRegistry.isReady()) {
                    // connected is cleared before anything else, so from this point publishMessage
                    // stops sending on the old client until the flag is set again.
                    target.connected = false
                    // The session topic is added before the try, so it is recorded even when
                    // loading the config below throws.
                    target.topics.add(SessionUtil.getInstance().getSession().getTopic())
                    try {
                        // If loadConfig throws, the catch only logs it: the old client stays open
                        // and connected stays false.
                        target.config = TaskExecutor.loadConfig()
                        // SSL is used only when three things hold: the socket config is SSL, the
                        // server gives a positive SSL port, and the environment is not 2 (develop). Any
                        // other case falls back to the plain TCP port.
                        val tcpUrl: String = if (target.config.socketConfig is SslSocketConfig &&
                            address.getSslPort() > 0 &&
                            AppInfo.getEnvironment() != 2
                        ) {
                            "ssl://" + address.getIp() + ":" + address.getSslPort()
                        } else {
                            "tcp://" + address.getIp() + ":" + address.getTcpPort()
                        }
                        LogUtil.d("connect url:{}", tcpUrl)
                        // serverUrl is set before the old client is closed or a new one is
                        // created, so it already names the new url even if createClient throws.
                        target.serverUrl = tcpUrl
                        val oldClient = target.client
                        // The previous client is closed before it is replaced, so two clients
                        // never stay open on the same session.
                        if (oldClient != null) {
                            oldClient.close()
                        }
                        // first is passed to createClient as the client id unchanged, including
                        // when it is null.
                        target.client = target.createClient(tcpUrl, clientId)
                        val connectCallback = ConnectCallback(target, tcpUrl)
                        val item = ActionDispatcher(29, target, connectCallback)
                        // The connect itself is handed to AppInfo.execute and does not run inline.
                        // Exceptions raised inside it are not caught by this try.
                        AppInfo.getExecutors().poolExecutor.execute(item)
                    } catch (e: Exception) {
                        // Any exception from loading, closing or creating is only logged, and no
                        // retry is scheduled from this branch.
                        LogUtil.e(e)
                    }
                }
            }

            8 -> {
                target as TaskHolder
                // first is the delivery token of the message that failed, and second is its cause,
                // which may be null.
                val token = first as DeliveryToken
                val error = second as Throwable?
                val executor = target.executor
                // messageTokens maps a delivery token's key to the pending message id. An empty
                // lookup means the message was already settled, and only the token entry is
                // dropped.
                val key = executor.messageTokens[token.messageKey()]
                if (!StringUtils.isEmpty(key)) {
                    val pending = executor.pendingMessages
                    // If the mapped id has no pending task any more, nothing is failed; only the
                    // token entry is dropped below.
                    val task = pending[key]
                    if (task != null) {
                        val ref = task.timeoutRef
                        // onFailure fires only while the timeout runnable is still alive, so a
                        // message that already timed out is not failed a second time. Removing the
                        // callback and the entry afterwards stops the timeout from firing too.
                        if (ref != null && ref.get() != null) {
                            // A null error gives the text unknow. Otherwise error.message, which
                            // may itself be null, becomes the message of a new Exception, so the
                            // receiver gets no cause or stack from the original error.
                            task.onFailure(Exception(if (error != null) error.message else "unknow"))
                            // timeoutRef is read again after onFailure. If it was cleared in
                            // between, no callback is removed, but the pending entry is still
                            // removed.
                            val runnable = task.timeoutRef.get()
                            if (runnable != null) {
                                AppInfo.getMainHandler().removeCallbacks(runnable)
                            }
                            pending.remove(key)
                        }
                    }
                }
                // The token mapping is removed on every path, including unknown keys, so the map
                // cannot grow with stale tokens.
                executor.messageTokens.remove(token.messageKey())
            }
            9 -> {
                // first is the key and second is the listener. An existing listener under the same
                // key is replaced, and a null listener stores a reference whose get() returns
                // null.
                target as ProgressListenerRegistry
                // Listeners are held weakly, so the registry does not keep an upload's UI alive.
                target.listeners[first as String?] =
                    WeakReference<DownloadProgressListener>(second as DownloadProgressListener?)
            }
            10 -> {
                target as DownloadService
                // second is the downloaded file and first is its url. The whole file is hashed
                // before anything else happens, on whichever thread runs this task.
                val file = second as File
                val url = first as String?
                val fileMd5 = FileUtils.getMd5(file).lowercase()
                // Both digests are lowercased, so ABC1 and abc1 compare equal. On a match, the
                // success event is sent on the calling thread before the follow-up is posted.
                if (StringUtils.isEqual(target.downloadData.lowercase(), fileMd5)) {
                    (EventBus.get(DownloadServiceEvent::class.java) as DownloadServiceEvent)
                        .onSuccess(url, file)
                    LogUtil.d(
                        "url:{} file:{} exists:{} md5:{} fileMd5:{}",
                        url, file, file.exists(), fileMd5, target.downloadData
                    )
                    // The follow-up runs on the main handler because the hash is computed on the
                    // calling thread.
                    AppInfo.getMainHandler().post(DeferredTask(6, target, file))
                } else {
                    // On a mismatch no success event is sent, and DeferredTask kind 7 receives the
                    // url instead of the file.
                    AppInfo.getMainHandler().post(DeferredTask(7, target, url))
                }
            }

            11 -> {
                target as CatProfile
                // first is the settings screen. The add-cat event goes out with the profile id
                // before the result is set or the screen closes.
                val catSettingsActivity = first as CatSettingsActivity
                (EventBus.get(CatInfoChangeEvent::class.java) as CatInfoChangeEvent)
                    .onAddCatCallback(target.id)
                // RESULT_OK is set before the dialog or finish, so the caller sees success on
                // either path. The dialog is shown only when one was supplied and the app is
                // active.
                catSettingsActivity.setResult(Activity.RESULT_OK)
                // second is an optional dialog config; when it is null, the screen simply
                // finishes.
                val dlg = second as DialogConfig?
                val isActive = ActivityRegistry.isInForeground()
                if (dlg != null && isActive) {
                    catSettingsActivity.showConfirmDialog(dlg)
                } else {
                    // The screen also finishes when a dialog was supplied but the app is not in
                    // the foreground, so that dialog is never shown.
                    catSettingsActivity.finish()
                }
            }
            12 -> {
                target as DeviceGuideCattaCheckPresenter
                val device = first as Device
                val deviceDetail = second as DeviceDetail
                // The presenter is passed explicitly to a static helper, together with the device
                // and its detail.
                DeviceGuideCattaCheckPresenter.handleDeviceInfo(target, device, deviceDetail)
            }
            13 -> {
                target as DeviceCalibrationActivity
                // second is a Kotlin Ref.ObjectRef, so the uri string is read from element at run
                // time. A value written to the ref after posting is the one that gets used.
                val objectRef = second as Ref.ObjectRef<String>
                // The activity may have stopped while the bitmap loaded, so views are touched only
                // while it is active.
                if (target.resumed) {
                    // Each nullable view is updated only if it is present, so a missing
                    // placeholder does not stop the video uri from being set.
                    target.placeholderView?.setImageBitmap(first as Bitmap?)
                    target.videoView?.setVideoURI(Uri.parse(objectRef.element))
                }
            }
            14 -> {
                target as VideoDialog
                // Kind 14 mirrors kind 13 for a dialog, gated on isShowing instead of the
                // activity's resumed flag.
                val objectRef = second as Ref.ObjectRef<String>
                // The dialog may have been dismissed while loading, so it is updated only while it
                // is showing.
                if (target.isShowing) {
                    target.placeholderView?.setImageBitmap(first as Bitmap?)
                    target.videoView?.setVideoURI(Uri.parse(objectRef.element))
                }
            }

            15 -> {
                target as DeviceGuideCatspringCheckInjectFragment
                // Here second is already a Uri, which may be null, rather than a string ref as in
                // kinds 13 and 14.
                val objectRef = second as Uri?

                if (target.isResumed) {
                    // Unlike kinds 13 and 14, these views are used without null checks, and all
                    // three listeners are attached only while the fragment is resumed.
                    target.placeholderView.setImageBitmap(first as Bitmap?)
                    target.videoView.setVideoURI(objectRef)
                    // The completion, prepared and info listeners are all built with this fragment
                    // and 3; each listener class decides what 3 selects.
                    target.videoView.setOnCompletionListener(
                        VideoCompletionListener(
                            target,
                            3
                        )
                    )
                    target.videoView.setOnPreparedListener(
                        VideoPreparedListener(
                            target,
                            3
                        )
                    )
                    target.videoView.setOnInfoListener(
                        RenderStartAlphaListener(
                            target,
                            3
                        )
                    )
                }
            }
            16 -> {
                target as DeviceU11CalibrateFragment
                val device = first as Device
                // first and second are the device and its detail, handed unchanged to initDevice.
                val deviceDetail = second as DeviceDetail
                // The title changes whether or not the fragment is active, but device
                // initialisation runs only while it is active.
                target.titleView?.text =
                    StringUtils.getString(com.oblenor.melvilia.R.string.device_calibrate_init_title_2, null)

                // presenterLazy.value creates the presenter on first access, so this branch never
                // creates it while the fragment is not resumed.
                if (target.isResumed) {
                    (target.presenterLazy.value as DeviceGuideU11InitPresenter).initDevice(device, deviceDetail, true)
                }
            }
            17 -> {
                target as SettingsUpgradeActivity
                // first is the saved path and second is the file, both passed on to the activity's
                // own downloadCallback.
                val path = first as String
                val file = second as File
                target.downloadCallback.onSuccess(path, file)
                // The button is re-enabled after both success and error, so the user can retry.
                target.upgradeAllButton?.isEnabled = true
            }
            18 -> {
                target as SettingsUpgradeActivity
                val url = first as String
                val e = second as Exception
                // Same as kind 17, but the url and exception go to onError. The button is enabled
                // only after the callback returns, so a callback that throws leaves it disabled.
                target.downloadCallback.onError(url, e)
                target.upgradeAllButton?.isEnabled = true
            }
            19 -> {
                target as DownloadTask
                val url = first as String?
                val file =
                    second as File?
                val key = target.request.tag
                // request.tag is the key under which the manager keeps this task in its tasks map.
                val manager = target.manager
                LogUtil.d("tag:{}", key)
                // The task leaves the manager before listeners run, so a listener that starts the
                // same tag gets a fresh task.
                manager.tasks.remove(key)
                // callbacks is cast to a mutable list so that iterator.remove can drop null
                // entries; listeners are called in list order.
                val iterator = (target.callbacks as MutableList<ProgressListener?>).iterator()
                while (iterator.hasNext()) {
                    val progressListener = iterator.next()
                    // Null entries are removed through the iterator while walking. Calling remove
                    // on the list itself here would throw ConcurrentModificationException.
                    if (progressListener != null) {
                        // url and file are passed on exactly as they arrived, and either may be
                        // null.
                        progressListener.onSuccess(url, file)
                    } else {
                        iterator.remove()
                    }
                }

            }
            20 -> {
                target as DownloadTask
                val url = first as String?
                val e = second as Exception?
                val key = target.request.tag
                val manager = target.manager
                LogUtil.d("tag:{}", key)
                // As in kind 19, the task leaves the manager's map before any listener hears about
                // the error.
                manager.tasks.remove(key)
                val iterator = (target.callbacks as MutableList<ProgressListener?>).iterator()
                while (iterator.hasNext()) {
                    val progressListener = iterator.next()
                    if (progressListener != null) {
                        // e may be null and is passed on unchanged.
                        progressListener.onError(url, e)
                    } else {
                        iterator.remove()
                    }
                }
            }
            21 -> {
                // first lists the event classes to check, in order, and second is the subscriber
                // on which the cached calls are replayed.
                dispatchEvents(
                    target as ProxyRegistry,
                    first as ArrayList<Class<*>>,
                    second as EventBusSubscriber
                )
            }
            22 -> {
                target as com.oblenor.lib.eventbus.EventWrapper
                // first is the method to call on the wrapper's subscriber, and second holds its
                // arguments, which may be null.
                val method = first as Method
                val args = second as Array<Any?>?
                if (target.enabled) {
                    // Method.invoke reports a wrong argument count or type as
                    // IllegalArgumentException. Neither catch handles that, so it propagates out
                    // of run().
                    try {
                        // Null args become an empty array, which is a zero-argument invoke.
                        // Reflection errors are printed and swallowed, so one failing subscriber
                        // does not stop the caller.
                        method.invoke(target.subscriber, *(args ?: arrayOfNulls<Any>(0)))
                    } catch (ex: IllegalAccessException) {
                        ex.printStackTrace()
                    } catch (ex: InvocationTargetException) {
                        ex.printStackTrace()
                    }
                }

            }
            23 -> {
                target as com.oblenor.lib.eventbus.EventInvocationHandler
                val method = first as Method
                val args = second as Array<Any?>?

                val map = target.pendingCalls
                // pendingCalls maps an event class to the calls recorded for it; when the map is
                // null, the call is not recorded at all.
                if (map != null) {
                    // flag becomes false as soon as any same-name stored call differs in parameter
                    // types, and nothing sets it back to true for later entries in the loop.
                    var flag = true
                    var matchedCall: MethodCallInfo? = null
                    // args is stored by reference and not copied, so a caller that changes the
                    // array later also changes what gets replayed.
                    val newCall = MethodCallInfo()
                    newCall.methodParamTypes = method.parameterTypes
                    newCall.methodArgs = args
                    newCall.methodName = method.name
                    // eventClass selects the set, so calls are recorded separately for each event
                    // class.
                    val key = target.eventClass
                    val value: MutableSet<MethodCallInfo>? = map[key]
                    if (value != null) {
                        val iterator: Iterator<MethodCallInfo> = value.iterator()
                        while (iterator.hasNext()) {
                            val storedCall = iterator.next()
                            // A stored call matches only on the same method name and identical
                            // parameter types in the same order. On a match, only its args are
                            // replaced with the newest ones, so just the latest arguments for that
                            // signature are kept. If the types differ in length, are missing, or
                            // any type differs, the call is added as a new entry.
                            if (!(storedCall.methodName != newCall.methodName)) {
                                val newTypes = newCall.methodParamTypes
                                val storedTypes = storedCall.methodParamTypes
                                if (newTypes != null && storedTypes != null && newTypes.size == storedTypes.size) {
                                    for (index in newTypes.indices) {
                                        if (newTypes[index] != storedTypes[index]) {
                                            flag = false
                                            break
                                        }
                                    }
                                    // matchedCall is set even when a type differs, but flag is
                                    // false then, so the code after the loop adds a new entry
                                    // instead of updating this one.
                                    matchedCall = storedCall
                                    if (!flag) {
                                        break
                                    }
                                } else {
                                    // This path does not break, so the loop continues through the
                                    // rest of the set with flag already false.
                                    matchedCall = storedCall
                                    flag = false
                                }
                            }
                        }
                        // Worked example with one stored onTick(Int): a new onTick(Int) with args
                        // [5] keeps one entry, whose args become [5]. A new onTick(Long) sets flag
                        // false and adds a second entry. A new onStop() matches no name and is
                        // also added.
                        if (!flag || matchedCall == null) {
                            value.add(newCall)
                        } else {
                            if (matchedCall != null) {
                                matchedCall.methodArgs = newCall.methodArgs
                            }
                        }
                    } else {
                        // The first call for an event class creates that class's set.
                        val newSet: MutableSet<MethodCallInfo> = HashSet()
                        // Sets created here are HashSets, so the matching loop above does not
                        // visit their entries in insertion order.
                        newSet.add(newCall)
                        map[key] = newSet
                    }
                }

            }
            24 -> {
                target as HuaweiPushManager
                // first supplies the package manager and package name; second is passed to
                // HmsInstanceId.getInstance and may be null.
                val context = first as Context
                val activity = second as Activity?
                val tokenScope = target.mRoomName
                // mRoomName is passed unchanged to every onSuccess and onError call in this
                // branch.
                val callback: PushTokenCallback = target.mTokenCallback
                try {
                    var bundle: Bundle? = null
                    try {
                        // If the package is not found, the exception is printed, bundle stays
                        // null, and the caller receives the appId error below.
                        bundle = context.packageManager.getApplicationInfo(
                            context.packageName,
                            PackageManager.GET_META_DATA
                        ).metaData
                    } catch (e: PackageManager.NameNotFoundException) {
                        e.printStackTrace()
                    }
                    // Missing application metadata reports "appId no found" through onError. An
                    // empty token calls neither callback.
                    if (bundle != null) {
                        // A missing HUAWEI_APPID entry gives an empty appId, which is still passed
                        // to getToken.
                        val appId = bundle.getString("HUAWEI_APPID", "")
                        // getToken blocks, so this branch must run off the main thread. Its
                        // exceptions go to onError through the outer catch.
                        val token = HmsInstanceId.getInstance(activity).getToken(appId, "HCM")
                        if (!TextUtils.isEmpty(token)) {
                            LogUtil.i("get appId:{} token:{}", appId, token)
                            // mToken is set before onSuccess runs, so the callback can already
                            // read the new token from the manager.
                            target.mToken = token

                            callback.onSuccess(token, tokenScope)
                        }
                    } else {
                        //appId不存在
                        callback.onError(tokenScope, Exception("appId no found"))
                    }
                } catch (ex: Exception) {
                    // Any exception from getToken or from the callbacks lands here, so an
                    // onSuccess that throws is followed by onError for the same request.
                    callback.onError(tokenScope, ex)
                    LogUtil.e("getToken failed, {}", ex.message)
                }
            }

            else -> {
                // Every unlisted kind lands here. It stores the result and error pair on the
                // holder and does not notify anyone.
                target as ListenerHolder
                target.result = first as ResultData?
                target.error = second as ErrorData?
            }
        }
    }

    /**
     * 发送消息
     *
     * @param topic   消息topic
     * @param message 消息体
     */
    private fun publishMessage(executor: TaskExecutor, topic: String?, message: PublishTask) {
        LogUtil.d("publishMessage message:{}", message.packet)
        // packet is read once and then used for validation, the headers, the pending key and the
        // encoded payload.
        val packet = message.packet
        // Invalid packets are only logged. They are never registered, timed or sent.
        if (packet.isValid()) {
            // Both headers are overwritten from the current session on every publish, so a task
            // that is sent again carries the latest client id and topic.
            packet.getPayload().getHeards().put("client-id", SessionUtil.getInstance().getSession().getClientId())
            packet.getPayload().getHeards().put("topic", SessionUtil.getInstance().getSession().getTopic())
            // The task is registered under the packet id before any send. Acknowledgement and
            // failure handling find it by this key, and the timeout can still fail it if the send
            // below is skipped or throws.
            executor.pendingMessages[packet.getIdentifier()] = message
            //添加超时
            val timeoutTask = ActionDispatcher(28, executor, message)
            // Only a weak reference to the timeout is kept. The failure branch (kind 8) treats a
            // cleared reference as "already handled" and then skips the callback.
            message.timeoutRef = WeakReference<Runnable>(timeoutTask)
            // Math.random() is in [0, 1), so (r * 9 + 1) * 10000 lies in [10000, 100000). The
            // truncated id is a five digit number from 10000 to 99999; for example r = 0.5 gives
            // 55000. Ids are random, so two messages can share one.
            message.messageNumber = ((Math.random() * 9 + 1) * 10000).toInt()
            // encode runs after the headers are set, so the payload includes them.
            val payload = packet.encode()
            val num = message.messageNumber
            LogUtil.d(
                "publishMessage topic:{} message:{} isConnected:{}",
                topic,
                payload,
                executor.client?.isConnected() == true && executor.connected
            )
            // The send happens only when the client reports connected and the executor's own
            // connected flag is set. Otherwise the message waits in pendingMessages until the
            // timeout.
            if (executor.client?.isConnected() == true && executor.connected) {
                // Only MqttException is caught here. Any other exception, including the
                // IllegalStateException below, leaves publishMessage before the timeout is posted.
                try {
                    val mqttMessageWrapper = MqttMessageWrapper()
                    // The wrapper id is the random number drawn above, not the packet identifier
                    // that keys pendingMessages.
                    mqttMessageWrapper.id = num
                    val mutable = mqttMessageWrapper.mutable
                    if (!mutable) {
                        throw IllegalStateException()
                    }
                    // QoS 1 means at-least-once delivery, so the broker may deliver a duplicate.
                    // Retained is off so the broker does not replay this command to later
                    // subscribers.
                    mqttMessageWrapper.qos = 1
                    if (!mutable) {
                        throw IllegalStateException()
                    }
                    mqttMessageWrapper.retained = false
                    mqttMessageWrapper.setPayload(payload)
                    LogUtil.d(
                        "publishMessage num:{} qos:{} payload:{}", mqttMessageWrapper.id,
                        mqttMessageWrapper.qos, mqttMessageWrapper.payload
                    )
                    LogUtil.d(
                        "publishMessage real send topic:{} mqttMessage:{}", topic,
                        mqttMessageWrapper
                    )
                    // topic is the first argument and the user context is null;
                    // executor.actionListener receives the outcome of this send.
                    executor.client.publish(topic, mqttMessageWrapper, null, executor.actionListener)
                    LogUtil.d("publishMessage Message Published")
                    AppInfo.ensureApp()
                } catch (me: MqttException) {
                    LogUtil.e("Error Publishing: {}", me)
                }
            }
            LogUtil.d("message ->isvalid message:{}", packet)
            // message.timeout is the delay in milliseconds given to postDelayed, counted from
            // after the send attempt.
            val timeout = message.timeout
            // The timeout is posted whether or not the publish ran. When the client is
            // disconnected or MqttException was caught, the pending task is still completed
            // through this runnable.
            AppInfo.getMainHandler().postDelayed(timeoutTask, timeout)
        } else {
            LogUtil.w("message ->!isvalid message:{}", packet)
        }
    }

    /**
     * 对第一个有缓存调用的事件类型，在订阅者上重放这些调用，然后清除该类型的缓存
     */
    private fun dispatchEvents(server: ProxyRegistry, classes: ArrayList<Class<*>>, subscriber: EventBusSubscriber) {
        // Only the first class in list order that has cached calls is replayed. For example, with
        // classes [A, B] and calls cached for both, A's calls run and are cleared while B's stay
        // for a later call.
        for (cls in classes) {
            val calls = server.stickyProxies
            // A class mapped to null is skipped in the same way as an absent one.
            val subs = calls[cls] ?: continue
            for (subscription in subs) {
                // Null entries in the set are skipped, but they are cleared along with the rest of
                // the set.
                if (subscription != null) {
                    try {
                        // getMethod finds only public methods, including inherited ones. A missing
                        // method is printed and that call is skipped.
                        val method = subscriber.javaClass.getMethod(subscription.methodName, *subscription.methodParamTypes)
                        val args = subscription.methodArgs
                        // Replay takes 0 to 10 arguments. A stored call with more than ten matches
                        // no branch and is not invoked, but it is still cleared with its class.
                        if (args != null && args.isNotEmpty()) {
                            // Each size passes exactly that many separate arguments, which is the
                            // same as spreading args; only sizes 1 to 10 have a branch.
                            when (args.size) {
                                1 -> {
                                    method.invoke(subscriber, args[0])
                                }
                                2 -> {
                                    method.invoke(subscriber, args[0], args[1])
                                }
                                3 -> {
                                    method.invoke(subscriber, args[0], args[1], args[2])
                                }
                                4 -> {
                                    method.invoke(subscriber, args[0], args[1], args[2], args[3])
                                }
                                5 -> {
                                    method.invoke(subscriber, args[0], args[1], args[2], args[3], args[4])
                                }
                                6 -> {
                                    method.invoke(
                                        subscriber,
                                        args[0],
                                        args[1],
                                        args[2],
                                        args[3],
                                        args[4],
                                        args[5]
                                    )
                                }
                                7 -> {
                                    method.invoke(
                                        subscriber,
                                        args[0],
                                        args[1],
                                        args[2],
                                        args[3],
                                        args[4],
                                        args[5],
                                        args[6]
                                    )
                                }
                                8 -> {
                                    method.invoke(
                                        subscriber,
                                        args[0],
                                        args[1],
                                        args[2],
                                        args[3],
                                        args[4],
                                        args[5],
                                        args[6],
                                        args[7]
                                    )
                                }
                                9 -> {
                                    method.invoke(
                                        subscriber,
                                        args[0],
                                        args[1],
                                        args[2],
                                        args[3],
                                        args[4],
                                        args[5],
                                        args[6],
                                        args[7],
                                        args[8]
                                    )
                                }
                                10 -> {
                                    method.invoke(
                                        subscriber,
                                        args[0],
                                        args[1],
                                        args[2],
                                        args[3],
                                        args[4],
                                        args[5],
                                        args[6],
                                        args[7],
                                        args[8],
                                        args[9]
                                    )
                                }
                            }
                        } else {
                            // Null or empty args invoke the method with no arguments. If the
                            // method needs parameters, invoke throws IllegalArgumentException,
                            // which is not caught and also skips the clearing below.
                            method.invoke(subscriber)
                        }
                    } catch (ex: NoSuchMethodException) {
                        ex.printStackTrace()
                    } catch (ex: IllegalAccessException) {
                        ex.printStackTrace()
                    } catch (ex: InvocationTargetException) {
                        ex.printStackTrace()
                    }
                }
            }
            // The class's calls are cleared after the replay even when some of them printed an
            // error, and the break then ends the whole loop.
            calls.remove(cls)
            break
        }
    }
}
