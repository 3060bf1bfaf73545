/*
 * Sends feedback posts. uploadImages builds one sequential upload chain for the attached images
 * and maps the end of that chain to a list. publishPost logs its inputs, then posts the content,
 * module, tid, optional id and the images as a JSON string to the feedback send path.
 */
package feedback

import com.oblenor.common.entity.TypedFile
import com.oblenor.lib.log.LogUtil
import app.support.AppInfo
import feedback.BaseSettingsRepository
import network.HttpClient
import io.reactivex.Observable
import app.support.feedback.ApiEndpoints
import feedback.ImageAppendStep
import feedback.ImageListCollector
import feedback.ImageUploadStep
import app.feedback.model.IdEntity
import java.util.LinkedList

class PostPublisher(val settingsApi: ApiEndpoints) : BaseSettingsRepository(settingsApi) {

    fun uploadImages(images: LinkedList<TypedFile?>): Observable<List<TypedFile?>> {
        return if (images.isNotEmpty()) {
            // The same list instance is handed to every append step and to the final collector.
            val tempList = LinkedList<TypedFile?>()
            // The first image requests the upload, every further one is chained onto the previous result
            images.fold(null as Observable<List<TypedFile?>?>?) { last, img ->
                if (last == null) {
                    // Only the first image fetches an upload token, under the name
                    // upload_fb_image, before its upload step runs.
                    settingsApi.fetchUploadToken("upload_fb_image", true).flatMap(ImageUploadStep(settingsApi, img)) as Observable<List<TypedFile?>?>
                } else {
                    last.flatMap(ImageAppendStep(settingsApi, img, tempList))
                }
            }!!.map(ImageListCollector(tempList))
        } else {
            // With no images the result completes without emitting, so a subscriber waiting for a
            // list receives none.
            Observable.empty()
        }
    }

    fun publishPost(
        id: Int,
        module: String,
        tid: Int,
        content: String,
        images: List<TypedFile?>
    ): Observable<IdEntity?> {
        LogUtil.d("content:{}", content)
        LogUtil.d("tid:{}", tid)
        LogUtil.d("module:{}", module)
        LogUtil.d("images:{}", images)
        val params: MutableMap<String, Any> = HashMap(5)
        // Only an id above 0 is sent; 0 or a negative id leaves the field out.
        if (id > 0) {
            params["id"] = id
        }
        params["module"] = module
        params["tid"] = tid
        params["content"] = content
        // The images go as one JSON string value inside params, not as nested values.
        val imagesString = AppInfo.getGson().toJson(images)
        params["images"] = imagesString
        return HttpClient.getInstance().post(
            settingsApi.buildUrl(settingsApi.feedbackSendPath),
            params,
            IdEntity::class.java, false, true
        )
    }
}
