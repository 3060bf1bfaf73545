/*
 * Finishes a share after sendRequest starts loading a thumbnail asynchronously. On success it
 * turns the loaded bitmap into JPEG thumbnail bytes. On failure it draws the launcher icon into a
 * bitmap and uses WEBP bytes of it instead. Either way it attaches the message captured at
 * construction to the request and sends it with a fresh API instance.
 */
package share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.oblenor.lib.log.LogUtil;
import com.oblenor.lib.utils.ActivityRegistry;
import com.oblenor.lib.utils.BitmapUtils2;
import com.oblenor.melvilia.R;

import config.AppConstants;
import loader.ErrorListener;

/**
 * 微信分享加载缩略图Target
 */
public final class WxIconShareTarget extends ErrorListener {
    public final WXMediaMessage message;
    public final SendMessageToWX.Req req;
    public final Context mContext;

    public WxIconShareTarget(WXMediaMessage message, SendMessageToWX.Req req, Context context) {
        this.message = message;
        this.req = req;
        this.mContext = context;
    }

    @Override
    public final void onLoadingComplete(Object resource) {
        Bitmap bitmap = ((Bitmap) resource);
        super.onLoadingComplete(bitmap);
        LogUtil.d("onLoadingComplete:{}" ,bitmap);
        // The first pass uses quality 100. Above 32 KB it recompresses once at quality 80: a
        // 50000-byte result exceeds 32768 and is redone. No further size check follows.
        byte[] bytes = BitmapUtils2.compressBitmap(bitmap, Bitmap.CompressFormat.JPEG, 100);
        message.thumbData = bytes;
        if (message.thumbData != null && message.thumbData.length > 32 * 1024) {
            message.thumbData = BitmapUtils2.compressBitmap(bitmap, Bitmap.CompressFormat.JPEG, 80);
        }
        req.message = message;
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(mContext, AppConstants.APP_ID, true);
        boolean result = iwxapi.sendReq(req);
        LogUtil.d("realShareWX result:{} thumbData length:{}" , result, (message.thumbData != null ? message.thumbData.length : 0));
    }

    @Override
    public final void onLoadingFailed(Exception e) {
        super.onLoadingFailed(e);
        LogUtil.d("onLoadingFailed:{}" , e);
        // The icon drawable is resolved through ActivityRegistry's context, while the send uses
        // the context passed in.
        Drawable drawable = ContextCompat.getDrawable(ActivityRegistry.getContext(), R.mipmap.ic_launcher);
        Canvas canvas = new Canvas();
        // The bitmap takes the drawable's intrinsic size, and the bounds are set to that same size
        // so the icon fills it exactly.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        // This fallback thumbnail skips the 32 KB recompression applied on the success path.
        byte[] out = BitmapUtils2.compressBitmap(bitmap, Bitmap.CompressFormat.WEBP, 100);
        message.thumbData = out;
        req.message = message;
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(mContext, AppConstants.APP_ID, true);
        boolean result = iwxapi.sendReq(req);
        LogUtil.d("realShareWX result:{}" , result);
    }
}
