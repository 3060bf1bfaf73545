/*
 * Builds text, image, mini-program, video and webpage share requests for the WeChat SDK and sends
 * them. Each share method fills a WXMediaMessage and a SendMessageToWX.Req, tags the request
 * through buildTransaction, and hands both to sendRequest. sendRequest sends at once when the
 * entity has no thumbnail URL. Otherwise it loads the thumbnail, and WxIconShareTarget attaches it
 * and sends. When shareImage has only an image path, WxImageShareTarget loads the image first and
 * then calls sendRequest.
 */
package share;

import android.content.Context;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.oblenor.common.entity.ShareContent;
import com.oblenor.lib.log.LogUtil;
import com.oblenor.lib.utils.StringUtils;

import app.image2.ImageLoader;
import app.image2.ImageSource;
import app.support.AppInfo;

import config.AppConstants;

/**
 * 分享帮助类,分享形式有文字/图片,链接,小程序等，如果是图片将会把图片先压缩
 */
public final class ShareHelper {

	/**
	 * 根据不同的分享类型，构造出事物类型
	 */
	public static String buildTransaction(final String type) {
		// The tag depends only on the type, so buildTransaction("img") always yields "demoappimg"
		// and two shares of one type carry the same transaction string.
		return "demoapp" + type;
	}

	/**
	 * 发送请求，有缩略图地址时先加载缩略图
	 */
	public static void sendRequest(WXMediaMessage msg, ShareContent entity, Context context, SendMessageToWX.Req req) {
		LogUtil.d("realShareWX context:{} entity:{} req:{} msg:{}" ,context, entity, req, msg);
		// With no thumbnail URL the request goes out synchronously and its boolean result is only
		// logged. Assigning req.message here matters for shareVideo, which never sets it.
		if (StringUtils.isEmpty(entity.getThumbUrl())) {
			req.message = msg;
			IWXAPI api =  WXAPIFactory.createWXAPI(context, AppConstants.APP_ID, true);
			boolean result = api.sendReq(req);
			LogUtil.d("realShareWX result:{}",result);
		} else {
			// The send happens later in WxIconShareTarget's success or failure callback, so
			// nothing is sent until the thumbnail load finishes either way.
			ImageLoader.fromContext(context).asBitmap().load(entity.getThumbUrl())
					.listener(new WxIconShareTarget(msg, req, context)).submit();
		}
	}

	/**
	 * 分享图片
	 */
	public static void shareImage(Context ctx, ShareContent entity) {
		LogUtil.d("share:{}", entity);
		final WXMediaMessage msg = new WXMediaMessage();
		msg.title = entity.getTitle();
		msg.description = entity.getText();

		final SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("img");
		req.message = msg;
		req.scene = entity.getScene();

		// && binds before ||, so in-memory bytes win whenever they are non-empty, and an empty
		// path also takes this branch. When the bytes are null and the path is empty, the image
		// object is built from null bytes.
		if (entity.getBitmapImage() != null && entity.getBitmapImage().length != 0 ||
				StringUtils.isEmpty(entity.getBitmapImagePath())) {
			final WXImageObject imgObj = new WXImageObject(entity.getBitmapImage());
			msg.mediaObject = imgObj;
			sendRequest(msg, entity, ctx, req);
		} else {

			// A path not ending in "webp" gets a WEBP conversion query appended, so ".../a.png"
			// becomes ".../a.png?x-oss-process=image/format,webp".
			String imgUrl = entity.getBitmapImagePath().endsWith("webp") ? entity.getBitmapImagePath() : entity.getBitmapImagePath() + "?x-oss-process=image/format,webp";
			// This branch leaves msg.mediaObject unset. WxImageShareTarget supplies it on success,
			// and on failure the message is sent without one.
			ImageLoader.fromContext(ctx).asBitmap().load(new ImageSource(imgUrl).resolveSource())
					.listener(new WxImageShareTarget(msg, entity, ctx, req)).submit();
		}
	}

	/**
	 * 分享小程序
	 */
	public static void shareMiniProgram(Context ctx, ShareContent entity) {
		LogUtil.d("share:{}" ,entity);
		final WXMiniProgramObject wxMiniProgramObject = new WXMiniProgramObject();
		wxMiniProgramObject.webpageUrl = entity.getWebPage();
		// Outside environment 0 the type is forced to preview; only environment 0 uses the
		// entity's own type.
		wxMiniProgramObject.miniprogramType = (AppInfo.getEnvironment() != 0) ? WXMiniProgramObject.MINIPROGRAM_TYPE_PREVIEW : entity.getMpType();
		wxMiniProgramObject.userName = entity.getMpUserName();
		wxMiniProgramObject.path = entity.getMpPath();
		wxMiniProgramObject.disableforward = entity.getMpDisableForward();

		final WXMediaMessage msg = new WXMediaMessage(wxMiniProgramObject);
		msg.title = entity.getTitle();
		msg.description = entity.getText();

		final SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("miniProgram");
		req.message = msg;
		// Mini-program shares ignore entity.getScene() and always target a chat session.
		req.scene = SendMessageToWX.Req.WXSceneSession;
		sendRequest(msg, entity, ctx, req);
	}

	/**
	 * 分享文字
	 */
	public static void shareText(Context ctx,  ShareContent entity) {
		LogUtil.d("share:{}" ,entity);
		final WXTextObject textObj = new WXTextObject();
		textObj.text = entity.getText();

		final WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = textObj;
		msg.title = entity.getTitle();
		msg.description = entity.getText();

		final SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("text");
		req.message = msg;
		req.scene = entity.getScene();
		sendRequest(msg, entity, ctx, req);
	}

	public static void shareVideo(Context ctx,  ShareContent entity) {
		LogUtil.d("share:{}" ,entity);
		final WXVideoObject videoObject = new WXVideoObject();
		// The same URL serves as both the normal and the low-bandwidth video address.
		videoObject.videoUrl = entity.getVideoPath();
		videoObject.videoLowBandUrl = entity.getVideoPath();

		final WXMediaMessage msg = new WXMediaMessage(videoObject);
		msg.title = entity.getTitle();
		msg.description = entity.getText();
		msg.mediaObject = videoObject;

		final SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("video");
		// req.message is left unset here. sendRequest or WxIconShareTarget assigns it before the
		// request is sent.
		req.scene = entity.getScene();
		sendRequest(msg, entity, ctx, req);
	}

	public static void shareWebpage(Context ctx, ShareContent entity) {
		LogUtil.d("share:{}" ,entity);
		final WXWebpageObject webObj = new WXWebpageObject();
		webObj.webpageUrl = entity.getWebPage();

		final WXMediaMessage mediaMsg = new WXMediaMessage(webObj);
		mediaMsg.title = entity.getTitle();
		mediaMsg.description = entity.getText();

		final SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage");
		req.message = mediaMsg;
		req.scene = entity.getScene();
		sendRequest(mediaMsg, entity, ctx, req);
	}

	/**
	 * Only the static methods are meant to be used, so there are no instances.
	 */
	private ShareHelper() {
	}
}
