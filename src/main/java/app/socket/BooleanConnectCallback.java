/*
 * Reports a connection attempt to an RxJava emitter as a single Boolean, true on connect and false
 * on error, followed by completion either way, so the stream never errors.
 */
package app.socket;

import io.reactivex.ObservableEmitter;


public final class BooleanConnectCallback implements ConnectCallback {
   public final ObservableEmitter emitter;

   public BooleanConnectCallback(SocketClient connection, ObservableEmitter emitter) {
      this.emitter = emitter;
   }

   @Override
   public void onConnected() {
      Boolean result = true;
      ObservableEmitter emitter = this.emitter;
      emitter.onNext(result);
      emitter.onComplete();
   }

   @Override
   public void onError(Exception e) {
      Boolean result = false;
      ObservableEmitter emitter = this.emitter;
      emitter.onNext(result);
      emitter.onComplete();
   }
}
