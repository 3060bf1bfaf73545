/*
 * Gathers, for one device named by groupId and deviceId, the chart data, titled data rows,
 * maintenance count, status model and supply info read from JSON. Both ids stay 0 when their keys
 * are absent, so a 0 cannot be told apart from a missing key. The class has no setters, so its
 * fields are filled by deserialization; supplyInfo has no getter.
 */
package app.device.model2;

import com.google.gson.annotations.SerializedName;

import app.device.model.ChartInfo;
import app.device.model.UpdateInfo;

import com.oblenor.common.entity.BaseEntity;

import java.util.List;

public final class DeviceDetail2 extends BaseEntity {

    @SerializedName("groupId")
    private long groupId = 0;

    @SerializedName("deviceId")
    private long deviceId = 0;


    @SerializedName("chartInfo")
    private ChartInfo chartInfo;


    @SerializedName("dataList")
    private List<TitleContentEntity> dataList;

    @SerializedName("maintenance")
    private CountEntity maintenance;


    @SerializedName("statusInfo")
    private DeviceModelEntity statusInfo;

    @SerializedName("supplyInfo")
    private UpdateInfo supplyInfo;


    public ChartInfo getChartInfo() {
        return chartInfo;
    }

    public List<TitleContentEntity> getDataList() {
        return dataList;
    }

    public long getDeviceId() {
        return deviceId;
    }


    public long getGroupId() {
        return groupId;
    }

    public CountEntity getMaintenance() {
        return maintenance;
    }

    public DeviceModelEntity getStatusInfo() {
        return statusInfo;
    }
}
