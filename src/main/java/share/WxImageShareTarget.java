/*
 * Receives the full-size image that shareImage loads from a path, then continues the share through
 * sendRequest. On success the message carries the bitmap as its image, and on failure the entity's
 * image fields are cleared before sending.
 */
package share;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.oblenor.common.entity.ShareContent;
import com.oblenor.lib.log.LogUtil;
import com.oblenor.lib.utils.BitmapUtils2;

import loader.ErrorListener;

/**
 * 微信分享图片Target
 */
public final class WxImageShareTarget extends ErrorListener {

    public final WXMediaMessage msg;
    public final ShareContent entity;
    public final Context mContext;
    public final SendMessageToWX.Req req;

    public WxImageShareTarget(WXMediaMessage msg, ShareContent entity, Context context, SendMessageToWX.Req req) {
        this.msg = msg;
        this.entity = entity;
        this.mContext = context;
        this.req = req;
    }

    @Override
    public final void onLoadingComplete(final Object resource) {
        final Bitmap bmp = (Bitmap) resource;
        super.onLoadingComplete(bmp);
        LogUtil.d("onLoadingComplete resource:{}" ,bmp);
        // The message carries this bitmap-built object. The WEBP bytes stored into the entity
        // below are not read by sendRequest, which only checks the thumbnail URL.
        final WXImageObject imgObject = new WXImageObject(bmp);
        msg.mediaObject = imgObject;
        byte[] out = BitmapUtils2.compressBitmap(bmp, Bitmap.CompressFormat.WEBP, 100);
        entity.setBitmapImage(out);
        entity.setBitmapImagePath(null);
        ShareHelper.sendRequest(msg, entity, mContext, req);
    }

    @Override
    public final void onLoadingFailed(Exception e) {
        super.onLoadingFailed(e);
        entity.setBitmapImage(null);
        // msg.mediaObject is still unset on this path, so the request goes out without image
        // content, possibly after a thumbnail load.
        entity.setBitmapImagePath(null);
        ShareHelper.sendRequest(msg, entity, mContext, req);
    }
}
