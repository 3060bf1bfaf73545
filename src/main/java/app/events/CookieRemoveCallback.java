/*
 * Callback for asynchronous cookie removal that ignores the result and only logs.
 */
package app.events;

import android.webkit.ValueCallback;

import com.oblenor.lib.log.LogUtil;

public final class CookieRemoveCallback implements ValueCallback {

    @Override
    public final void onReceiveValue(Object value) {
        LogUtil.d("removeAllCookies");
    }
}
