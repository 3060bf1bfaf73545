/*
 * Upload observer that finishes an RxJava emitter. On success it sets the file's url to the
 * request's url, or to its objectKey when url is null, then emits the file and completes. An
 * upload error is wrapped in an Exception and emitted.
 */
package app.cat.repository

import callbacks.UploadObserver
import com.oblenor.common.entity.TypedFile
import io.reactivex.ObservableEmitter
import com.oblenor.lib.uploader.UploadException
import transfer.UploadRequest
import transfer.UploadResult

/**
 * Upload of a cat avatar file: on success the file takes the uploaded address and is emitted.
 */
class DeviceSetting(
    private val uploadFile: TypedFile,
    private val request: UploadRequest,
    private val emitter: ObservableEmitter<Any>,
) : UploadObserver {
    override fun onStart() {
    }

    override fun onSuccess(filePath: String, result: UploadResult) {
        uploadFile.url = request.url ?: request.objectKey
        emitter.onNext(uploadFile)
        emitter.onComplete()
    }

    override fun onError(filePath: String, e: UploadException) {
        emitter.onError(Exception(e))
    }
}
