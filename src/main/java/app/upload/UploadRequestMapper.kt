package app.upload

import com.oblenor.common.entity.OssCredentials

/**
 * Puts the credentials and path into one request object wrapped by Observable.create.
 */
internal class UploadRequestMapper(
    private val path: String?
) : Function1<OssCredentials, io.reactivex.Observable<Any?>> {

    override fun invoke(credentials: OssCredentials): io.reactivex.Observable<Any?> =
        io.reactivex.Observable.create(LogFileUploadObservable(credentials, path ?: ""))

}
