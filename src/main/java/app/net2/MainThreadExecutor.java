/*
 * Runs commands on the main thread by posting them to the app's main Handler.
 */
package app.net2;

import android.os.Handler;

import app.support.AppInfo;

import com.oblenor.lib.log.LogUtil;

public final class MainThreadExecutor extends TaskExecutor {

	@Override
	public final void execute(Runnable command) {
		LogUtil.d("execute:{}", command);
		Handler mainHandler = AppInfo.getMainHandler();
		mainHandler.post(command);
	}

	@Override
	public final void postDelayed(Runnable command, long delayMillis) {
		LogUtil.d("execute:{} delayMillis:{}", command, delayMillis);
		// Posts directly with the delay instead of using the base class's back-handler
		// ReceiveTask.
		AppInfo.getMainHandler().postDelayed(command, delayMillis);
	}
}
