/*
 * Uploads a file to object storage with temporary credentials once an RxJava Observable is
 * subscribed, and hands the emitter to the listener given to UploadManager instead of emitting
 * here. Both branches fill an UploadRequest from the credentials, turn retries off, then start the
 * upload. Type 0 sends the file at the given path directly. Any other type reads the path as a Uri
 * string, copies its content into the app's file cache, and sends that copy.
 */
package app.cat.repository

import android.net.Uri
import app.support.AppInfo
import app.support.DateUtil
import app.support.MediaUtils
import com.oblenor.common.entity.OssCredentials
import com.oblenor.common.entity.TypedFile
import com.oblenor.lib.log.LogUtil
import java.io.File
import app.upload.UploadManager
import transfer.UploadRequest
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import app.upload.UploadListener

class AvatarUploadTask(
    val ossCredentials: OssCredentials,
    val uploadFile: TypedFile,
    val uploadType: Int,
) : ObservableOnSubscribe<Any> {
    /**
     * Runs on whichever thread subscribes, so the Uri copy in the else branch runs on that thread
     * too.
     */
    override fun subscribe(emitter: ObservableEmitter<Any>) {
        // Type 0 means the path is a plain file; every other value takes the Uri branch.
        if (uploadType == 0) {
            val uploadRequest = UploadRequest().apply {
                endpoint = ossCredentials.endpoint
                accessKeyId = ossCredentials.accessKeyId
                securityToken = ossCredentials.securityToken
                accessKeySecret = ossCredentials.accessKeySecret
                bucket = ossCredentials.bucket
                objectKey = ossCredentials.objectKeyPrefix + DateUtil.adjustedSeconds
                file = File(uploadFile.path)
                AppInfo.ensureApp()
                retryable = false
                // Inside apply, this is the UploadRequest, so the upload call must come after
                // every field above has been set.
                UploadManager.instance.upload(
                    this,
                    DeviceSetting(
                        uploadFile,
                        this,
                        emitter,
                    )
                )
            }
        } else {
            val uploadRequest = UploadRequest().apply {
                endpoint = ossCredentials.endpoint
                accessKeyId = ossCredentials.accessKeyId
                securityToken = ossCredentials.securityToken
                accessKeySecret = ossCredentials.accessKeySecret
                bucket = ossCredentials.bucket
                // This branch suffixes the key with milliseconds, while type 0 uses seconds.
                objectKey = ossCredentials.objectKeyPrefix + DateUtil.adjustedMillis
                // copy the Uri content to a local file
                val uploadLocalFile =
                    File(AppInfo.getFileCachePath() + File.separator + this.objectKey)
                LogUtil.d(
                    "inputUri:{} outputFile:{}",
                    uploadFile.path,
                    uploadLocalFile
                )
                // The cache file is named after objectKey, so the key must be set above before
                // this copy. The copy is also called before file is assigned and the upload
                // starts.
                MediaUtils.copyUriToFile(Uri.parse(uploadFile.path), uploadLocalFile)
                file = uploadLocalFile
                AppInfo.ensureApp()
                retryable = false
                UploadManager.instance.upload(
                    this,
                    UploadListener(
                        this,
                        emitter
                    )
                )
            }
        }
    }

}
