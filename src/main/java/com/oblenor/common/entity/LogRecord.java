/*
 * Describes one client log entry: three long timestamps; the log's id, event id, level, type,
 * module, class, line and text; the network carrier code, IPs and state; and CPU, disk and memory
 * descriptions. Values are pushed in through setters, and none is read back in the shown code. No
 * field carries @SerializedName, so any JSON form uses the field names as keys.
 */
package com.oblenor.common.entity;

/**
 * 客户端日志信息
 *
 */
public final class LogRecord extends BaseEntity {

    /**
     * The setters for these three longs store whatever value they are given, with no unit or range
     * check.
     */
    private long dateRunTime;
    private long dateStartupTime;
    private long dateTime;

    private String logInfoClassName;
    private String logInfoContent;
    private String logInfoEventId;
    private String logInfoId;
    private String logInfoLevel;
    /**
     * The line is kept as a String, not a number, so any text can be stored.
     */
    private String logInfoLine;
    private String logInfoModule;
    private String logInfoType;

    private String networkMNC;
    private String networkPrivateIP;
    private String networkPublicIP;
    private String networkState;

    private String systemCpu;
    private String systemDisk;
    private String systemMemory;

    public LogRecord() {
        super();
    }

    /**
     * Takes no value and always stores the literal "unknown". No method in the shown code stores
     * any other CPU value.
     */
    public final void resetSystemCpu() {
        this.systemCpu = "unknown";
    }

    public final void setDateRunTime(long dateRunTime) {
        this.dateRunTime = dateRunTime;
    }

    public final void setDateStartupTime(long dateStartupTime) {
        this.dateStartupTime = dateStartupTime;
    }

    public final void setDateTime(long dateTime) {
        this.dateTime = dateTime;
    }

    public final void setLogInfoClassName(String clazz) {
        this.logInfoClassName = clazz;
    }

    public final void setLogInfoContent(String content) {
        this.logInfoContent = content;
    }

    public final void setLogInfoEventId(String id) {
        this.logInfoEventId = id;
    }

    public final void setLogInfoId(String id) {
        this.logInfoId = id;
    }

    public final void setLogInfoLevel(String level) {
        this.logInfoLevel = level;
    }

    public final void setLogInfoLine(String line) {
        this.logInfoLine = line;
    }

    public final void setLogInfoModule(String module) {
        this.logInfoModule = module;
    }

    public final void setLogInfoType(String type) {
        this.logInfoType = type;
    }

    public final void setNetworkMNC(String mnc) {
        this.networkMNC = mnc;
    }

    public final void setNetworkPublicIP(String ip) {
        this.networkPublicIP = ip;
    }

    public final void setNetworkState(String state) {
        this.networkState = state;
    }

    public final void setSystemDisk(String disk) {
        this.systemDisk = disk;
    }

    public final void setSystemMemory(String memory) {
        this.systemMemory = memory;
    }
}
