/*
 * Write callback for one fragment of a request. Once a fragment is fully sent, it either schedules
 * the next fragment through BlufiPostTask after 150 ms or, after the last one, checks the head of
 * client.requestQueue to decide whether to wait for a reply. On failure, request.version serves as
 * a retry counter, with each retry posted after 500 ms. When retries run out, the head request is
 * failed with a GattException, removed and has its timeout cancelled. The queue then moves on
 * through continueRequest. resetState runs after every failure, whether or not it is retried.
 */
package app.bluetooth.ble;

import com.clj.fastble.data.BleDevice;
import com.oblenor.lib.log.LogUtil;

import java.lang.ref.Reference;
import java.util.Map;

/**
 * 写操作回调
 */
public final class BlufiWriteCallback extends com.clj.fastble.callback.BleWriteCallback {
    public final BleClient client;
    /**
     * The fragment number this callback was created for; the next fragment is sequence + 1.
     */
    public final int sequence;
    public final RequestBuffer request;
    public final BleDevice device;

    @Override
    public final void onWriteSuccess(int current, int total, byte[] justWrite) {
        LogUtil.d("onWriteSuccess current:{} total:{} length:{} justWrite:{}", current, total, justWrite.length, justWrite);
        client.listenerHelper.onWriteSuccess(current, total, justWrite);
        // current equals total once the last piece of this fragment's write has gone out; earlier
        // calls only log progress.
        if (current == total) {
            LogUtil.d("number:{} success", sequence);
            int number = sequence + 1;
            // 处理分包
            if (request.getPayload(number) != null) {
                LogUtil.d("分包 继续发送 next number:{}", number);
                // Passes the current sequence; BlufiPostTask adds 1 when it calls realWrite.
                BlufiPostTask writeTask = new BlufiPostTask(this, device, request, sequence);
                BleClient.postDelayed2(writeTask, 150);
                return;
            }
            // 检测超时/等待应答
            Map.Entry<Long, RequestBuffer> requestEntry = (Map.Entry<Long, RequestBuffer>) client.requestQueue.peek();
            RequestBuffer queuedRequest = null;
            if (requestEntry != null) {
                queuedRequest = requestEntry.getValue();
            }
            // Acts only when the request just written is still at the head of the queue; otherwise
            // it only logs.
            boolean isEqual = queuedRequest != null && request.id == queuedRequest.id;
            if (isEqual) {
                LogUtil.w("request found taskId:{}", queuedRequest.id);
                if (!(queuedRequest instanceof ByteResultHandler)) {
                    LogUtil.d("等待响应/超时");
                    return;
                }
                ByteResultHandler byteHandler = (ByteResultHandler) queuedRequest;
                // A ByteResultHandler with requestId >= 0 expects a reply, so it waits for the
                // response or the timeout; a negative id goes on to the follow-up task posted
                // below.
                if (byteHandler.requestId >= 0) {
                    LogUtil.d("等待响应/超时");
                    return;
                }
                BleClient.postDelayed2(new androidx.room.TaskDispatcher(this, queuedRequest, requestEntry, 5), 150);
            } else {
                LogUtil.w("request taskId:{} no found", request.id);
            }
        } else {
            LogUtil.d("发送中......");
        }
    }

    @Override
    public final void onWriteFailure(com.clj.fastble.exception.BleException exception) {
        // Post-decrement makes version the count of retries left. Example: with version 2, the
        // first two failures retry (2 > 0, then 1 > 0) and the third gives up, leaving version at
        // -1.
        if (request.version-- > 0) {
            LogUtil.d("发送失败 重试");
            androidx.room.TaskDispatcher task = new androidx.room.TaskDispatcher(this, device, request, 4);
            BleClient.postDelayed2(task, 500);
        } else {
            client.listenerHelper.onWriteFailure(exception);
            LogUtil.d("发送失败");
            // 检测超时/等待应答
            Map.Entry<Long, RequestBuffer> requestEntry = (Map.Entry<Long, RequestBuffer>) client.requestQueue.peek();
            RequestBuffer current = null;
            if(requestEntry!=null){
                current = requestEntry.getValue();
            }
            boolean isEqual = current!=null && request.id == current.id;
            if (isEqual) {
                if (current instanceof ByteResultHandler) {
                    LogUtil.w("request found type:{}", ((ByteResultHandler) current).flags);
                    ((ByteResultHandler) current).onError(new GattException(exception));
                } else if (current instanceof EntityResultHandler) {
                    ((EntityResultHandler) current).onError(new GattException(exception));
                } else {
                    LogUtil.w("request no found");
                }
                // 结束
                client.requestQueue.remove(requestEntry);
                Reference<Runnable> sourceRef = request.sourceRef;
                if (sourceRef != null) {
                    Runnable timeoutTask = sourceRef.get();
                    if (timeoutTask != null) {
                        BleClient.cancel(timeoutTask);
                    } else {
                        LogUtil.w("timeout runnable");
                    }
                } else {
                    LogUtil.w("timeout runnable");
                }
            }
            // continue request
            client.continueRequest();
        }
        // Runs on both the retry and the give-up paths.
        BleClient.resetState(client);
    }

    public BlufiWriteCallback(BleClient client, int sequence, RequestBuffer request, BleDevice device) {
        this.client = client;
        this.sequence = sequence;
        this.request = request;
        this.device = device;
    }
}
