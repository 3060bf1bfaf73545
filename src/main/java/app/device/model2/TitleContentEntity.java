/*
 * Gson-mapped title, content and unit strings. Each starts empty and is read only through its
 * getter.
 */
package app.device.model2;

import com.google.gson.annotations.SerializedName;
import com.oblenor.common.entity.BaseEntity;

public final class TitleContentEntity extends BaseEntity {
    @SerializedName("title")
    private String title = "";
    @SerializedName("content")
    private String content = "";
    @SerializedName("unit")
    private String unit = "";

    public String getContent() {
        return this.content;
    }

    public String getTitle() {
        return this.title;
    }

    public String getUnit() {
        return this.unit;
    }
}
