/*
 * One link of a chain that uploads feedback images one after another. It records what the previous
 * link emitted, then fetches a fresh token and uploads its own image, so the shared list gains one
 * entry per link in upload order.
 */
package feedback

import app.upload.UploadRepository
import app.upload.UploadStarter
import com.oblenor.common.entity.TypedFile
import io.reactivex.ObservableSource
import io.reactivex.functions.Function
import java.util.LinkedList

/**
 * Keeps the previous image's upload result and uploads the next image with fresh credentials.
 */
class ImageAppendStep(
    private val uploader: UploadRepository,
    private val image: TypedFile?,
    private val results: LinkedList<TypedFile?>
) : Function<Any?, ObservableSource<List<TypedFile?>?>> {
    override fun apply(previous: Any?): ObservableSource<List<TypedFile?>?> {
        // A null result from the previous link still takes a slot, which keeps the positions in
        // the list aligned with the images.
        results.add(previous as TypedFile?)
        @Suppress("UNCHECKED_CAST")
        return uploader.fetchUploadToken("upload_fb_image", true)
            .flatMap(UploadStarter(uploader, image, true)) as ObservableSource<List<TypedFile?>?>
    }
}
