/*
 * A product-model entry for a list, with thumb, model, name and desc filled by Gson. The choose
 * flag has no explicit Gson name and starts false.
 */
package app.device.model2

import com.google.gson.annotations.SerializedName
import com.oblenor.common.entity.TypedFile
import com.oblenor.common.entity.TypedItem

class ModelItem : TypedItem() {
    @SerializedName("thumb") var thumb: TypedFile? = null
    @SerializedName("model") var model: String = ""
    @SerializedName("name") var name: String = ""
    @SerializedName("desc") var desc: String = ""
    var choose = false
}
