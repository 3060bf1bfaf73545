/*
 * Holds one device entry from a list response, parsed by Gson. A device is identified by its group
 * id and device id together, which getUniqueKey joins into one string. Online state comes from the
 * numeric status field. The four transient fields are never parsed: callers fill them through
 * their setters after reading the device's detail, and a newly parsed Device has them at 0.
 */
package app.device.model;

import com.google.gson.annotations.SerializedName;
import com.oblenor.common.entity.BaseEntity;
import com.oblenor.lib.utils.StringUtils;

import java.util.Locale;

import media.ImageInfo;

public final class Device extends BaseEntity {
    /**
     * 设备ID
     */
    @SerializedName("id")
    private long id = 0;
    /**
     * 群组ID
     */
    @SerializedName("groupId")
    private Long groupId = 0L;
    /**
     * 设备型号
     */
    @SerializedName("model")
    private String model = "";
    /**
     * 设备名称
     */
    @SerializedName("name")
    private String name = "";

    /**
     * 缩略图
     */
    @SerializedName("thumb")
    private ImageInfo thumb;

    /**
     * 设备版本
     */
    @SerializedName("version")
    private String version;

    /**
     * 是否为拥有者
     */
    @SerializedName("isOwner")
    private boolean owner = false;

    /**
     * 设备状态
     */
    @SerializedName("status")
    private int status = 0;

    /**
     * Product family ("catta", "catspring" ...), null when the list entry has none
     */
    @SerializedName("product")
    private String product;

    /**
     * The group the device is in, with the user's role in it
     */
    @SerializedName("group")
    private MemberInfo group;

    /**
     * Mapped from the JSON keys isBound and hasGuide; each stays false when its key is absent.
     */
    @SerializedName("isBound")
    private boolean bound = false;

    @SerializedName("hasGuide")
    private boolean guide = false;

    /**
     * The state last read from the device's detail (statusInfo); the info page keeps it here.
     */
    private transient int onlineStatus = 0;

    /**
     * Transient, so Gson skips it and it holds only what setConnectStatus last stored; workStatus
     * and errorCode below behave the same way.
     */
    private transient int connectStatus = 0;

    private transient int workStatus = 0;

    private transient int errorCode = 0;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public void setModel(String model) {
        this.model = model;
    }

    /**
     * Never returns an empty model: when StringUtils.isEmpty reports the stored value empty, the
     * text unknown is returned instead.
     */
    public String getModel() {
        if (StringUtils.isEmpty(this.model)) {
            return "unknown";
        }
        return this.model;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public ImageInfo getThumb() {
        return thumb;
    }

    /**
     * Formats the group id, an underscore, then the device id, with the default locale choosing
     * the digits, so groupId 5 and id 42 give 5_42. Because both ids are joined, the same device
     * id under two groups yields two distinct keys.
     */
    public String getUniqueKey() {
        return String.format(Locale.getDefault(), "%d_%d", groupId, id);
    }

    public String getVersion() {
        return this.version;
    }

    /**
     * Online only when status is above 0 and not 2: status 1 or 3 gives true, while 0, 2 or a
     * negative value gives false.
     */
    public boolean isOnline() {
        return this.status > 0 && this.status != 2;
    }

    public boolean isOwner() {
        return this.owner;
    }

    /**
     * Reads the same id field as getId.
     */
    public long getDeviceId() {
        return id;
    }

    public String getProduct() {
        return product;
    }

    /**
     * The product family; the summary pages call it the device type.
     */
    public String getType() {
        // Returns the same product field as getProduct, so it is null whenever that is.
        return product;
    }

    public MemberInfo getGroup() {
        return group;
    }

    public boolean isBound() {
        return bound;
    }

    public boolean hasGuide() {
        return guide;
    }

    public boolean isOffline() {
        return !isOnline();
    }

    public int getStatus() {
        return status;
    }

    public int getOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(int onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public int getConnectStatus() {
        return connectStatus;
    }

    public void setConnectStatus(int connectStatus) {
        this.connectStatus = connectStatus;
    }

    public int getWorkStatus() {
        return workStatus;
    }

    public void setWorkStatus(int workStatus) {
        this.workStatus = workStatus;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }


}
