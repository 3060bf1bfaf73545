/*
 * Holds an agreement URL and an optional list of AgreementPopup entries that Gson fills from the
 * JSON keys "agreementUrl" and "list", exposed through read-only getters.
 */
package app.agreement;

import com.google.gson.annotations.SerializedName;
import com.oblenor.common.entity.BaseEntity;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AgreementList extends BaseEntity {
    @SerializedName("agreementUrl")
    @NotNull
    private final String agreementUrl;

    @Nullable
    @SerializedName("list")
    private List<AgreementPopup> list;

    /**
     * Gives agreementUrl an empty-string default that stays when the JSON has no "agreementUrl"
     * key, while list has no default and stays null then.
     */
    public AgreementList() {
        agreementUrl = "";
    }

    public final String getAgreementUrl() {
        return this.agreementUrl;
    }

    public final List<AgreementPopup> getList() {
        return this.list;
    }
}
