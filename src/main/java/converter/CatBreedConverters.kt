/*
 * Room type converters that store a TypedFile as JSON text through the app's shared Gson and read
 * it back.
 */
package converter

import androidx.room.TypeConverter
import app.support.AppInfo
import com.oblenor.common.entity.TypedFile

/**
 * Column forms of CatBreed's non-primitive fields: the image as its JSON text.
 */
class CatBreedConverters {
    /**
     * A null image stays SQL NULL instead of becoming the JSON text null that Gson would write.
     */
    @TypeConverter
    fun imageToJson(image: TypedFile?): String? = if (image == null) null else AppInfo.getGson().toJson(image)

    @TypeConverter
    fun jsonToImage(json: String?): TypedFile? = if (json == null) null else AppInfo.getGson().fromJson(json, TypedFile::class.java)
}
