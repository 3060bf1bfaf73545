/*
 * Status detail mapped by Gson: a page title, title, unit, image, content, an int state with its
 * description, tips, a route URI and its text, a RouteContent list and a MediaContent warning. The
 * strings default to empty, so their getters never return null for a missing key. The image, list
 * and warning have no default and come back null when absent.
 */
package app.device.model2;

import com.google.gson.annotations.SerializedName;
import com.oblenor.common.entity.BaseEntity;
import com.oblenor.common.entity.TypedFile;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class StatusDetailEntity extends BaseEntity {
    @NotNull
    @SerializedName("pageTitle")
    private String pageTitle = "";
    @NotNull
    @SerializedName("title")
    private String title = "";
    @NotNull
    @SerializedName("unit")
    private String unit = "";
    @Nullable
    @SerializedName("image")
    private TypedFile image;
    @NotNull
    @SerializedName("content")
    private String content = "";
    /**
     * Reads as 0 when the JSON has no "state" key.
     */
    @SerializedName("state")
    private int state;
    @NotNull
    @SerializedName("stateDesc")
    private String stateDesc = "";
    @NotNull
    @SerializedName("tips")
    private String tips = "";
    /**
     * The JSON keys "routeUri" and "routeTxt" map onto fields and getters named routerUri and
     * routerTxt, one letter longer than the keys.
     */
    @NotNull
    @SerializedName("routeUri")
    private String routerUri = "";
    @NotNull
    @SerializedName("routeTxt")
    private String routerTxt = "";
    /**
     * The key is the plural "lists"; callers must null-check it, since a missing key leaves the
     * field null.
     */
    @Nullable
    @SerializedName("lists")
    private List<RouteContent> lists;
    @Nullable
    @SerializedName("warningInfo")
    private MediaContent warningInfo;

    @NotNull
    public String getContent() {
        return this.content;
    }

    @Nullable
    public TypedFile getImage() {
        return this.image;
    }

    @Nullable
    public List<RouteContent> getLists() {
        return this.lists;
    }

    @NotNull
    public String getPageTitle() {
        return this.pageTitle;
    }

    @NotNull
    public String getRouterTxt() {
        return this.routerTxt;
    }

    @NotNull
    public String getRouterUri() {
        return this.routerUri;
    }

    public int getState() {
        return this.state;
    }

    @NotNull
    public String getStateDesc() {
        return this.stateDesc;
    }

    @NotNull
    public String getTips() {
        return this.tips;
    }

    @NotNull
    public String getTitle() {
        return this.title;
    }

    @NotNull
    public String getUnit() {
        return this.unit;
    }

    @Nullable
    public MediaContent getWarningInfo() {
        return this.warningInfo;
    }
}
