/*
 * A week of meal plans mapped by Gson, with one DailyMealPlanEntity per day under the keys sun
 * through sat. Any day whose key is missing stays null, so callers must check each getter before
 * reading that day's weight, count or plans.
 */
package app.device.model2;

import com.google.gson.annotations.SerializedName;
import com.oblenor.common.entity.BaseEntity;

import org.jetbrains.annotations.Nullable;

public final class WeeklyMealPlanEntity extends BaseEntity {
    @SerializedName("sun")
    @Nullable
    private DailyMealPlanEntity sun;
    @SerializedName("mon")
    @Nullable
    private DailyMealPlanEntity mon;
    @SerializedName("tue")
    @Nullable
    private DailyMealPlanEntity tue;
    @SerializedName("wed")
    @Nullable
    private DailyMealPlanEntity wed;
    /**
     * Thursday uses the four-letter key "thur", while every other day uses three letters; JSON
     * that sends "thu" would leave this field null.
     */
    @SerializedName("thur")
    @Nullable
    private DailyMealPlanEntity thur;
    @SerializedName("fri")
    @Nullable
    private DailyMealPlanEntity fri;
    @SerializedName("sat")
    @Nullable
    private DailyMealPlanEntity sat;

    @Nullable
    public DailyMealPlanEntity getFri() {
        return this.fri;
    }

    @Nullable
    public DailyMealPlanEntity getMon() {
        return this.mon;
    }

    @Nullable
    public DailyMealPlanEntity getSat() {
        return this.sat;
    }

    @Nullable
    public DailyMealPlanEntity getSun() {
        return this.sun;
    }

    @Nullable
    public DailyMealPlanEntity getThur() {
        return this.thur;
    }

    @Nullable
    public DailyMealPlanEntity getTue() {
        return this.tue;
    }

    @Nullable
    public DailyMealPlanEntity getWed() {
        return this.wed;
    }
}
