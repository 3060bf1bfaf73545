/*
 * Dialog click listener that cancels the pending SSL-error load through the handler it holds,
 * whichever button it is attached to.
 */
package app.web;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

public final class SslCancelListener implements DialogInterface.OnClickListener {
    public final SslErrorHandler sslHandler;

    public SslCancelListener(AppWebViewClient appWebViewClient, SslErrorHandler sslErrorHandler) {
        sslHandler = sslErrorHandler;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        sslHandler.cancel();
    }
}
