/*
 * Logs the kind together with the current connected flag, then maps the kind to one TaskExecutor
 * call. Kinds 0 and 3 share connect, and any unlisted kind does nothing beyond the log.
 */
package devicedata;

import com.oblenor.lib.log.LogUtil;

/**
 * One step on the realtime link, chosen by kind: 0 and 3 open it (at start with a signed-in
 * user), 6 closes the link, 9 subscribes the session topics once connected.
 */
public final class TaskRunnable implements Runnable {
    public final TaskExecutor executor;
    public final int kind;

    public TaskRunnable(TaskExecutor executor, int kind) {
        this.executor = executor;
        this.kind = kind;
    }

    @Override
    public void run() {
        LogUtil.d("mqtt task kind:{} connected:{}", kind, executor.connected);
        switch (kind) {
            case 0:
            case 3:
                executor.connect();
                break;
            case 6:
                executor.release();
                break;
            case 9:
                executor.subscribeTopics();
                break;
            default:
                break;
        }
    }
}
