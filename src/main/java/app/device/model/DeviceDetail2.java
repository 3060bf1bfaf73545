/*
 * Holds the detail response for a single device, parsed by Gson: binding and lock state with an
 * optional LockInfo, init flags, name, model, versions, serial code, MAC, the optional
 * NetworkInfo2 in staInfo, and four status numbers. Device declares setters for onlineStatus,
 * connectStatus, workStatus and errorCode, so a caller can copy these four onto a list entry.
 * Nullable reference fields stay null when their keys are absent.
 */
package app.device.model;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

public final class DeviceDetail2 extends com.oblenor.common.entity.TypedItem {

    /**
     * 是否绑定
     */
    @SerializedName("bound")
    private boolean bound;

    /**
     * 硬件版本
     */
    @SerializedName("hardwareVer")
    @Nullable
    private String hardwareVer;

    /**
     * 是否初始化完成
     */
    @SerializedName("initStep")
    private boolean initStep;

    /**
     * 锁机说明
     */
    @SerializedName("lockInfo")
    @Nullable
    private LockInfo lockInfo;

    /**
     * 是否锁机
     */
    @SerializedName("locked")
    private boolean locked;

    /**
     * 设备型号
     */
    @SerializedName("model")
    @Nullable
    private String model;

    /**
     * 设备名称
     */
    @SerializedName("name")
    @Nullable
    private String name;
    /**
     * 是否需要初始化设备
     */
    @SerializedName("needInit")
    private boolean needInit;

    /**
     * 设备的MAC地址
     */
    @SerializedName("netMacAddress")
    @Nullable
    private String netMacAddress;

    /**
     * 设备码
     */
    @SerializedName("snCode")
    @Nullable
    private String snCode;
    /**
     * 设备网络信息
     */
    @SerializedName("staInfo")
    @Nullable
    private NetworkInfo2 staInfo;

    /**
     * 设备状态
     */
    @SerializedName("status")
    private int status;
    /**
     * 在线状态
     */
    @SerializedName("onlineStatus")
    private final int onlineStatus;

    /**
     * 连接状态
     */
    @SerializedName("connectStatus")
    private int connectStatus;

    /**
     * 工作状态
     */
    @SerializedName("workStatus")
    private int workStatus;

    /**
     * 故障码
     */
    @SerializedName("errorCode")
    private int errorCode;

    /**
     * 设备版本
     */
    @SerializedName("version")
    @Nullable
    private String version;

    /**
     * Starts onlineStatus at 1, a value for which isOnline returns false.
     */
    public DeviceDetail2() {
        this.onlineStatus = 1;
    }

    public boolean isBound() {
        return this.bound;
    }

    public String getHardwareVer() {
        return this.hardwareVer;
    }

    /**
     * Null when the response carries no lockInfo; check before reading it.
     */
    public LockInfo getLockInfo() {
        return this.lockInfo;
    }

    public boolean isLocked() {
        return this.locked;
    }

    public String getModel() {
        return this.model;
    }

    public String getName() {
        return this.name;
    }

    public boolean isNeedInit() {
        return this.needInit;
    }

    public int getOnlineStatus() {
        return this.onlineStatus;
    }

    public int getConnectStatus() {
        return this.connectStatus;
    }

    public int getWorkStatus() {
        return this.workStatus;
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    /**
     * Nullable, like the other reference getters here: returns null when snCode was absent.
     */
    public String getSnCode() {
        return this.snCode;
    }

    public String getVersion() {
        return this.version;
    }

    /**
     * Online only when onlineStatus is above 1: 2 gives true, while 1 or 0 gives false. This rule
     * reads onlineStatus, unlike Device.isOnline, which reads status and excludes 2.
     */
    public boolean isOnline() {
        return this.onlineStatus > 1;
    }
}
