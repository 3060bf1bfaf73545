/*
 * Runs a blocking HTTP POST whose body is the parameter map serialized to JSON by the helper's
 * codec. When flag bit 0x01 is set, XCryptoJNI.encrypt2server encrypts that JSON, and its JSON
 * result supplies the ciphertext and a cipher version that is echoed in the "encrypted" and
 * "accept-encrypted" headers. The final body bytes are then handed to the signer along with an
 * empty QueryParams, and the URL is built from whatever the signer added. The request goes out
 * through the helper's OkHttpClient, and parseResponse decrypts the reply when bit 0x10 is set.
 */
package app.net.http;

import api.HttpCall;

import com.melvilia.lib.crypto.XCryptoJNI;
import com.oblenor.lib.log.LogUtil;
import com.oblenor.lib.utils.ConvertUtils;

import app.network.JsonCodec;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import app.net.RequestSigner;

import app.support.AppInfo;

public final class HttpPostCall implements HttpCall {

    public final HttpRequestHelper helper;
    public final String url;
    public final Map headers;
    public final Map params;
    public final int flags;
    /**
     * Set only once execute has built the request; volatile for reads from other threads.
     */
    public volatile Call call;

    public HttpPostCall(
            HttpRequestHelper helper,
            String url,
            Map params,
            Map headers,
            int flags) {
        this.helper = helper;
        this.url = url;
        this.params = params;
        this.headers = headers;
        this.flags = flags;
    }

    @Override
    public final String execute() throws IOException, JSONException {
        LogUtil.d("get url:{} inputParams:{}", url, params);
        Map realHeaders = headers;
        Map realParams = params == null ? new HashMap() : params;
        // bit 0x01: encrypt the request body, bit 0x10: the response body is encrypted
        boolean isEncrypt = (flags & 1) != 0;
        boolean isDecrypt = (flags & 0x10) != 0;
        String json = ((JsonCodec) helper.cryptor).toJson(realParams);
        byte[] byteArray;
        if (isEncrypt) {
            // A new map is created when none was given, so the two encryption headers have
            // somewhere to go; if the caller passed a map, that map is changed in place.
            if (realHeaders == null) {
                realHeaders = new HashMap(2);
            }
            LogUtil.d("encrypt data:{}", json);
            // The plain JSON bytes stay as the body if the cipher result cannot be parsed below.
            byteArray = json.getBytes();
            LogUtil.d("\u9700\u8981\u52a0\u5bc6");
            LogUtil.d("\u539f\u59cb\u6570\u636e text\uff1a{}", Integer.valueOf(json.length()));
            LogUtil.d("\u539f\u59cb\u6570\u636e\uff1a{}", json);
            String encrypted = XCryptoJNI.encrypt2server(json);
            LogUtil.d("\u52a0\u5bc6\u6570\u636e length\uff1a{}", Integer.valueOf(encrypted.length()));
            LogUtil.d("\u52a0\u5bc6\u6570\u636e\uff1a{}", encrypted);
            AppInfo.ensureApp();
            try {
                JSONObject object = new JSONObject(encrypted);
                String cipherVersion = object.optString("cipherversion", "");
                // If the result has no ciphertext field, the plain JSON string is converted
                // instead.
                byteArray = ConvertUtils.toBytes(object.optString("ciphertext", json));
                LogUtil.d("bytes length:{} {}", Integer.valueOf(byteArray.length), byteArray);
                // For example, cipherversion "2" gives the header value "aes-2", and a missing
                // version gives "aes-".
                String encryptedHeader = "aes-" + cipherVersion;
                realHeaders.put("encrypted", encryptedHeader);
                realHeaders.put("accept-encrypted", encryptedHeader);
            } catch (Exception e) {
                LogUtil.e(e);
            }
            LogUtil.d("encrypt2server result size:{} bytes:{}", Integer.valueOf(byteArray.length), byteArray);
        } else {
            byteArray = json.getBytes();
        }
        QueryParams queryParams = new QueryParams();
        // The query starts empty, and the signer receives the final body bytes, which are the
        // encrypted ones when encryption is on.
        helper.headerFilter.signRequest(url, "POST", queryParams, byteArray);
        String realUrl = UrlBuilder.buildUrl(url, queryParams);

        LogUtil.d(
                "body length:{} data:{}",
                byteArray.length,
                byteArray
        );
        // The body is always labelled as UTF-8 JSON, even when it holds ciphertext bytes.
        RequestBody body = RequestBody.create(byteArray, HttpRequestHelper.JSON_MEDIA_TYPE);
        Request request = HttpRequestHelper.buildRequest(helper, realUrl, realHeaders, body);
        call = helper.client.newCall(request);
        Response response = call.execute();
        return HttpRequestHelper.parseResponse(helper, response, isDecrypt);
    }

}
