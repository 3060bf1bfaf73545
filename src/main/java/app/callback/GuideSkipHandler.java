/*
 * Skips the device detail guide. It resets the controller's two scroll flags, and when a page
 * binding exists it shows the next queued dialog, marks the guide hidden, caches that choice, logs
 * it and asks the fragment for a medal.
 */
package app.callback;

import app.device.callback.DeviceDetailHolder;
import app.support.CacheHolder;

import com.oblenor.feature.device.view.fragment.DeviceDetailFragment;
import com.oblenor.lib.log.LogUtil;

/**
 * 引导跳过处理
 */
public final class GuideSkipHandler {
    public final DeviceGuideController guide;

    public GuideSkipHandler(DeviceGuideController guide) {
        this.guide = guide;
    }

    public final void skipGuide() {
        guide.atTop = false;
        guide.scrolled = false;
        // With no page binding, only the two flags are reset and nothing is cached.
        DeviceDetailHolder pageBinding = guide.pageBinding;
        if (pageBinding != null) {
            DeviceDetailFragment fragment = pageBinding.fragment;
            // The queue is checked for null and emptiness first, so showNextDialog runs only when
            // a dialog is waiting.
            if (fragment.dialogQueue != null && !fragment.dialogQueue.isEmpty()) {
                fragment.showNextDialog(fragment.hasPendingDialog);
            }
            fragment.isShowGuide = false;
            // Stored as 70, the value the pages check, so the guide is not shown again on later visits.
            CacheHolder.getDefaultCache().putInt(70, "show_guide_code_DeviceDetailFragment", false);
            LogUtil.d("skipGuide click isShowGuide数据{}--javaClass.simpleName---{}", Boolean.valueOf(fragment.isShowGuide), DeviceDetailHolder.class.getSimpleName());
            fragment.requestMedalIfNeeded();
        }
    }
}
