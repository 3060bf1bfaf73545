/*
 * Carries desiccant page values as plain mutable properties for Gson to fill, with no logic of its
 * own. Non-null text fields start empty, the list starts empty and the numeric states start at 0.
 */
package app.device.model2

import com.google.gson.annotations.SerializedName
import com.oblenor.common.entity.BaseEntity
import com.oblenor.common.entity.Notice
import com.oblenor.common.entity.TypedFile

class DesiccantPage : BaseEntity() {
    var state: Int = 0

    var desiccantState: Int = 0
    /**
     * The explicit name matches the property name, so the JSON key is the same one Gson would use
     * for the unannotated fields.
     */
    @SerializedName("stateValue")
    var stateValue: Int = 0
    var pageTitle: String? = null
    var image: TypedFile? = null
    var stateDesc: String? = null
    var redirectTxt: String? = null
    var redirectUri: String? = null
    var content: String? = null
    var warningInfo: MediaContent? = null
    var tips: String? = null
    var title: String = ""
    var desiccantTitle: String = ""
    var lists: List<Notice> = mutableListOf()
    @SerializedName("unit")
    var unit: String = ""
}
