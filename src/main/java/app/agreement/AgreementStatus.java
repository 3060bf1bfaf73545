/*
 * Wraps one integer status read from the JSON key "status"; it reads 0 when the key is absent.
 */
package app.agreement;

import com.google.gson.annotations.SerializedName;
import com.oblenor.common.entity.BaseEntity;

public final class AgreementStatus extends BaseEntity {
    @SerializedName("status")
    private int status;

    public final int getStatus() {
        return status;
    }
}
