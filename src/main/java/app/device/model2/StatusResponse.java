/*
 * Carries a single status integer from JSON, which is 0 when the key is missing.
 */
package app.device.model2;

import com.google.gson.annotations.SerializedName;

import com.oblenor.common.entity.BaseEntity;

public final class StatusResponse extends BaseEntity {

    @SerializedName("status")
    private int status;

    public final int getStatus() {
        return this.status;
    }
}
