/*
 * Receives the result of a file pick started from PersonActivity. Success opens image cropping for
 * the first returned Uri, together with the setting item captured at construction. Success,
 * failure and cancel each clear the activity's pendingItem as their last step.
 */
package app.account.listener;

import android.net.Uri;

import app.support.LoadCallback;
import com.oblenor.common.entity.SettingItem;
import com.oblenor.feature.account.view.activity.PersonActivity;
import com.oblenor.lib.log.LogUtil;

import java.util.ArrayList;

public final class PersonFilePickCallback implements LoadCallback {
    public final PersonActivity activity;
    public final SettingItem pendingInfo;

    public PersonFilePickCallback(PersonActivity activity, SettingItem pendingInfo) {
        this.activity = activity;
        this.pendingInfo = pendingInfo;
    }

    @Override
    public void onFailure(Exception e) {
        LogUtil.d("onError :{}", e.getMessage());
        activity.pendingItem = null;
    }

    @Override
    public void onSuccess(ArrayList uri) {
        LogUtil.d("filepaths:{}", uri);
        // Only the first element is read and cast to Uri, so the list must hold at least one Uri.
        PersonActivity.startCropImage(activity, pendingInfo, (Uri) uri.get(0));
        activity.pendingItem = null;
    }

    @Override
    public void onCancel() {
        LogUtil.d("onCancel");
        activity.pendingItem = null;
    }
}
