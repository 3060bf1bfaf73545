/*
 * Collects descriptive strings about the running client: the application's name, channel and
 * version, the device's name, model, kernel, OS version and unique id, and a user id and nickname.
 * Every field has a setter and none has a getter in the shown code. The constructor assigns
 * nothing, so each field stays null until its setter is called.
 */
package com.oblenor.common.entity;

/**
 * 客户端信息
 *
 */
public final class ClientInfo extends BaseEntity {

    private String appChannel;
    private String appName;
    /**
     * The version code is kept as text here, unlike the integer version code in the release
     * records.
     */
    private String appVersionCode;
    private String appVersionName;
    private String deviceKernel;
    private String deviceModel;
    private String deviceName;
    private String deviceUuid;
    private String deviceVersion;
    private String userInfoId;
    private String userInfoNickname;

    public ClientInfo() {
        super();
    }

    public final void setAppChannel(String appChannel) {
        this.appChannel = appChannel;
    }

    public final void setAppName(String name) {
        this.appName = name;
    }

    public final void setAppVersionCode(String appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    public final void setAppVersionName(String appVersionName) {
        this.appVersionName = appVersionName;
    }

    public final void setDeviceKernel(String deviceKernel) {
        this.deviceKernel = deviceKernel;
    }

    public final void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public final void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public final void setDeviceUuid(String uuid) {
        this.deviceUuid = uuid;
    }

    public final void setDeviceVersion(String deviceVersion) {
        this.deviceVersion = deviceVersion;
    }

    public final void setUserInfoId(String id) {
        this.userInfoId = id;
    }

    public final void setUserInfoNickname(String name) {
        this.userInfoNickname = name;
    }
}
