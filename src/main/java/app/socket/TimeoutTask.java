/*
 * Runnable whose action picks the work. For action 0 it fails a request whose reply has not
 * arrived, using the same TimeoutException, code 0 and default error text as the disconnect
 * cleanup. The callback is held weakly, so a callback that has already been collected gets
 * nothing.
 */
package app.socket;

import com.oblenor.common.executor.net.exception.TimeoutException;
import com.oblenor.lib.log.LogUtil;
import com.oblenor.lib.react.module.SplashViewModule;
import com.oblenor.lib.utils.ActivityRegistry;
import com.oblenor.melvilia.R;

import java.lang.ref.WeakReference;

import model.ErrorInfo;

/**
 * Action 0 reports a response timeout, 1 shows and others hide the splash (SplashViewModule).
 */
public final class TimeoutTask implements Runnable {
   public final int action;
   public final WeakReference targetRef;

   public TimeoutTask(WeakReference ref, int task) {
      this.action = task;
      this.targetRef = ref;
   }

   @Override
   public void run() {
      switch (this.action) {
         case 0:
            // sendMessage posts this with action 0 fifteen seconds after a successful write.
            if (this.targetRef != null) {
               ResponseCallback callback = (ResponseCallback)this.targetRef.get();
               LogUtil.d("response timeout:{}", callback);
               if (callback != null) {
                  ErrorInfo error = new ErrorInfo();
                  error.code = 0;
                  error.message = ActivityRegistry.getContext().getString(R.string.request_error_default);
                  TimeoutException exception = new TimeoutException(error);
                  callback.onError(exception);
               }
            }
            break;
         case 1:
            SplashViewModule.showFromReference(this.targetRef);
            break;
         default:
            SplashViewModule.hideFromReference(this.targetRef);
      }
   }
}
