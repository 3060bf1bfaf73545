/*
 * Gson maps the image key to an ImageInfo, which stays null when the answer has no image.
 */
package entity

import com.google.gson.annotations.SerializedName
import com.oblenor.common.entity.BaseEntity
import media.ImageInfo

/**
 * A feeder's first meal; its image is shown once per device in the first meal dialog.
 */
class FirstMealEntity : BaseEntity() {
    @SerializedName("image")
    var image: ImageInfo? = null
}
