/*
 * Feeding plan mapped by Gson: a mode, minimum and maximum bowl weights, a once weight, an
 * interval, a total weight and two enabled flags stored as ints. It also holds a list of
 * CatfeederDispensePlan, a weekly meal plan and a list of start days. Missing keys give mode 1,
 * onceWeight 10, totalWeight 500 and 1 for both flags; the other ints are 0 and the lists null.
 */
package app.device.model2;

import com.google.gson.annotations.SerializedName;
import com.oblenor.common.entity.BaseEntity;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class FeedPlanEntity extends BaseEntity {
    @SerializedName("mode")
    private int mode = 1;
    @SerializedName("minBowlWeight")
    private int minBowlWeight;
    @SerializedName("onceWeight")
    private int onceWeight = 10;
    @SerializedName("intervalTs")
    private int intervalTs;
    @SerializedName("totalWeight")
    private int totalWeight = 500;
    /**
     * The enabled flags are ints rather than booleans, so a missing key reads as 1.
     */
    @SerializedName("autoModeCurrentEnabled")
    private int autoModeCurrentEnabled = 1;
    @SerializedName("scheduleModeEnabled")
    private int scheduleModeEnabled = 1;
    @SerializedName("maxBowlWeight")
    private int maxBowlWeight;
    @SerializedName("plans")
    @Nullable
    private List<CatfeederDispensePlan> plans;
    @SerializedName("mealPlans")
    @Nullable
    private WeeklyMealPlanEntity mealPlans;
    /**
     * The JSON key is "startDays", while the Java field and getter use the name days.
     */
    @SerializedName("startDays")
    @Nullable
    private List<Integer> days;

    public int getAutoModeCurrentEnabled() {
        return this.autoModeCurrentEnabled;
    }

    @Nullable
    public List<Integer> getDays() {
        return this.days;
    }

    @Nullable
    public WeeklyMealPlanEntity getMealPlans() {
        return this.mealPlans;
    }

    public int getMinBowlWeight() {
        return this.minBowlWeight;
    }

    public int getMode() {
        return this.mode;
    }

    public int getOnceWeight() {
        return this.onceWeight;
    }

    @Nullable
    public List<CatfeederDispensePlan> getPlans() {
        return this.plans;
    }

    public int getScheduleModeEnabled() {
        return this.scheduleModeEnabled;
    }

    public int getTotalWeight() {
        return this.totalWeight;
    }
}
