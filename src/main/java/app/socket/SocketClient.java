/*
 * Sends JSON requests over one reusable TCP socket and exposes them as RxJava Observables. A
 * request goes through ConnectAndSendSource, which connects through RealConnectTask when needed.
 * sendMessage then frames and writes the message and arms a 15-second timeout. Replies arrive in
 * receiveLoop, which runs on the connecting thread and hands each chunk to a ReceiveTask. The
 * socket, streams, address, sequence and pendingRequests are shared between these tasks, and
 * teardown runs through SocketCleanupTask on the background handler.
 */
package app.socket;

import android.util.SparseArray;

import app.network.AddressConfig;
import app.network.BaseClient;
import app.network.JsonCodec;
import app.support.AppInfo;

import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Timeout;

import com.google.gson.JsonObject;
import com.melvilia.lib.crypto.XCryptoJNI;
import com.oblenor.lib.log.LogUtil;
import com.oblenor.lib.utils.StringUtils;

import app.net2.ReceiveTask;

import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import model.JsonConverter;


import org.json.JSONObject;

import io.reactivex.Observable;

import io.reactivex.schedulers.Schedulers;

public final class SocketClient extends BaseClient {
   public final ByteArrayOutputStream buffer;
   /**
    * Weak reference to the current Socket; a null referent counts as disconnected.
    */
   public WeakReference socketRef;
   /**
    * Cached target address; ConnectAndSendSource sets it only when null, while ConnectSource
    * overwrites it.
    */
   public InetSocketAddress address;
   public BufferedSink sink;
   public BufferedSource source;
   /**
    * Written as one byte after the length field of every frame.
    */
   public final byte version = 1;
   public final boolean encrypt = true;
   /**
    * Incremented before each send, so the first identifier is 1.
    */
   public int sequence = 0;
   public final JsonConverter codec;
   public final SparseArray pendingRequests;

   public SocketClient(AddressConfig config, JsonConverter codec) {
      this.codec = codec;
      this.pendingRequests = new SparseArray();
      this.buffer = new ByteArrayOutputStream();
   }

   public final Observable postWithObservable(final String uri, final Map params, final Class type, final boolean needEncrypt, final boolean showError) {
      LogUtil.d("postWithObservable uri:{} header:{} params:{} needEncrypt:{} showError:{}", new Object[]{uri, (Object)null, params, needEncrypt, showError});
      // params become the request body through requestWithObservable, and ResponseParser turns
      // each reply string into an instance of type.
      return this.requestWithObservable("", StringUtils.isEmpty("") ? 0 : Integer.parseInt(""), uri, (HashMap)params, needEncrypt, showError).flatMap(new ResponseParser(this.codec, type));
   }

   public final void connectSocket(String ip, int port, ConnectCallback callback) {
      LogUtil.d("realConnect ip:{} port:{}", ip, port);
      // Connecting always happens on a pool thread, which then stays in receiveLoop for the life
      // of the socket.
      AppInfo.getExecutors().poolExecutor.execute(new RealConnectTask(this, ip, port, callback, RealConnectTask.ACTION_REAL_CONNECT));
   }

   public final void receiveLoop(Socket socket, ConnectCallback callback) {
      LogUtil.d("receive socket:{} callback:{}", socket, callback);

      try {
         this.buffer.reset();

         while (!socket.isClosed() && socket.isConnected()) {
            Timeout timeout = this.source.timeout();
            timeout.clearDeadline();
            LogUtil.d("receive start");
            // Each read gets a fresh 15-second deadline, so a connection that stays idle for
            // longer fails the read and goes to the catch below.
            timeout.deadline(15L, TimeUnit.SECONDS);
            Buffer buf = new Buffer();
            // Reads at most 1024 bytes; a count of -1 means the peer closed the stream, which ends
            // the loop.
            long count = this.source.read(buf, 1024L);
            LogUtil.d("receive count:{} buf:{}", count, buf);
            if (count <= 0L) {
               break;
            }

            // Each chunk is handed with its byte count to a ReceiveTask on the pool executor, so
            // reading resumes without waiting for it.
            AppInfo.getExecutors().poolExecutor.execute(new ReceiveTask(this, buf, count));
         }

         LogUtil.d("receive end");
         socket.close();
         LogUtil.d("close end");
         // Action 1 fails the requests still pending once the connection has ended.
         SocketCleanupTask cleanupTask = new SocketCleanupTask(this, 1);
         AppInfo.getBackHandler().post(cleanupTask);
      } catch (Exception e) {
         if (callback != null) {
            // This reaches the connect callback, which may already have reported success.
            callback.onError(e);
         }

         LogUtil.e("receive message error:{}", e);
         try {
            socket.close();
         } catch (Exception closeError) {
            LogUtil.e(closeError);
         }
         AppInfo.getBackHandler().post(new SocketCleanupTask(this, 1));
      }
   }

