/*
 * Bridges a fresh connection to the first request. Once connected, it sends the stored uri and
 * body and routes the reply to the emitter; a connection failure errors the emitter.
 */
package app.socket;

import app.support.AppInfo;

import com.oblenor.lib.log.LogUtil;

import io.reactivex.ObservableEmitter;


public final class ConnectAndSendCallback implements ConnectCallback {
   public final SocketClient connection;
   public final String uri;
   public final String body;
   public final ObservableEmitter emitter;

   public ConnectAndSendCallback(SocketClient connection, String uri, String body, ObservableEmitter emitter) {
      this.connection = connection;
      this.uri = uri;
      this.body = body;
      this.emitter = emitter;
   }

   @Override
   public void onConnected() {
      // send the pending request once the socket is connected
      AppInfo.getExecutors().poolExecutor.execute(() -> this.connection.sendMessage(this.uri, this.body, new LoggingSendCallback(this, this.uri, this.body, this.emitter)));
   }

   @Override
   public void onError(Exception e) {
      ObservableEmitter emitter = this.emitter;
      LogUtil.e("uri:{} body:{} disConnected error:{} isDisposed:{}", this.uri, this.body, e, emitter.isDisposed());
      // tryOnError is used because this callback is also handed to receiveLoop, so an error can
      // arrive after the emitter has already finished.
      emitter.tryOnError(e);
   }
}
