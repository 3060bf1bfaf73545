/*
 * Holds one server host and its TCP, SSL, WebSocket and secure WebSocket port numbers, which start
 * as an empty string and zeros. Every port can be set, but only the host and the TCP and SSL ports
 * can be read back.
 */
package com.oblenor.common.entity;

/**
 * 服务器地址信息
 *
 */
public final class ServerAddress extends BaseEntity {

    private String ip;
    private int sslPort;
    private int tcpPort;
    private int wsPort;
    private int wssPort;

    public ServerAddress() {
        this.ip = "";
        this.sslPort = 0;
        this.tcpPort = 0;
        this.wsPort = 0;
        this.wssPort = 0;
    }

    public final String getIp() {
        return this.ip;
    }

    public final int getSslPort() {
        return this.sslPort;
    }

    public final int getTcpPort() {
        return this.tcpPort;
    }

    public final void setIp(String ip) {
        this.ip = ip;
    }

    public final void setSslPort(int port) {
        this.sslPort = port;
    }

    public final void setTcpPort(int port) {
        this.tcpPort = port;
    }

    public final void setWsPort(int port) {
        this.wsPort = port;
    }

    public final void setWssPort(int port) {
        this.wssPort = port;
    }
}
