/*
 * Finds the local address used for outgoing traffic and remembers the last one seen, so
 * HappyDnsResolver can detect a network change.
 */
package net.zalrorix;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetAddress;

public final class NetUtils {

    public static String localIp = "";
    /**
     * 获取本地IP函数
     *
     * @return 本地IP地址
     */
    public static String getLocalIp() {
        try {
            /**returns the local (source) address */
            DatagramSocket socket = new DatagramSocket();
            // Connecting a UDP socket sends no packet; it only makes the system pick a route,
            // whose source address is read next.
            socket.connect(InetAddress.getByName("114.114.114.114"), 53);
            String ip = socket.getLocalAddress().getHostAddress();
            socket.close();
            return ip;
        } catch (IOException e) {
            e.printStackTrace();
        }
        // An empty string signals failure and never counts as a change in refreshLocalIp.
        return "";
    }

    public static boolean refreshLocalIp() {
        // The compare and update happen under the class lock, so only one of two threads seeing
        // the same change gets true.
        synchronized (NetUtils.class) {
            String ip = NetUtils.getLocalIp();
            if (!ip.equals(localIp)) {
                localIp = ip;
                return true;
            }
        }
        return false;
    }
}
