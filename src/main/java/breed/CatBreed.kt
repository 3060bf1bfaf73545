package breed

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.oblenor.common.entity.TypedFile

/**
 * One row of cat_breeds: a breed as the breed list gives it (bid, name, image, alias).
 */
@Entity(tableName = "cat_breeds")
class CatBreed {
    @PrimaryKey
    @ColumnInfo(name = "id")
    var id = 0

    @ColumnInfo(name = "name")
    var name = ""

    /** Stored as JSON through CatBreedConverters. */
    @ColumnInfo(name = "image")
    var image: TypedFile? = null

    @ColumnInfo(name = "alias")
    var alias: String? = null
}
