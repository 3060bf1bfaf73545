/*
 * Starts one request when subscribed. If the client's socket is open, it sends straight away;
 * otherwise it connects first and sends from the connect callback. Both paths finish the emitter
 * through the callback they pass.
 */
package app.socket;

import com.oblenor.lib.log.LogUtil;

import java.net.InetSocketAddress;
import java.net.Socket;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public final class ConnectAndSendSource implements ObservableOnSubscribe {
   public final SocketClient connection;
   public final String ip;
   public final int port;
   public final String uri;
   public final String body;

   public ConnectAndSendSource(SocketClient connection, String ip, int port, String uri, String body) {
      this.connection = connection;
      this.ip = ip;
      this.port = port;
      this.uri = uri;
      this.body = body;
   }

   @Override
   public void subscribe(ObservableEmitter emitter) {
      SocketClient connection = this.connection;
      boolean connected = false;
      // The socket counts as connected only when the weak reference still holds it and it is open
      // and connected, so a socket closed by stop leads to a reconnect.
      if (connection.socketRef != null) {
         Socket socket = (Socket) connection.socketRef.get();
         if (socket != null && !socket.isClosed() && socket.isConnected()) {
            connected = true;
         }
      }

      LogUtil.d("connected:{}", connected);
      String uri = this.uri;
      String body = this.body;
      if (!connected) {
         // The address is set only once, so later subscriptions reuse the first ip and port even
         // when theirs differ.
         if (connection.address == null) {
            connection.address = new InetSocketAddress(this.ip, this.port);
         }

         connection.connectSocket(connection.address.getHostName(), connection.address.getPort(), new ConnectAndSendCallback(connection, uri, body, emitter));
      } else {
         connection.sendMessage(uri, body, new SendCallback(connection, uri, body, emitter));
      }
   }
}
