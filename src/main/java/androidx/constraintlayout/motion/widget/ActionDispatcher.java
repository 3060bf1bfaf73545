/*
 * Runs one of fifteen numbered branches, 14 through 28, plus a default, each casting the stored
 * receiver and argument to the types that branch expects, so a code paired with the wrong objects
 * fails with a ClassCastException. The Bluetooth branches form a request cycle: code 22 queues an
 * entry on the client's request queue, sends the encoded packet and schedules a code 24 dispatcher
 * as a 30-second timeout; code 23 matches incoming reply packets against the queue head and
 * cancels that timeout; code 24 fails the request if it is still waiting. Codes 27 and 28 play the
 * same reply and timeout roles for messages tracked by a TaskExecutor. The other branches register
 * startup broadcasts, upload device info, show an image, forward observer events, set the MTU,
 * enable notifications or connect to the network.
 */
package androidx.constraintlayout.motion.widget;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.SparseArray;


import mqtt.ConnectCallback;
import mqtt.DeviceFirmwareInfo;

import com.clj.fastble.data.BleDevice;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableArray;
import com.oblenor.app.react.FastImageModule;
import com.oblenor.common.entity.Packet;
import com.oblenor.common.event.ApplicationEvent;
import com.oblenor.common.event.ProfileUpdateEvent;
import com.oblenor.common.event.PushMessageEvent;
import com.oblenor.common.executor.net.exception.TimeoutException;
import com.oblenor.common.widget.SuspensionWindowView;
import com.oblenor.lib.eventbus.EventBus;
import com.oblenor.lib.log.LogUtil;
import com.oblenor.lib.utils.ActivityRegistry;
import com.oblenor.lib.utils.DeviceUtil;
import com.oblenor.lib.utils.StringUtils;
import com.oblenor.melvilia.R;

import app.network.DefaultObserver;

import app.bluetooth.ble.BleClient;
import app.bluetooth.ble.BlufiNotifyCallback;
import app.bluetooth.ble.EntityResultHandler;
import app.bluetooth.ble.GattCallback;
import app.bluetooth.ble.GattTask;
import app.bluetooth.ble.MtuCallback;
import app.bluetooth.ble.RequestBuffer;

import model.ErrorInfo;

import blecore.BleManager;
import blecore.BleManagerHolder;

import bleconnect.BleConnectionWriter;
import bleconnect.BleDeviceConnection;

import com.clj.fastble.exception.OtherException;

import bleutils.BleLogConfig;

import it.sephiroth.android.library.imagezoom.ImageViewTouchBase.DisplayType;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.AbstractMap;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;

import app.events.ActivityLifecycleTracker;
import app.events.AppEventHandler;
import app.events.DeviceInfoUploader;
import app.events.PushTokenUploadSubscriber;

import app.support.AppInfo;
import app.support.CrashReporter;
import app.support.RomInfo2;

import app.react.packages.PackageListProvider;

import app.reactnative.ReactNativeManager;

import app.upload.AppVersionRepository;

import devicedata.OnceResultCallback;
import devicedata.TaskExecutor;
import devicedata.TaskRunnable;

/**
 * Runs one of several deferred actions, selected by an opcode, on a receiver and an argument.
 */
public final class ActionDispatcher implements Runnable {
    /**
     * Selects the branch in run(); every value outside 14 to 28 falls through to the default
     * branch, so an unknown code never fails and always runs the network-connect action.
     */
    public final int opcode;
    /**
     * Object the selected branch casts and acts on; its required type depends on opcode, for
     * example a BleClient for each of codes 22, 23 and 24.
     */
    public final Object receiver;
    /**
     * Second object for the branch, such as a packet, entry or callback; for code 24 it is the map
     * entry that code 22 queued.
     */
    public final Object argument;

    /**
     * Only stores the three values with no checks, so a receiver or argument of the wrong type
     * fails later, inside run, when its branch casts it.
     */
    public ActionDispatcher(int opcode, Object receiver, Object argument) {
        this.opcode = opcode;
        this.receiver = receiver;
        this.argument = argument;
    }

