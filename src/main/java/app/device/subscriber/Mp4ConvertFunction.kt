/*
 * Passes a status detail through unchanged, first queuing a download of its warning media when the
 * media extension is mp4.
 */
package app.device.subscriber

import app.device.model2.StatusDetailEntity
import app.download.DownloadManager2
import app.download.DownloadRequest
import com.oblenor.lib.utils.StringUtils

object Mp4ConvertFunction : Function1<StatusDetailEntity?, StatusDetailEntity?> {
    override fun invoke(entity: StatusDetailEntity?): StatusDetailEntity? { //告警媒体为mp4时,提交下载请求
        if (StringUtils.equals(entity?.warningInfo?.media?.ext, "mp4")) {
            val request = DownloadRequest()
            // A missing url becomes an empty string rather than null, and the request is queued
            // with null for both other arguments.
            request.url = entity?.warningInfo?.media?.url ?: ""
            DownloadManager2.getInstance().enqueue(request, null, null)
        }
        return entity
    }
}
