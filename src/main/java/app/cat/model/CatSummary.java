/*
 * Short cat summary read from JSON: a cat id, a real weight and an optional dialog config.
 */
package app.cat.model;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

import com.oblenor.common.entity.BaseEntity;
import com.oblenor.common.entity.DialogConfig;

public final class CatSummary extends BaseEntity {

    /**
     * An int here, whereas CatProfile maps the same catId key to a long.
     */
    @SerializedName("catId")
    private int catId;

    @SerializedName("realWeight")
    private int realWeight;

    @Nullable
    @SerializedName("dialog")
    private DialogConfig dialog;

    @Nullable
    public final DialogConfig getDialog() {
        return this.dialog;
    }

    public final int getRealWeight() {
        return this.realWeight;
    }
}
