/*
 * Pairs a red-dot id with display text, both read from JSON and defaulting to "".
 */
package app.home.entity;

import com.google.gson.annotations.SerializedName;
import com.oblenor.common.entity.TypedItem;

import org.jetbrains.annotations.NotNull;

public final class ReddotText extends TypedItem {
    @SerializedName("reddotId")
    @NotNull
    private String reddotId = "";

    @SerializedName("text")
    @NotNull
    private String text = "";

    public final String getReddotId() {
        return this.reddotId;
    }

    public final String getText() {
        return this.text;
    }

    /**
     * Only reddotId can be changed after parsing; text stays as Gson set it.
     */
    public final void setReddotId(String reddotId) {
        this.reddotId = reddotId;
    }
}
