/*
 * Holds an activity banner and a list of per-device chart details, read by Gson from the
 * "activity" and "list" keys; only the list is exposed through a getter.
 */
package app.device.model2;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import com.oblenor.common.entity.BaseEntity;

/**
 * 活动以及活动图表
 */
public final class ActivityChart extends BaseEntity {

    @SerializedName("activity")
    private ActivityBannerEntity activityEntity = null;


    @SerializedName("list")
    private List<DeviceDetail2> chartEntityList = null;

    public ActivityChart() {
        super();
    }

    public List<DeviceDetail2> getChartEntityList() {
        return chartEntityList;
    }


}
