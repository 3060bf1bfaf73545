/*
 * Delivers the reply to a request sent on an already open socket. It emits the response and
 * completes, or passes a failure on with tryOnError, which does nothing once the stream has ended.
 */
package app.socket;

import com.oblenor.lib.log.LogUtil;

import io.reactivex.ObservableEmitter;


public final class SendCallback implements ResponseCallback {
   public final String uri;
   public final String body;
   public final ObservableEmitter emitter;

   public SendCallback(SocketClient connection, String uri, String body, ObservableEmitter emitter) {
      this.uri = uri;
      this.body = body;
      this.emitter = emitter;
   }

   @Override
   public void onError(Exception e) {
      LogUtil.e("uri:{} body:{} error:{}", this.uri, this.body, e);
      this.emitter.tryOnError(e);
   }

   @Override
   public void onSuccess(String response) {
      LogUtil.d("send uri:{} realBody:{}", this.uri, this.body);
      LogUtil.d("recv:{}", response);
      ObservableEmitter emitter = this.emitter;
      emitter.onNext(response);
      emitter.onComplete();
   }
}
