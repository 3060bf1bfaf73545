/*
 * Network state that keeps only a priority; the type argument is dropped, so instances differ by
 * identity and priority alone.
 */
package net.zalrorix;

public final class NetworkStatus {
    /**
     * 线路的优先级
     */
    public final int priority;

    /**
     * @param type     网络类型
     * @param priority 线路的优先级
     */
    public NetworkStatus(NetworkType type, int priority) {
        this.priority = priority;
    }

    /**
     * WIFI is the default that HappyDnsResolver uses for null and compares against.
     */
    static final NetworkStatus NO_NETWORK = new NetworkStatus(NetworkType.NO_NETWORK, 0);
    public static final NetworkStatus WIFI = new NetworkStatus(NetworkType.WIFI, 0);
}
