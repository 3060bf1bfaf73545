/*
 * Connects the client without sending anything and emits whether it worked as a Boolean. It
 * overwrites the cached address, then runs RealConnectTask with action 1, which calls
 * connectSocket and so queues the actual connect as a second pool task.
 */
package app.socket;

import app.support.AppInfo;

import java.net.InetSocketAddress;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public final class ConnectSource implements ObservableOnSubscribe {
   public final SocketClient connection;
   public final String ip;
   public final int port;

   public ConnectSource(SocketClient connection, String ip, int port) {
      this.connection = connection;
      this.ip = ip;
      this.port = port;
   }

   @Override
   public void subscribe(ObservableEmitter emitter) {
      String ip = this.ip;
      int port = this.port;
      SocketClient connection = this.connection;
      BooleanConnectCallback callback = new BooleanConnectCallback(connection, emitter);
      connection.address = new InetSocketAddress(ip, port);
      AppInfo.getExecutors().poolExecutor.execute(new RealConnectTask(connection, ip, port, callback, 1));
   }
}
