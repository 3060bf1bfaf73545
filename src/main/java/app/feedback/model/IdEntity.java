/*
 * Gson-bound response carrying only an integer id under the key "id"; the id stays 0 if the key is
 * absent.
 */
package app.feedback.model;

import com.google.gson.annotations.SerializedName;
import com.oblenor.common.entity.BaseEntity;

public final class IdEntity extends BaseEntity {

    @SerializedName("id")
    private int id;

    public final int getId() {
        return id;
    }
}
