/*
 * Value-and-text pair read from JSON and exposed only through getters.
 */
package app.cat.model;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

import com.oblenor.common.entity.BaseEntity;

/**
 * Use: <标签值对象>默认值 value:0 text:"";<br>
 */
public final class LabelValue extends BaseEntity {

    /**
     * Boxed, so an explicit JSON null makes getValue return null even though the field starts at
     * 0.
     */
    @SerializedName("value")
    @Nullable
    private Integer value = 0;

    @SerializedName("text")
    @Nullable
    private String text = "";

    @Nullable
    public final String getText() {
        return this.text;
    }

    @Nullable
    public final Integer getValue() {
        return this.value;
    }
}
