/*
 * Runnable posted for the device detail fragment. It stops the pull-to-refresh on the list,
 * records the current guide step once, or shows the info dialog, depending on its action.
 */
package app.device.callback

import com.oblenor.feature.device.view.fragment.DeviceDetailFragment

class DeviceDetailTask(
    private val fragment: DeviceDetailFragment,
    private val action: Int
) : Runnable {

    override fun run() {
        when (action) {
            ACTION_REFRESH_RECYCLER -> {
                fragment.recyclerView?.finishRefreshing()
            }
            ACTION_GUIDE_SCROLL -> {
                // isRefreshing works as a one-shot guard: the first run sets it and saves the
                // guide view's current guide, and later runs do nothing until something clears the
                // flag.
                if (!fragment.isRefreshing) {
                    fragment.isRefreshing = true
                    if (fragment.guideDialog != null) {
                        val guideDialog = fragment.guideDialog!!
                        guideDialog.guide = guideDialog.guideView?.currentGuide()
                        guideDialog.scrolled = true
                    }
                }
            }
            else -> {
                if (fragment.visibleToUser) {
                    if (fragment.infoDialog?.isShowing != true) {
                        fragment.infoDialog?.show()
                    }
                }
            }
        }
    }

    companion object {
        const val ACTION_GUIDE_SCROLL = 1
        const val ACTION_PROMPT_REFRESH = 2
        const val ACTION_REFRESH_RECYCLER = 0
    }
}
