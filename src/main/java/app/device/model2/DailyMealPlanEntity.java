/*
 * One day's meal plan mapped by Gson: a total weight, a count and a nullable list of DispensePlan
 * entries. The ints are 0 when absent, and WeeklyMealPlanEntity holds one of these for each
 * weekday key.
 */
package app.device.model2;

import com.google.gson.annotations.SerializedName;
import com.oblenor.common.entity.BaseEntity;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class DailyMealPlanEntity extends BaseEntity {
    @SerializedName("totalWeight")
    private int totalWeight;
    @SerializedName("count")
    private int count;
    @SerializedName("mealPlans")
    @Nullable
    private List<DispensePlan> mealPlans;

    public int getCount() {
        return this.count;
    }

    @Nullable
    public List<DispensePlan> getMealPlans() {
        return this.mealPlans;
    }

    public int getTotalWeight() {
        return this.totalWeight;
    }
}
