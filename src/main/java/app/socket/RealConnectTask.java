/*
 * Runs connection work on a pool thread. Action 0 replaces the client's socket and streams,
 * reports success, then stays in receiveLoop until the socket ends. Any other action just calls
 * connectSocket, which queues a new task with action 0.
 */
package app.socket;

import com.oblenor.lib.log.LogUtil;

import java.lang.ref.WeakReference;
import java.net.Socket;

import okio.Okio;

public final class RealConnectTask implements Runnable {
    public final SocketClient connection;
    public final String ip;
    public final int port;
    public final ConnectCallback callback;
    public final int action;

    public static final int ACTION_REAL_CONNECT = 0;
    public static final int ACTION_CONNECT_SOCKET = 1;

    public RealConnectTask(SocketClient connection, String ip, int port, ConnectCallback callback, int action) {
        this.action = action;
        this.connection = connection;
        this.ip = ip;
        this.port = port;
        this.callback = callback;
    }

    @Override
    public void run() {
        switch (action) {
            case ACTION_REAL_CONNECT:
                realConnectTask();
                break;
            
            default:
                connectSocketTask();
                break;
        }
    }

    private void realConnectTask() {
        try {
            LogUtil.d("realConnect ip:{} port:{}", ip, port);
            
            // Close existing socket if any
            if (connection.socketRef != null) {
                // Closing the earlier socket ends any receive loop still reading from it.
                Socket existingSocket = (Socket) connection.socketRef.get();
                if (existingSocket != null) {
                    existingSocket.close();
                }
            }

            // Create new socket connection
            Socket socket = new Socket(ip, port);
            // Only a weak reference is stored; the local variable keeps the socket strongly
            // reachable while receiveLoop runs.
            connection.socketRef = new WeakReference<>(socket);
            
            // Initialize streams
            connection.sink = Okio.buffer(Okio.sink(socket));
            connection.source = Okio.buffer(Okio.source(socket));
            
            LogUtil.d("realConnect connected ip:{} port:{}", ip, port);
            
            // Notify connection success
            if (callback != null) {
                // onConnected runs after the streams are set, so a callback that sends at once
                // finds a usable sink. It also runs before receiveLoop, which blocks until the
                // socket ends.
                callback.onConnected();
            }
            
            LogUtil.d("onConnected");
            
            // The same callback goes into receiveLoop, which reports read failures through its
            // onError.
            connection.receiveLoop(socket, callback);
            
        } catch (Exception e) {
            // receiveLoop catches its own exceptions, so this path handles failures in closing the
            // old socket, connecting or opening the streams.
            if (callback != null) {
                callback.onError(e);
            }
            LogUtil.e("connect error:{}", e);
        }
    }

    private void connectSocketTask() {
        connection.connectSocket(ip, port, callback);
    }
}
