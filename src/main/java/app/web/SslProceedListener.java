/*
 * Dialog click listener that lets the SSL-error load continue by calling proceed on the handler it
 * holds, for any button.
 */
package app.web;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

public final class SslProceedListener implements DialogInterface.OnClickListener {
    public final SslErrorHandler sslHandler;

    public SslProceedListener(AppWebViewClient appWebViewClient, SslErrorHandler sslErrorHandler) {
        sslHandler = sslErrorHandler;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        sslHandler.proceed();
    }
}
