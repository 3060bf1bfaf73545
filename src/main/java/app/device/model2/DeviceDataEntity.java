/*
 * Gson-mapped aggregate of device data: a banner activity, status info, chart info, a
 * last-activity timestamp, a list of data items and supply details. Every section is nullable, so
 * each getter returns null when the JSON lacks that section, and callers must check before use.
 */
package app.device.model2;

import com.google.gson.annotations.SerializedName;
import com.oblenor.common.entity.BaseEntity;

import app.device.model.ChartInfo;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class DeviceDataEntity extends BaseEntity {
    @SerializedName("activity")
    @Nullable
    private ActivityBannerEntity activity;
    @SerializedName("statusInfo")
    @Nullable
    private DeviceStatusInfoEntity statusInfo;
    @SerializedName("chartInfo")
    @Nullable
    private ChartInfo chartInfo;
    @SerializedName("lastActivity")
    @Nullable
    private NamedTimestamp lastActivity;
    @SerializedName("dataList")
    @Nullable
    private List<DataItemEntity> dataList;
    @SerializedName("supplyInfo")
    @Nullable
    private ActivityDetailEntity supplyInfo;

    public ChartInfo getChartInfo() {
        return chartInfo;
    }

    /**
     * Returns the same list reference Gson built; no copy is made here.
     */
    public List<DataItemEntity> getDataList() {
        return dataList;
    }

    public NamedTimestamp getLastActivity() {
        return lastActivity;
    }

    public DeviceStatusInfoEntity getStatusInfo() {
        return statusInfo;
    }
}
