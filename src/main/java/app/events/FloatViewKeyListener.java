/*
 * Key listener for an activity's root layout that only logs each key event and returns false, so
 * normal key handling still receives the event.
 */
package app.events;

import android.view.KeyEvent;
import android.view.View;

import com.oblenor.lib.log.LogUtil;

public final class FloatViewKeyListener implements View.OnKeyListener {

    public FloatViewKeyListener(ActivityLifecycleTracker tracker) {
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        LogUtil.d("FloatView onKey view:{} keyCode:{} event:{}", view, keyCode, event.toString());
        return false;
    }
}
