/*
 * Touch listener that calls AppInfo.ensureApp for every event of a touch, down, move and up alike,
 * and lets each event pass on.
 */
package app.events;

import android.view.MotionEvent;
import android.view.View;

import app.support.AppInfo;

/**
 * Touches on the main content under the floating window only make sure the app is ready; they are
 * not consumed.
 */
public final class SuspensionTouchListener implements View.OnTouchListener {

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        AppInfo.ensureApp();
        return false;
    }
}
