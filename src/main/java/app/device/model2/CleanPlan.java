/*
 * Clean plan read from JSON: status, mode and cycle integers, two strings and a nullable DateTime.
 * Mode, cycle and date can be rewritten after parsing through their setters.
 */
package app.device.model2;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.oblenor.common.entity.BaseEntity;
import com.oblenor.common.entity.DateTime;

public final class CleanPlan extends BaseEntity {

    /**
     * A missing key leaves -1 here, and also in mode and cycle, which is distinct from a 0 sent by
     * the server. status itself has no getter in this class.
     */
    @SerializedName("status")
    private int status = -1;

    @SerializedName("mode")
    private int mode = -1;

    @SerializedName("cycle")
    private int cycle = -1;

    @SerializedName("nextCleanDate")
    @NotNull
    private String nextCleanDate = "";

    @SerializedName("desc")
    @NotNull
    private String desc = "";

    /**
     * date stays null when the key is absent, and setDate also accepts null, so readers must check
     * it.
     */
    @SerializedName("date")
    @Nullable
    private DateTime date;

    public final int getCycle() {
        return this.cycle;
    }

    @Nullable
    public final DateTime getDate() {
        return this.date;
    }

    public final int getMode() {
        return this.mode;
    }

    @NotNull
    public final String getNextCleanDate() {
        return this.nextCleanDate;
    }

    public final void setCycle(int i) {
        this.cycle = i;
    }

    public final void setDate(@Nullable DateTime dateTime) {
        this.date = dateTime;
    }

    public final void setMode(int i) {
        this.mode = i;
    }
}
