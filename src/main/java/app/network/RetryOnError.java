/*
 * Decides for each error whether to retry. A RetryException within budget returns a timer
 * observable that fires after the delay. Any other error is logged and re-emitted, which ends the
 * stream.
 */
package app.network;

import io.reactivex.internal.operators.observable.ObservableTimer;
import com.oblenor.lib.log.LogUtil;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public final class RetryOnError implements io.reactivex.functions.Function {

  public final RetryWithDelay retryWithDelay;

  public RetryOnError(RetryWithDelay retryWithDelay){
    this.retryWithDelay = retryWithDelay;
  }
  
  @Override
  public Object apply(Object error){
    Throwable throwable = (Throwable) error;
    if (throwable instanceof RetryException) {
      // With maxRetries 3, retryCount becomes 1, 2 and 3 and each of those errors retries, while
      // the fourth error fails. With maxRetries 0 and needContinue true, the short-circuit skips
      // the increment, so retries never stop.
      if ((retryWithDelay.maxRetries == 0 &&
          ((RetryException) throwable).needContinue) ||
          ++retryWithDelay.retryCount <= retryWithDelay.maxRetries) {
        // Emit once after the delay so that the source gets re-subscribed
        LogUtil.d("retry try after {} millisecond, retry count {} isNeedContinue:{}",
                retryWithDelay.delayMillis, retryWithDelay.retryCount, ((RetryException) throwable).needContinue);
        long delay = retryWithDelay.delayMillis;
        TimeUnit unit = TimeUnit.MILLISECONDS;
        Scheduler scheduler = Schedulers.computation();
        if (unit == null) {
          throw new NullPointerException("unit is null");
        }
        if (scheduler == null) {
          throw new NullPointerException("scheduler is null");
        }
        // A negative delay is clamped to zero.
        return new ObservableTimer(Math.max(delay, 0L), unit, scheduler);
      }
    }
    LogUtil.e(throwable);

    return io.reactivex.Observable.error(throwable);
  }
}