    @Override
    public final void run() {
        // Every case ends with return, so exactly one branch runs per call.
        switch (opcode) {
            case 14: {
                ActivityLifecycleTracker tracker = (ActivityLifecycleTracker) receiver;
                tracker.positionSuspensionView((SuspensionWindowView) argument);
                return;
            }
            case 15: {
                AppEventHandler handler = (AppEventHandler) receiver;
                LogUtil.i("onMainProcessAsyncCreate start");
                ((ProfileUpdateEvent) EventBus.getProfileUpdateChannel()).onTimestampAdjust(true);
                ((ProfileUpdateEvent) EventBus.getChannel(ProfileUpdateEvent.class)).onConfigUpdate();
                // One filter covers nine actions: time, timezone, date, package restart, boot,
                // connectivity, the noConnectivity string, phone state and Bluetooth state. All of
                // them go to the single appReceiver held by the handler.
                IntentFilter filter = new IntentFilter();
                filter.addAction(Intent.ACTION_TIME_CHANGED);
                filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
                filter.addAction(Intent.ACTION_DATE_CHANGED);
                filter.addAction(Intent.ACTION_PACKAGE_RESTARTED);
                filter.addAction(Intent.ACTION_BOOT_COMPLETED);
                filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                filter.addAction("noConnectivity");
                filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
                filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
                AppInfo.registerReceiver2(handler.appReceiver, filter);
                AppInfo.ensureApp();
                ReactNativeManager nativeManager = ReactNativeManager.getInstance();
                AppInfo.ensureApp();
                // React Native is initialised with false and a new package list provider before
                // the reinstall check is raised on the application channel.
                nativeManager.init(false, new PackageListProvider());
                ((ApplicationEvent) EventBus.getChannel(ApplicationEvent.class)).onApplicationReInstallCheck();
                LogUtil.i("onMainProcessAsyncCreate end");
                return;
            }
            case 16: {
                DeviceInfoUploader uploader = (DeviceInfoUploader) receiver;
                String taskId = (String) argument;
                // Despite its name, taskId holds the push token that is uploaded below.
                LogUtil.d("上报 token:{}", taskId);
                // Only beta or special-environment builds report the token together with ROM
                // details to the crash reporter under the app_push_tag tag.
                if (AppInfo.isBetaVersion() || AppInfo.isSpecialEnvironment()) {
                    CrashReporter.reportError("app_push_tag",
                            String.format("uploadDeviceInfo token:%s rom %s %s", taskId, RomInfo2.getRomData().getDescription(), DeviceUtil.getRomInfo().toString()));
                }

                AppVersionRepository repository = new AppVersionRepository();
                String deviceId = AppInfo.getDeviceInfo().getDeviceId();
                // An initial capacity of 9 equals the number of keys put below.
                HashMap<String, Object> params = new HashMap<>(9);
                params.put("pushToken", taskId);
                params.put("deviceId", deviceId);
                params.put("appVersionCode", String.valueOf(AppInfo.getDeviceInfo().code));
                // The root flag is sent as a number: 1 when the device is not rooted, 2 when it
                // is.
                params.put("root", !AppInfo.getDeviceInfo().root ? 1 : 2);
                params.put("brand", AppInfo.orUnknown(AppInfo.getDeviceInfo().brandLower));
                // The ROM version is cut to 32 characters; for example, a 40-character version is
                // sent as characters 0 to 31, and one of 32 or fewer is sent unchanged.
                params.put("romVersion", StringUtils.length(DeviceUtil.getRomInfo().version) > 32 ? DeviceUtil.getRomInfo().version.substring(0, 32) : DeviceUtil.getRomInfo().version);
                params.put("lang", AppInfo.orUnknown(AppInfo.getDeviceInfo().locale));
                params.put("os", AppInfo.orUnknown(AppInfo.getDeviceInfo().platform));
                params.put("osVersion", AppInfo.getDeviceInfo().getOsVersion());
                String url = repository.buildUrl("/user.AppClientApi/SetDeviceInfo");
                // The response body is typed Void; the subscriber gets both the uploader and the
                // token, so it can handle the outcome for that token.
                repository.client.post(url, params, Void.class, false, false)
                        .subscribe(new PushTokenUploadSubscriber(uploader, taskId));
                return;
            }
            case 17:
                FastImageModule.a(
                        (Activity) receiver,
                        (Promise) argument
                );
                return;
            // Receiver and argument swap roles between codes 17 and 18: code 17 takes the Activity
            // as its receiver, code 18 takes it as its argument.
            case 18:
                FastImageModule.b(
                        (ReadableArray) receiver,
                        (Activity) argument
                );
                return;
            case 19: {
                ImageViewTouchBase touch = (ImageViewTouch) receiver;
                Bitmap bitmap = (Bitmap) argument;
                // The display type is set first so it is already in place when the bitmap is
                // applied.
                touch.setDisplayType(DisplayType.FIT_TO_SCREEN);
                touch.setImageBitmap(bitmap);
                return;
            }
            case 20: {
                DefaultObserver defaultObserver = (DefaultObserver) receiver;
                // The argument goes to onNextHook uncast, so it may be of any type; code 21
                // instead requires a Throwable.
                defaultObserver.onNextHook(argument);
                return;
            }
            case 21: {
                DefaultObserver defaultObserver = (DefaultObserver) receiver;
                defaultObserver.onErrorHook((Throwable) argument);
                return;
            }
            case 22: {
                BleClient client = (BleClient) receiver;
                // The handler carries both the request packet, in its response field, and the id
                // used as the queue entry's key.
                EntityResultHandler handler = (EntityResultHandler) argument;
                LogUtil.d("realRequest message:{}", handler.response);
                Packet packet = handler.response;
                // An invalid packet is only logged: nothing is queued, sent or scheduled, and no
                // callback on the handler is called here.
                if (packet.isValid()) {
                    // The entry pairs the handler id with the handler. Code 23 reads the handler
                    // back from the queue head, and code 24 compares this same entry object by
                    // identity.
                    Map.Entry entry = new AbstractMap.SimpleEntry(handler.id, handler);
                    // The entry is queued before the data is sent, so it is already present when a
                    // reply is matched against the queue head.
                    client.requestQueue.add(entry);
                    // Fires the response timeout for this entry unless a reply cancels it first.
                    ActionDispatcher dispatcher = new ActionDispatcher(24, client, entry);
                    // Only a weak reference to the timeout dispatcher is kept on the handler; code
                    // 23 uses it to cancel, and if it has been cleared, the cancel is skipped with
                    // a warning.
                    handler.sourceRef = new WeakReference(dispatcher);
                    byte[] data = packet.encode();
                    LogUtil.d("postCustomData String identifier:{} data:{}", packet.getIdentifier(), data);
                    // A send failure is logged and swallowed; the timeout is still scheduled
                    // below, so the request is failed by code 24 after 30 seconds instead of
                    // waiting forever.
                    try {
                        client.sendData(handler, data);
                    } catch (Exception e) {
                        LogUtil.e(e);
                    }
                    LogUtil.d("message ->isvalid message:{}", packet);
                    // 30000 ms is 30 seconds before code 24 runs, unless a matching reply cancels
                    // it first.
                    long delayMillis = 30000L;
                    LogUtil.d("设置超时:{}", delayMillis);
                    BleClient.postDelayed2(dispatcher, delayMillis);
                } else {
                    LogUtil.w("message ->!isvalid message:{}", packet);
                }

                return;
            }
            case 23: {
                BleClient client2 = (BleClient) receiver;
                Packet packet2 = (Packet) argument;
                if (packet2.isValid()) {
                    // Action 3 is handled as a reply to a queued request and action 1 as a server
                    // push; any other action is only logged.
                    if (3 == packet2.getAction()) {
                        LogUtil.d("action reply {}", packet2);
                        LinkedBlockingQueue queue = client2.requestQueue;
                        // Only the queue head is checked, so a reply to a request further back is
                        // logged as not found, and that request's entry stays queued until its own
                        // timeout fires.
                        Map.Entry currentEntry = (Map.Entry) queue.peek();
                        RequestBuffer requestHandler = currentEntry != null ? (RequestBuffer) currentEntry.getValue() : null;
                        if (requestHandler instanceof EntityResultHandler) {
                            EntityResultHandler handler = (EntityResultHandler) requestHandler;
                            // The match is by identifier: the reply must carry the same identifier
                            // as the request packet stored on the handler.
                            if (handler.response.getIdentifier().equals(packet2.getIdentifier())) {
                                LogUtil.w("request found taskId:{} identifier:{}", requestHandler.id, packet2.getIdentifier());
                                // Success is delivered first, and only then is the entry removed
                                // and its timeout cancelled.
                                handler.onSuccess(packet2);
                                queue.remove(currentEntry);
                                Reference sourceRef = handler.sourceRef;
                                if (sourceRef != null) {
                                    Runnable dispatcher = (Runnable) sourceRef.get();
                                    if (dispatcher != null) {
                                        BleClient.cancel(dispatcher);
                                    } else {
                                        LogUtil.w("timeout runnable");
                                    }
                                } else {
                                    LogUtil.w("timeout runnable");
                                }

                            } else {
                                LogUtil.w("request no found");
                            }
                        } else {
                            LogUtil.w("request no found");
                        }
                    } else if (1 == packet2.getAction()) {
                        LogUtil.d("action push {}", packet2);
                        ((PushMessageEvent) EventBus.getChannel(PushMessageEvent.class)).onMessagePush(packet2);
                    } else {
                        LogUtil.w("unknown action:{}", packet2.getAction());
                    }

                } else {
                    LogUtil.w("message isValid:false");
                }

                // Called once for every incoming packet, whether it was matched, pushed, of an
                // unknown action or invalid.
                client2.continueRequest();
                return;
            }
            case 24: {
                BleClient client3 = (BleClient) receiver;
                Map.Entry entry2 = (Map.Entry) argument;
                WeakReference<Map.Entry> weakEntry = new WeakReference<>(entry2);
                Map.Entry currentEntry = weakEntry.get();
                // A null entry, or a value that is not an EntityResultHandler, is only logged as
                // unknown and removes nothing.
                RequestBuffer requestHandler = currentEntry != null ? (RequestBuffer) currentEntry.getValue() : null;
                LogUtil.d("onDataResponseTimeout:{}", requestHandler);
                if (requestHandler instanceof EntityResultHandler) {
                    ErrorInfo error = new ErrorInfo();
                    // A timeout is reported with code 0 and the default request-error text from
                    // the app's resources.
                    error.code = 0;
                    error.message = ActivityRegistry.getApp().getString(R.string.request_error_default);
                    ((EntityResultHandler) requestHandler).onError(new TimeoutException(error));
                    LinkedBlockingQueue queue2 = client3.requestQueue;
                    Map.Entry currentEntry2 = (Map.Entry) queue2.peek();
                    // This is an identity check: the entry is removed and configureMtu called only
                    // if this same entry is still at the head. Otherwise an error is logged, but
                    // onError has already been delivered above.
                    if (currentEntry2 == currentEntry) {
                        LogUtil.d("remove entry");
                        queue2.remove(currentEntry);
                        client3.configureMtu();
                    } else {
                        LogUtil.e("unknown entry:{}", currentEntry);
                    }

                } else {
                    LogUtil.e("unknown entry:{}", currentEntry);
                }

                return;
            }
            case 25: {
                GattCallback gattCallback = (GattCallback) receiver;
                BleDevice device = (BleDevice) argument;
                // Declared but not read again in this branch.
                int retry = GattCallback.DEFAULT_STATE;
                LogUtil.d("设置蓝牙mtu");
                BleClient client4 = gattCallback.client;
                LogUtil.d("setMtu bleDevice:{} mtu:{}", device, client4.packetLimit);
                // The client's packetLimit is the MTU that is requested.
                int mtu = client4.packetLimit;
                MtuCallback mtuCallback = client4.indicateHelper;
                // On Android 10+ with a matching ROM the lower MTU bound is 15 instead of 23.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && DeviceUtil.isLowMtuSupported()) {
                    // A missing callback throws out of run, whereas range and connection problems
                    // are reported through the callback.
                    if (mtuCallback == null) {
                        throw new IllegalArgumentException("BleMtuChangedCallback can not be Null!");
                    }

                    // On this path the accepted range is 15 to 512 inclusive; for example, 14
                    // fails and 15 goes on to the connection lookup.
                    if (mtu > 512) {
                        BleLogConfig.log("requiredMtu should lower than 512 !");
                        mtuCallback.onSetMTUFailure(new OtherException("requiredMtu should lower than 512 !"));
                    } else if (mtu < 15) {
                        BleLogConfig.log("requiredMtu should higher than 15 !");
                        mtuCallback.onSetMTUFailure(new OtherException("requiredMtu should higher than 23 !"));
                    } else {
                        // The connection is looked up by device in the shared manager's store;
                        // with none stored, failure is reported through the callback.
                        BleDeviceConnection conn = BleManagerHolder.INSTANCE.connectionStore.get(device);
                        if (conn == null) {
                            mtuCallback.onSetMTUFailure(new OtherException("This device is not connected!"));
                        } else {
                            // A new writer wraps the stored connection for each request and starts
                            // the MTU change with the callback.
                            BleConnectionWriter writer = new BleConnectionWriter(conn);
                            writer.setMtu(mtu, mtuCallback);
                        }
                    }
                } else {
                    BleManager manager = BleManagerHolder.INSTANCE;
                    if (mtuCallback == null) {
                        throw new IllegalArgumentException("BleMtuChangedCallback can not be Null!");
                    }

                    // On this path the accepted range is 23 to 512 inclusive; for example, an MTU
                    // of 20, accepted on the Android 10 path, fails here.
                    if (mtu > 512) {
                        BleLogConfig.log("requiredMtu should lower than 512 !");
                        mtuCallback.onSetMTUFailure(new OtherException("requiredMtu should lower than 512 !"));
                    } else if (mtu < 23) {
                        BleLogConfig.log("requiredMtu should higher than 23 !");
                        mtuCallback.onSetMTUFailure(new OtherException("requiredMtu should higher than 23 !"));
                    } else {
                        BleDeviceConnection conn = manager.connectionStore.get(device);
                        if (conn == null) {
                            mtuCallback.onSetMTUFailure(new OtherException("This device is not connected!"));
                        } else {
                            BleConnectionWriter writer = new BleConnectionWriter(conn);
                            writer.setMtu(mtu, mtuCallback);
                        }
                    }

                }

                return;
            }
            case 26: {
                MtuCallback mtuCallback = (MtuCallback) receiver;
                BluetoothGattCharacteristic gattCharacteristic = (BluetoothGattCharacteristic) argument;
                BleClient client5 = mtuCallback.client;
                BleDevice device2 = client5.connectedDevice;
                // The service and characteristic UUIDs are taken as strings from the given
                // characteristic and used to locate it again on the stored connection.
                String serviceUuid = gattCharacteristic.getService().getUuid().toString();
                String characterUuid = gattCharacteristic.getUuid().toString();
                BleManager manager2 = BleManagerHolder.INSTANCE;
                BlufiNotifyCallback dispatcher = client5.dispatcher;
                // A missing notify callback throws out of run, while a missing connection is
                // reported through that callback.
                if (dispatcher == null) {
                    throw new IllegalArgumentException("BleNotifyCallback can not be Null!");
                }

                BleDeviceConnection conn2 = manager2.connectionStore.get(device2);
                if (conn2 == null) {
                    dispatcher.onNotifyFailure(new OtherException("This device not connect!"));
                } else {
                    BleConnectionWriter writer2 = new BleConnectionWriter(conn2);
                    // The characteristic checked next is the one the writer holds after this
                    // lookup, not the one passed in.
                    writer2.withUuid(serviceUuid, characterUuid);
                    BluetoothGattCharacteristic character = writer2.characteristic;
                    if (character != null && (character.getProperties() | BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
                        // resetNotifyMessages runs before registering, and again on each failure
                        // path after the callback has been stored.
                        writer2.resetNotifyMessages();
                        dispatcher.setKey(characterUuid);
                        dispatcher.setHandler(writer2.handler);
                        BleDeviceConnection connection = writer2.connection;
                        synchronized (connection) {
                            // The callback is stored under the characteristic UUID while the
                            // connection's lock is held.
                            connection.notifyCallbacks.put(characterUuid, dispatcher);
                        }

                        // Schedule the notify timeout.
                        Handler notifyHandler = writer2.handler;
                        // A message with what set to 17, carrying the callback, is sent to the
                        // writer's handler once the manager's operateTimeout has elapsed.
                        Message message = notifyHandler.obtainMessage(17, dispatcher);
                        long timeout = manager2.operateTimeout;
                        notifyHandler.sendMessageDelayed(message, timeout);
                        BluetoothGatt gatt2 = writer2.gatt;
                        BluetoothGattCharacteristic gattCharacteristic2 = writer2.characteristic;
                        if (gatt2 != null && gattCharacteristic2 != null) {
                            // Enabling notification locally and writing the descriptor are two
                            // separate steps; a false result from either is reported through the
                            // callback.
                            boolean write2 = gatt2.setCharacteristicNotification(gattCharacteristic2, true);
                            if (!write2) {
                                writer2.resetNotifyMessages();
                                dispatcher.onNotifyFailure(new OtherException("gatt setCharacteristicNotification fail"));
                            } else {
                                UUID cccUuid = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

                                // With no descriptor under this UUID, notification cannot be
                                // switched on remotely, so the request fails through the callback.
                                BluetoothGattDescriptor descriptor = gattCharacteristic2.getDescriptor(cccUuid);
                                if (descriptor == null) {
                                    writer2.resetNotifyMessages();
                                    dispatcher.onNotifyFailure(new OtherException("descriptor equals null"));
                                } else {
                                    byte[] enableValue = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE;
                                    // The value is set on the descriptor first, and
                                    // writeDescriptor then sends it.
                                    descriptor.setValue(enableValue);
                                    write2 = gatt2.writeDescriptor(descriptor);

                                    if (!write2) {
                                        writer2.resetNotifyMessages();
                                        dispatcher.onNotifyFailure(new OtherException("gatt writeDescriptor fail"));
                                    }
                                }

                            }
                        } else {
                            writer2.resetNotifyMessages();
                            dispatcher.onNotifyFailure(new OtherException("gatt or characteristic equal null"));
                        }

                    } else {
                        dispatcher.onNotifyFailure(new OtherException("this characteristic not support notify!"));
                    }

                }

                LogUtil.d("设置notify成功");
                // Whatever the outcome above, a GattTask with code 1 for this callback is posted
                // on the main executor 300 ms later.
                AppInfo.getExecutors().mainExecutor.postDelayed(new GattTask(mtuCallback, 1), 300L);
                return;
            }
            case 27: {
                TaskExecutor executor = (TaskExecutor) receiver;
                DeviceFirmwareInfo message = (DeviceFirmwareInfo) argument;
                LogUtil.d("mqttMessageIdList size:{}", executor.sparseCallbacks.size());
                // The MQTT message id is removed from sparseCallbacks before the payload is
                // parsed, even if the packet then proves invalid.
                executor.sparseCallbacks.remove(message.messageId);
                Packet packet = Packet.parse(message.payload);
                if (packet.isValid()) {
                    if (3 == packet.getAction()) {
                        LogUtil.d("action reply {}", packet);
                        HashMap callbackMap = executor.pendingMessages;
                        // Unlike the Bluetooth path, replies are matched by identifier in a map,
                        // so any pending request can be answered, not only the oldest.
                        OnceResultCallback callback = (OnceResultCallback) callbackMap.get(packet.getIdentifier());
                        if (callback != null) {
                            LogUtil.w("request found identifier:{}", packet.getIdentifier());
                            callback.onSuccess(packet);
                            // The callback is removed only after onSuccess returns, and its
                            // timeout is removed after that.
                            callbackMap.remove(packet.getIdentifier());
                            Reference timeoutRef = callback.weakCallback;
                            if (timeoutRef != null) {
                                Runnable runnable = (Runnable) timeoutRef.get();
                                if (runnable != null) {
                                    // The timeout runnable is removed from the back handler, so it
                                    // no longer runs for this request.
                                    AppInfo.getBackHandler().removeCallbacks(runnable);
                                } else {
                                    LogUtil.w("timeout runnable");
                                }
                            } else {
                                LogUtil.w("timeout runnable");
                            }
                        } else {
                            LogUtil.w("request no found");
                        }

                    } else if (1 == packet.getAction()) {
                        LogUtil.d("接收推送 action push {}", packet);
                        ((PushMessageEvent) EventBus.getChannel(PushMessageEvent.class)).onMessagePush(packet);
                    } else {
                        LogUtil.w("unknown action:{}", packet.getAction());
                    }

                } else {
                    LogUtil.w("message isValid:false");
                }

                return;
            }
            case 28: {
                TaskExecutor executor = (TaskExecutor) receiver;
                OnceResultCallback callback = (OnceResultCallback) argument;
                WeakReference callbackRef = new WeakReference<>(callback);
                OnceResultCallback timedOut = (OnceResultCallback) callbackRef.get();
                LogUtil.d("onResponseTimeout:{}", timedOut);
                // The callback is the argument itself, held strongly, so it is null only when a
                // null callback was passed.
                if (timedOut != null) {
                    Packet request = timedOut.request;
                    // retryCount is logged in the id slot and is also the key removed from
                    // sparseCallbacks below.
                    Object[] logArgs = new Object[]{timedOut.retryCount, timedOut.timeoutMillis, request};
                    LogUtil.d("onResponseTimeout 请求超时 id:{} timeout:{} message:{}", logArgs);
                    ErrorInfo errorInfo = new ErrorInfo();
                    errorInfo.code = 0;
                    String string2 = ActivityRegistry.getApp().getString(R.string.request_error_default);
                    errorInfo.message = string2;
                    TimeoutException err = new TimeoutException(errorInfo);
                    timedOut.onError(err);
                    // Both the identifier map entry and the sparse entry are removed, so a late
                    // reply in code 27 finds no callback and logs request no found.
                    executor.pendingMessages.remove(request.getIdentifier());
                    SparseArray callbacks = executor.sparseCallbacks;
                    callbacks.remove(timedOut.retryCount);
                }

                return;
            }
            default: {
                TaskExecutor executor2 = (TaskExecutor) receiver;
                ConnectCallback listener = (ConnectCallback) argument;
                // Connects only when the network is reported up; otherwise the branch returns
                // without connecting or posting anything.
                if (ActivityRegistry.isNetworkConnected()) {
                    try {
                        executor2.client.connect(executor2.connectOptions, ActivityRegistry.getApp(), listener);
                        // The TaskRunnable with code 9 is posted only if connect returns without
                        // throwing; an exception skips it and is only logged.
                        executor2.postRunnable(new TaskRunnable(executor2, 9));
                    } catch (Exception e) {
                        LogUtil.e(e);
                    }

                }

                return;
            }
        }
    }

}
