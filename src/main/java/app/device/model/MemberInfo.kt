/*
 * Gson-mapped group member with id, name and admin flag; selected is a local flag without
 * SerializedName.
 */
package app.device.model

import com.google.gson.annotations.SerializedName
import com.oblenor.common.entity.BaseEntity

class MemberInfo : BaseEntity() {
    @SerializedName("id")
    var id = 0L
        private set

    @SerializedName("name")
    var name = ""

    @SerializedName("isAdmin")
    var isAdmin = false
        private set

    var selected = false
}
