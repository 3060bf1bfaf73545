/*
 * Holds one card read from JSON: a title, a subtitle, a button label, an icon, a list of Notice
 * entries and a route string, plus an integer read from the "type" key. The class has getters only
 * and no setters, so its values come from the JSON mapping or from the field initializers.
 */
package app.device.model2;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.oblenor.common.entity.BaseEntity;
import com.oblenor.common.entity.Notice;
import com.oblenor.common.entity.TypedFile;

public final class ActionCard extends BaseEntity {

    @SerializedName("buttonText")
    @NotNull
    private String buttonText = "";

    @SerializedName("desc")
    @Nullable
    private List<? extends Notice> desc;

    @SerializedName("icon")
    @Nullable
    private TypedFile icon;

    @SerializedName("routeUri")
    @NotNull
    private String routeUri = "";

    /**
     * The JSON key "type" fills sandType. When that key is absent, the value set by the no-arg
     * construction, 1, remains.
     */
    @SerializedName("type")
    private int sandType = 1;

    @SerializedName("subTitle")
    @NotNull
    private String subTitle = "";

    @SerializedName("title")
    @NotNull
    private String title = "";

    @NotNull
    public final String getButtonText() {
        return this.buttonText;
    }

    @Nullable
    public final List<? extends Notice> getDesc() {
        return this.desc;
    }

    @Nullable
    public final TypedFile getIcon() {
        return this.icon;
    }

    @NotNull
    public final String getRouteUri() {
        return this.routeUri;
    }

    public final int getSandType() {
        return this.sandType;
    }

    @NotNull
    public final String getSubTitle() {
        return this.subTitle;
    }

    @NotNull
    public final String getTitle() {
        return this.title;
    }
}
