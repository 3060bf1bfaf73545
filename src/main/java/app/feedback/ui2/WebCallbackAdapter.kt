/*
 * A single adapter implements several unrelated callback interfaces and forwards each call to the
 * owner it wraps. Every method casts owner to the type its callback expects: PushManager,
 * WebActivity, WheelPickerDialog, an upload listener, an EventListener or an OkHttpClient. An
 * instance therefore works only for the callbacks matching its owner; any other call throws
 * ClassCastException.
 */
package app.feedback.ui2

import android.content.Context
import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.facebook.react.modules.network.OkHttpClientFactory
import app.push.PushManager
import app.push.ResolverListener
import callback.UploadProgressListener as UploadListener
import app.upload2.UploadTask as UploadReporter
import com.oblenor.feature.web.view.activity.WebActivity
import com.oblenor.lib.log.LogUtil
import okhttp3.Call
import okhttp3.EventListener
import okhttp3.OkHttpClient
import okhttp3.internal.asFactory

class WebCallbackAdapter(val owner: Any) : com.contrarywind.listener.OnItemSelectedListener, SwipeRefreshLayout.OnChildScrollUpCallback,
    ResolverListener, OkHttpClientFactory, UploadListener, OSSProgressCallback<PutObjectRequest>,
    EventListener.Factory {

    override fun onResolved(context: Context?, title: String?, content: String?) {
        owner as PushManager
        LogUtil.d("context = {}", context)
        LogUtil.d("content = {}", title)
        LogUtil.d("mResolverListener = {}", owner.mResolverListener)
        // With no resolver listener set, the resolved push is only logged.
        owner.mResolverListener?.onResolved(context, title, content)
    }

    override fun canChildScrollUp(parent: SwipeRefreshLayout, child: View?): Boolean {
        owner as WebActivity
        // Returns true once the web view has scrolled down, so swipe-to-refresh starts only at the
        // top of the page.
        return owner.webView?.scrollY!! > 0
    }

    override fun onItemSelected(index: Int) {
        owner as WheelPickerDialog
        val ids = owner.ids
        val contents = owner.contents
        LogUtil.d("index:{} type:{} content:{}", index, ids[index], contents[index])
        // ids and contents are parallel lists, so one index selects both the key and its label.
        owner.selectedKey = ids[index]
        owner.selectedContent = contents[index]
    }

    /**
     * Progress is a percentage truncated toward zero; for example, 512 of 2048 bytes gives 25. It
     * is reported only when owner is non-null.
     */
    override fun onProgress(p0: PutObjectRequest?, currentSize: Long, totalSize: Long) {
        val listener = owner as UploadListener?
        val progress = (currentSize * 1.0f / totalSize * 100).toInt()
        LogUtil.d("currentSize: {} totalSize: {} progress: {}", currentSize, totalSize, progress)
        if (listener != null) {
            // 监听方同为本类，其持有者即上报方
            UploadReporter.reportProgress(
                (listener as WebCallbackAdapter).owner as UploadReporter,
                currentSize,
                totalSize,
                progress
            )
        }
    }

    override fun create(call: Call): EventListener {
        // asFactory wraps the owner listener, so every call gets that same EventListener instance.
        return (owner as EventListener).asFactory().create(call)
    }

    override fun createNewNetworkModuleClient(): OkHttpClient {
        return owner as OkHttpClient
    }
}