   public final Observable requestWithObservable(final String ip, final int port, final String uri, HashMap header, final boolean needEncrypt, final boolean showError) {
      LogUtil.d("requestWithObservable ip:{} port:{} uri:{} header:{} params:{} needEncrypt:{} showError:{}", new Object[]{ip, port, uri, header, needEncrypt, showError});
      if (header == null) {
         header = new HashMap();
      }

      String body;
      // A null or empty map gives an empty body, which sendMessage later sends as {}.
      if (header.isEmpty()) {
         body = "";
      } else {
         body = ((JsonCodec)this.codec).toJson(header);
      }
      LogUtil.json(body);

      // Connect-and-send runs on the pool executor, and the whole request errors if nothing is
      // emitted within 15 seconds; results are also delivered on the pool.
      return Observable.create(new ConnectAndSendSource(this, ip, port, uri, body)).timeout(15L, TimeUnit.SECONDS).subscribeOn(Schedulers.from(AppInfo.getExecutors().poolExecutor)).observeOn(Schedulers.from(AppInfo.getExecutors().poolExecutor));
   }

   public final void sendMessage(String uri, String body, ResponseCallback callback) {
      boolean encrypt = this.encrypt;
      ++this.sequence;
      JsonObject request = new JsonObject();

      try {
         request.addProperty("uri", uri);
         request.addProperty("identifier", String.valueOf(this.sequence));
         // encrypt is always true, so a non-empty body goes out as the ciphertext member of the
         // JSON that encrypt2local returns, or as empty text when that member is missing.
         if (encrypt && !StringUtils.isEmpty(body)) {
            String encrypted = XCryptoJNI.encrypt2local(body);
            LogUtil.d("encryptData:{}", encrypted);
            encrypted = (new JSONObject(encrypted)).optString("ciphertext", "");
            LogUtil.d("encryptData:{}", encrypted);
            request.addProperty("data", encrypted);
            AppInfo.ensureApp();
         } else {
            if (StringUtils.isEmpty(body)) {
               body = "{}";
            }

            request.addProperty("data", body);
         }
      } catch (Exception e) {
         LogUtil.e(e);
      }

      String message = request.toString();
      PendingRequest pendingRequest = new PendingRequest(this.sequence, message, callback);

      LogUtil.d("send taskId:{} message:{}", this.sequence, message);
      DeferredTask deferredTask = new DeferredTask(0, this, pendingRequest);
      AppInfo.getBackHandler().post(deferredTask);
      byte connectionVersion = this.version;

      LogUtil.d("send request:{}", pendingRequest);

      try {
         // A null sink means no connection has set up streams yet, so the callback fails at once.
         if (this.sink != null) {
            byte[] messageBytes = pendingRequest.message.getBytes();
            LogUtil.d("write source:{} message byte:{} length:{}", pendingRequest.message, messageBytes, messageBytes.length);
            // the frame length counts the 4-byte length field and the version byte
            int packageLength = messageBytes.length + 5;
            LogUtil.d("write encrypt:{} length:{} version:{} data size:{}", encrypt, packageLength, connectionVersion, messageBytes.length);

            Timeout timeout = this.sink.timeout();
            timeout.clearDeadline();
            timeout.deadline(15L, TimeUnit.SECONDS);
            BufferedSink sink = this.sink;

            // asIntBuffer writes in the buffer's big-endian order at the time of the put, and the
            // later order call does not change bytes already written. A 20-byte message gives 25,
            // written as 00 00 00 19.
            ByteBuffer lengthBuffer = ByteBuffer.allocate(4);
            lengthBuffer.asIntBuffer().put(packageLength);
            lengthBuffer.order(ByteOrder.LITTLE_ENDIAN);
            sink.write(lengthBuffer.array());

            this.sink.writeByte(connectionVersion);
            this.sink.write(messageBytes);
            this.sink.flush();
            LogUtil.d("write end");

            // The timeout holds the callback only weakly and starts only after a successful flush;
            // a failed write reports its error at once with no timer.
            WeakReference<ResponseCallback> callbackRef = new WeakReference<>(pendingRequest.callback);
            TimeoutTask timeoutTask = new TimeoutTask(callbackRef, 0);
            pendingRequest.timeoutTask = timeoutTask;
            AppInfo.getBackHandler().postDelayed(timeoutTask, 15000L);
         } else {
            LogUtil.d("socket disconnect");
            pendingRequest.callback.onError(new SocketException("socket disconnect"));
         }
      } catch (Exception e) {
         LogUtil.e(e);
         pendingRequest.callback.onError(e);
      }
   }

   /**
    * Closes the socket and both streams on the background handler.
    */
   public final void stop() {
      LogUtil.d("stop");
      // If a receive loop is reading this socket, the close makes its read end, and the loop then
      // posts the action-1 cleanup that fails pending requests.
      AppInfo.getBackHandler().post(new SocketCleanupTask(this, 0));
   }
}
