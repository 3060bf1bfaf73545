/*
 * Gson-filled group list under the key "list", plus match state, permission and rule.
 */
package app.cat.model

import com.google.gson.annotations.SerializedName
import com.oblenor.common.entity.BaseEntity

class MatchConfig : BaseEntity() {

    @SerializedName("list")
    var list: MutableList<GroupDetail> = ArrayList()
    var catMatchState = false
    var permission = false
    var matchRule = ""
}
