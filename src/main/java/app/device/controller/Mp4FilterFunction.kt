/*
 * Passes a DesiccantPage through unchanged. When its warning media has the extension mp4, it
 * queues a download of that media's URL with DownloadManager2. A missing warningInfo, media or ext
 * skips the check, and a missing url falls back to an empty string.
 */
package app.device.controller

import app.device.model2.DesiccantPage
import app.download.DownloadManager2
import app.download.DownloadRequest
import com.oblenor.lib.utils.StringUtils

object Mp4FilterFunction : Function1<DesiccantPage, DesiccantPage> {
    override fun invoke(desiccantPage: DesiccantPage): DesiccantPage {
        desiccantPage.warningInfo?.media?.ext?.let {
            if (StringUtils.isEqual(
                    it,
                    "mp4"
                )
            ) {
                val dbInfoRequest = DownloadRequest()
                dbInfoRequest.url = desiccantPage.warningInfo?.media?.url ?: ""
                DownloadManager2.getInstance().enqueue(dbInfoRequest, null, null)
            }
        }
        return desiccantPage
    }

}
