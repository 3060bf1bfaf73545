/*
 * Groups three executors: one that posts to the main thread, AsyncTask's serial executor, which
 * runs commands one at a time in order, and AsyncTask's thread pool, which runs them concurrently.
 */
package app.net2;

import android.os.AsyncTask;

public final class TaskExecutors {

	public final TaskExecutor mainExecutor;
	public final TaskExecutor serialExecutor;
	public final TaskExecutor poolExecutor;

	public TaskExecutors() {
		this(new MainThreadExecutor(),
				new TaskExecutor(AsyncTask.SERIAL_EXECUTOR),
				new TaskExecutor(AsyncTask.THREAD_POOL_EXECUTOR));
	}

	private TaskExecutors(TaskExecutor mainExecutor,
	                      TaskExecutor serialExecutor,
	                      TaskExecutor poolExecutor) {

		this.mainExecutor = mainExecutor;
		this.serialExecutor = serialExecutor;
		this.poolExecutor = poolExecutor;
	}

}
