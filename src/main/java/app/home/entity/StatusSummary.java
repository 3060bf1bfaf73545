/*
 * Summarizes a status code, today's count and a status text from JSON.
 */
package app.home.entity;

import com.google.gson.annotations.SerializedName;
import com.oblenor.common.entity.BaseEntity;

import org.jetbrains.annotations.NotNull;

public final class StatusSummary extends BaseEntity {
    @SerializedName("status")
    private int status;

    /**
     * todayTimes is a primitive int, so a missing key reads as 0, the same value as an actual zero
     * count.
     */
    @SerializedName("todayTimes")
    private int todayTimes;

    @SerializedName("reddotId")
    @NotNull
    private String reddotId = "";

    /**
     * statusInfo defaults to "" when the key is absent.
     */
    @SerializedName("statusInfo")
    @NotNull
    private String statusInfo = "";

    public final int getStatus() {
        return status;
    }

    public final String getStatusInfo() {
        return statusInfo;
    }

    public final int getTodayTimes() {
        return todayTimes;
    }
}
