/*
 * Receives the result of picking images for feedback: each returned Uri becomes a selected
 * PendingImage in the activity's list, and the list view is then refreshed once. Cancel and
 * failure are only logged.
 */
package app.settings.feedback;

import android.net.Uri;

import com.oblenor.feature.settings.view.activity.SettingsFeedbackActivity;
import com.oblenor.lib.log.LogUtil;

import java.util.ArrayList;

import app.feedback.model.PendingImage;
import app.support.LoadCallback;

public final class FeedbackFileCallback implements LoadCallback {
    public final SettingsFeedbackActivity activity;

    public FeedbackFileCallback(SettingsFeedbackActivity activity) {
        this.activity = activity;
    }

    @Override // app.support.LoadCallback
    public final void onCancel() {
        LogUtil.d("onCancel");
    }

    @Override // app.support.LoadCallback
    public final void onSuccess(ArrayList filepaths) {
        LogUtil.d("filepaths:{}", filepaths);
        // Items are cast to Uri, so the list must hold Uri objects. Inserting at size() - 1 keeps
        // them in pick order and requires imageList to have at least one entry.
        for (Object item : filepaths) {
            PendingImage image = new PendingImage();
            image.uri = (Uri) item;
            image.selected = true;
            // Insert before the last entry of the list
            this.activity.imageList.add(this.activity.imageList.size() - 1, image);
        }
        // Refreshing after the loop redraws once for the whole batch.
        this.activity.refreshImageList();
    }

    @Override // app.support.LoadCallback
    public final void onFailure(Exception s) {
        LogUtil.e("onError:{}", s.getMessage());
    }
}
