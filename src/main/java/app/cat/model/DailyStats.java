/*
 * Daily statistics list item that holds today's and yesterday's counts, an update time, content
 * and tips texts, and a device type. No field has a SerializedName key, and callers fill them
 * through the setters.
 */
package app.cat.model;

import org.jetbrains.annotations.Nullable;

import com.oblenor.common.entity.TypedItem;

public final class DailyStats extends TypedItem {

    /**
     * This field is public and has no getter, so readers use it directly; setTitle writes the same
     * field.
     */
    @Nullable
    public String title = "";

    /**
     * todayCount and yesterdayCount are plain ints with no range check, and each stays 0 until it
     * is set.
     */
    private int todayCount;

    private int yesterdayCount;

    /**
     * Kept as ready-made text; nothing here parses or formats the time.
     */
    @Nullable
    private String updateTime = "";

    @Nullable
    private String content = "";

    @Nullable
    private String tips = "";

    /**
     * Set only through setDeviceType and returned unchanged by getDeviceType.
     */
    private int deviceType;

    @Nullable
    public final String getContent() {
        return this.content;
    }

    public final int getDeviceType() {
        return this.deviceType;
    }

    public final void setDeviceType(int value) {
        this.deviceType = value;
    }

    @Nullable
    public final String getTips() {
        return this.tips;
    }

    public final void setTitle(@Nullable String value) {
        this.title = value;
    }

    public final int getTodayCount() {
        return this.todayCount;
    }

    public final void setTodayCount(int value) {
        this.todayCount = value;
    }

    @Nullable
    public final String getUpdateTime() {
        return this.updateTime;
    }

    public final void setUpdateTime(@Nullable String value) {
        this.updateTime = value;
    }

    public final int getYesterdayCount() {
        return this.yesterdayCount;
    }

    public final void setYesterdayCount(int value) {
        this.yesterdayCount = value;
    }

    public final void setContent(@Nullable String value) {
        this.content = value;
    }

    public final void setTips(@Nullable String value) {
        this.tips = value;
    }
}
