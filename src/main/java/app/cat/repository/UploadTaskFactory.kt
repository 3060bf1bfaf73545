/*
 * Maps fetched storage credentials to an Observable that uploads the held file through
 * AvatarUploadTask when subscribed.
 */
package app.cat.repository

import com.oblenor.common.entity.OssCredentials
import com.oblenor.common.entity.TypedFile
import io.reactivex.Observable

class UploadTaskFactory(
    val uploadFile: TypedFile,
) : (OssCredentials) -> Observable<Any> {
    override fun invoke(ossCredentials: OssCredentials): Observable<Any> {
        // Type 0 is fixed here, so the path is always uploaded directly and never copied from a
        // Uri.
        return AvatarUploadTask(ossCredentials, uploadFile, 0).run { Observable.create(this) }
    }
}
