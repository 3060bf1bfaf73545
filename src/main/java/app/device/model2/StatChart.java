/*
 * Statistics for a chart: a title, a linked list of ChartInfo entries, and separate daily and
 * weekly data objects. Everything except the title is nullable.
 */
package app.device.model2;

import com.google.gson.annotations.SerializedName;

import java.util.LinkedList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.device.model.ChartInfo;

import com.oblenor.common.entity.BaseEntity;

public final class StatChart extends BaseEntity {

    @SerializedName("chartList")
    @Nullable
    private LinkedList<ChartInfo> chartList;

    @SerializedName("dailyData")
    @Nullable
    private DeviceMoreDaily dailyData;

    @SerializedName("weeklyData")
    @Nullable
    private DeviceMoreWeeklyEntity weeklyData;

    @SerializedName("title")
    @NotNull
    private String title = "";

    /**
     * Returns the stored LinkedList itself rather than a copy, so a caller that adds or removes
     * entries changes this object.
     */
    @Nullable
    public final LinkedList<ChartInfo> getChartList() {
        return this.chartList;
    }

    @Nullable
    public final DeviceMoreDaily getDailyData() {
        return this.dailyData;
    }

    @NotNull
    public final String getTitle() {
        return this.title;
    }

    @Nullable
    public final DeviceMoreWeeklyEntity getWeeklyData() {
        return this.weeklyData;
    }
}
