/*
 * Holds one cat's profile as parsed from JSON. Each field is keyed by its @SerializedName and has
 * a default that stays in place when the key is absent. The isLastItem flag comes only from the
 * constructor and has no JSON name.
 */
package app.home.entity

import app.cat.model.Breed
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.oblenor.common.entity.BaseEntity
import com.oblenor.common.entity.DateTime
import com.oblenor.common.entity.TypedFile

class CatProfile(val isLastItem: Boolean = false) : BaseEntity() {

    @SerializedName("birthday")
    val birthday: DateTime? = null

    @SerializedName("nickname")
    val nickname = ""

    @SerializedName("breed")
    private val breed: Breed? = null

    @SerializedName("sex")
    val sex: Int = 0

    @SerializedName("genitalState")
    val genitalState: Int = 0

    /**
     *  体重的健康指数
     */
    @SerializedName("weightState")
    val weightState: StatusValue = StatusValue()

    @SerializedName("weight")
    var weight: Int? = 0

    @SerializedName("avatar")
    val avatar: TypedFile = TypedFile()

    /**
     * 猫咪拉便状态
     */
    @SerializedName("excretedState")
    val excretedState: StatusSummary = StatusSummary()

    @SerializedName("catId")
    val id: Long = 0

    @Expose(serialize = false, deserialize = false)
    @SerializedName("catExcretedHistory")
    val catExcretedHistory: List<CountInfo>? = null

    @Expose(serialize = false, deserialize = false)
    @SerializedName("catWeightHistory")
    val catWeightHistory: List<AverageRecord>? = null
}
