/*
 * Executor that forwards commands to an optional delegate and can delay them through the app's
 * back Handler.
 */
package app.net2;

import android.os.Handler;

import app.support.AppInfo;

import com.oblenor.lib.log.LogUtil;

import java.util.concurrent.Executor;

public class TaskExecutor implements Executor {

	public final Executor delegate;

	public TaskExecutor() {
		delegate = null;
	}

	public TaskExecutor(Executor delegate) {
		this.delegate = delegate;
	}

	@Override
	public void execute(Runnable command) {
		LogUtil.d("execute command:{}", command);
		// A null command only calls AppInfo.ensureApp; with no delegate, a non-null command is
		// dropped.
		if (command == null) {
			AppInfo.ensureApp();
		} else if (delegate != null) {
			delegate.execute(command);
		}
	}

	public void postDelayed(Runnable command, long delayMillis) {
		LogUtil.d("execute command:{} delayMillis:{}", command, delayMillis);
		Handler backHandler = AppInfo.getBackHandler();
		// The kind-0 ReceiveTask later calls this.execute, so an overriding subclass still picks
		// the thread.
		Runnable r = new ReceiveTask(this, delayMillis, command);
		backHandler.postDelayed(r, delayMillis);
	}

}
