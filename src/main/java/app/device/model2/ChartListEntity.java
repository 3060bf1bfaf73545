/*
 * Wraps a nullable linked list of ChartInfo entries as a DeviceVersionItem built with type 5. The
 * list carries no SerializedName and is filled and read through its setter and getter.
 */
package app.device.model2;

import app.device.model.ChartInfo;
import com.oblenor.common.entity.DeviceVersionItem;

import org.jetbrains.annotations.Nullable;

import java.util.LinkedList;

/**
 * 设备图表列表 返回的实体
 */
public final class ChartListEntity extends DeviceVersionItem {
    @Nullable
    private LinkedList<ChartInfo> chartList;

    public ChartListEntity() {
        super(5);
    }

    @Nullable
    public LinkedList<ChartInfo> getChartList() {
        return this.chartList;
    }

    public void setChartList(@Nullable LinkedList<ChartInfo> chartList) {
        this.chartList = chartList;
    }
}
