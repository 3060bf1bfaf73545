/*
 * First link of the upload chain. It adds nothing to the results list, since no upload came before
 * it, and it uses the credentials it is given instead of fetching new ones.
 */
package feedback

import app.upload.UploadRepository
import app.upload.UploadStarter
import com.oblenor.common.entity.TypedFile
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

/**
 * Uploads the first feedback image with the credentials from the token fetch; emits the uploaded
 * file.
 */
class ImageUploadStep(private val uploader: UploadRepository, private val image: TypedFile?) :
    Function<Any?, ObservableSource<List<TypedFile?>?>> {
    override fun apply(credentials: Any?): ObservableSource<List<TypedFile?>?> {
        @Suppress("UNCHECKED_CAST")
        return UploadStarter(uploader, image, true).apply(credentials) as ObservableSource<List<TypedFile?>?>
    }
}
