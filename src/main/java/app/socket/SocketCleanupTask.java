/*
 * Runs on the background handler to tear down socket state. Action 0 closes the socket and both
 * streams; any other action fails every pending request that can still be reached. Posting through
 * the same handler as the timeout tasks lets removeCallbacks cancel a timeout that has not run
 * yet.
 */
package app.socket;

import android.util.SparseArray;

import app.support.AppInfo;

import com.oblenor.common.executor.net.exception.TimeoutException;
import com.oblenor.lib.log.LogUtil;
import com.oblenor.lib.utils.ActivityRegistry;
import com.oblenor.melvilia.R;

import java.lang.ref.WeakReference;
import java.net.Socket;

import model.ErrorInfo;

public final class SocketCleanupTask implements Runnable {
    public final int action;
    public final SocketClient connection;

    public SocketCleanupTask(SocketClient conn, int action) {
        this.action = action;
        this.connection = conn;
    }

    @Override
    public void run() {
        switch (action) {
            case 0: { // CLEANUP_SOCKET
                // Each close has its own try, so a failure closing one resource does not skip the
                // others. The fields stay set, and a later request sees the socket as closed and
                // reconnects.
                if (connection.socketRef != null) {
                    Socket socket = (Socket) connection.socketRef.get();
                    if (socket != null) {
                        try {
                            socket.close();
                        } catch (Exception e) {
                            LogUtil.e(e);
                        }
                    }
                }
                if (connection.sink != null) {
                    try {
                        connection.sink.close();
                    } catch (Exception e) {
                        LogUtil.e(e);
                    }
                }
                if (connection.source != null) {
                    try {
                        connection.source.close();
                    } catch (Exception e) {
                        LogUtil.e(e);
                    }
                }
                break;
            }

            default: { // PROCESS_REQUESTS
                // Each value is read as a weak reference to a PendingRequest; cleared references
                // are skipped, but the clear below still removes them.
                SparseArray array = connection.pendingRequests;
                LogUtil.d("onDisConnected request size:{}", array.size());
                if (array.size() > 0) {
                    for (int i = 0; i < array.size(); i++) {
                        int key = array.keyAt(i);
                        WeakReference<PendingRequest> requestRef = (WeakReference) array.get(key);
                        if (requestRef != null) {
                            PendingRequest request = requestRef.get();
                            if (request != null) {
                                ResponseCallback callback = request.callback;
                                // Cancelling the timeout first keeps the callback from getting a
                                // second error when the timer would fire.
                                if (request.timeoutTask != null) {
                                    AppInfo.getBackHandler().removeCallbacks(request.timeoutTask);
                                }
                                // The error is a TimeoutException with code 0 and the default
                                // request error text, matching what TimeoutTask reports for a slow
                                // reply.
                                ErrorInfo error = new ErrorInfo();
                                error.code = 0;
                                error.message = ActivityRegistry.getContext().getString(R.string.request_error_default);
                                TimeoutException exception = new TimeoutException(error);
                                callback.onError(exception);
                            }
                        }
                    }
                    // Clearing after the loop drops every entry, so a later cleanup cannot fail
                    // the same request twice.
                    array.clear();
                }
                break;
            }
        }
    }
}
