/*
 * Called with the uploaded images once they exist. It returns the post request as an Observable,
 * built from the constructor's module, type and content, with 0 as the first argument and the
 * image list passed as given.
 */
package repository

import app.feedback.model.IdEntity
import app.settings.repository.SettingsRepository
import com.oblenor.common.entity.TypedFile
import io.reactivex.Observable

/**
 * Sends the feedback once its images are uploaded, with the uploaded files attached.
 */
class FeedbackUploadAction(
    private val repository: SettingsRepository,
    private val module: String,
    private val type: Int,
    private val content: String
) : (List<TypedFile?>) -> Observable<IdEntity?> {
    override fun invoke(images: List<TypedFile?>): Observable<IdEntity?> {
        return repository.dataSource.publishPost(0, module, type, content, images)
    }
}
