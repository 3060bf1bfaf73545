/*
 * Runs one of two jobs, chosen by the constructor that built it. The (file, url) form writes an
 * entry to the image disk cache, keyed by the url. The (url, file) form opens the file with a file
 * intent.
 */
package app.image2

import app.support.AppInfo
import com.bumptech.glide.signature.EmptySignature
import androidx.core.view.inputmethod.CallbackRouter
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.model.GlideUrl
import com.oblenor.lib.utils.ActivityUtil
import com.oblenor.lib.utils.AppContextUtil
import java.io.File

class DownloadOrOpenTask private constructor(private val kind : Int, private val url: String, private val file: File) : Runnable {
    /**
     * Argument order picks the job: file first gives kind 0, the cache write.
     */
    constructor(file:File,url:String):this(0,url,file)
    /**
     * Url first gives kind 1, opening the file.
     */
    constructor(url:String,file:File):this(1,url,file)
    override fun run() {
        if (kind == 0){
            // The key digest gets the url's cache key, then the empty signature. The !! throws if
            // the factory builds no cache.
            ImageCache.getDiskCacheFactory().build()!!.put(Key { GlideUrl(url).updateDiskCacheKey(it); EmptySignature.obtain().updateDiskCacheKey(it) },CallbackRouter(file, 9))
        } else {
            // The app must be ensured before getApp is used below.
            AppInfo.ensureApp()
            var path = file.path
            val fileToOpen :File? = if (ActivityUtil.isBlank(path)) {
                null
            } else {
                File(path)
            }
            // A blank path or missing file is silently skipped.
            if (fileToOpen != null && fileToOpen.exists()) {
                AppContextUtil.getApp().startActivity(ActivityUtil.getFileIntent(fileToOpen, true))
            }
        }
    }
}
