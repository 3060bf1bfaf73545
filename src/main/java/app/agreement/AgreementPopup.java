/*
 * Describes one agreement popup that Gson reads from JSON: a title, body text, a router URL and
 * two boolean flags. Getters expose the text, the title and both flags.
 */
package app.agreement;

import com.google.gson.annotations.SerializedName;
import com.oblenor.common.entity.TypedItem;

import org.jetbrains.annotations.NotNull;

public final class AgreementPopup extends TypedItem {
    @SerializedName("title")
    @NotNull
    private final String title;

    @SerializedName("text")
    @NotNull
    private final String text;

    @SerializedName("routerUrl")
    @NotNull
    private final String routerUrl;

    /**
     * showBtn and confirm are primitives, so a JSON object lacking either key leaves it false,
     * never null.
     */
    @SerializedName("showBtn")
    private boolean showBtn;

    @SerializedName("confirm")
    private boolean confirm;

    // Assigned here rather than as constants so Gson-populated values are returned by the getters
    public AgreementPopup() {
        // Each string starts as "", so a JSON object that omits title, text or routerUrl still
        // yields empty strings instead of null.
        title = "";
        text = "";
        routerUrl = "";
    }

    public final boolean isConfirm() {
        return this.confirm;
    }

    public final boolean isShowBtn() {
        return this.showBtn;
    }

    public final String getText() {
        return this.text;
    }

    public final String getTitle() {
        return this.title;
    }
}
