/*
 * Delivers the reply to a request sent right after a fresh connect. The response string is emitted
 * and the stream completed; an error is logged with the emitter's disposed state and passed on
 * through tryOnError, which does nothing once the stream has ended.
 */
package app.socket;

import com.oblenor.lib.log.LogUtil;

import io.reactivex.ObservableEmitter;


public final class LoggingSendCallback implements ResponseCallback {
   public final String uri;
   public final String body;
   public final ObservableEmitter emitter;

   public LoggingSendCallback(ConnectAndSendCallback connection, String uri, String body, ObservableEmitter emitter) {
      this.uri = uri;
      this.body = body;
      this.emitter = emitter;
   }

   @Override
   public void onError(Exception e) {
      ObservableEmitter emitter = this.emitter;
      LogUtil.e("uri:{} body:{} connect error:{} isDisposed:{}", this.uri, this.body, e, emitter.isDisposed());
      emitter.tryOnError(e);
   }

   @Override
   public void onSuccess(String response) {
      ObservableEmitter emitter = this.emitter;
      LogUtil.d("send uri:{} realBody:{} connect success isDisposed:{}", this.uri, this.body, emitter.isDisposed());
      LogUtil.d("recv:{}", response);
      emitter.onNext(response);
      emitter.onComplete();
   }
}
