/*
 * Holds the shared OkHttpClient, JSON codec and RequestSigner used by the GET and POST calls, and
 * provides three static steps: buildRequest assembles the method and headers, parseResponse turns
 * a response into a string or an exception, and signRequest computes an HMAC-SHA1 signature over a
 * URL followed by a body. Callers pass the helper into the static methods explicitly, and those
 * methods read its fields. Non-2xx codes raise HttpException, and status 299 raises BizException.
 */
package app.net.http;

import android.util.Base64;

import model.ErrorInfo;
import model.JsonConverter;
import app.net.RequestSigner;

import com.oblenor.lib.http.BizException;
import com.oblenor.lib.http.HttpException;
import com.oblenor.lib.log.LogUtil;
import com.oblenor.lib.utils.ParamValueEncoder;
import com.oblenor.lib.utils.StringUtils;

import app.network.JsonCodec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;



public final class HttpRequestHelper {

    /**
     * Matches the Content-Type header that buildRequest adds, and labels every POST body.
     */
    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json;charset=UTF-8");
    public final OkHttpClient client;
    /**
     * Declared as JsonConverter but cast to JsonCodec wherever this code uses it, so the object
     * passed in must be a JsonCodec.
     */
    public final JsonConverter cryptor;
    public final RequestSigner headerFilter;

    public HttpRequestHelper(
            OkHttpClient client,
            JsonConverter cryptor,
            RequestSigner headerFilter) {
        this.client = client;
        this.cryptor = cryptor;
        this.headerFilter = headerFilter;
    }

    /**
     * Builds a GET when body is null and a POST otherwise, with three fixed headers followed by
     * the caller's headers, rewritten as below.
     */
    public static Request buildRequest(
            HttpRequestHelper helper,
            final String url,
            final Map headers,
            final RequestBody body) {
        final Request.Builder builder = new Request.Builder();
        if (body == null) {
            builder.url(url).get();
        } else {
            builder.url(url).post(body);
        }
        // These are added before the filtered headers; because addHeader appends, a later
        // "Connection" or "Content-Type" entry is sent as an extra value rather than replacing
        // these.
        builder.addHeader("Connection", "close");
        builder.addHeader("Content-Type", "application/json;charset=UTF-8");
        builder.addHeader("Accept", "application/json");

        RequestSigner signer = helper.headerFilter;
        final HashMap newHeaders = new HashMap();
        if (headers != null && !headers.isEmpty()) {
            for (Map.Entry entry : (Set<Map.Entry>) headers.entrySet()) {
                // A name outside the signer's headerNames set is sent with an "x-" prefix, so
                // "token" becomes "x-token". A listed name reaches putContentType only when it is
                // exactly "content-type"; other listed names are not sent.
                if (!signer.headerNames.contains(((String) entry.getKey()).toLowerCase())) {
                    newHeaders.put("x-" + (String) entry.getKey(), (String) entry.getValue());
                } else {
                    String key = (String) entry.getKey();
                    switch (key) {
                        case "content-type":
                            RequestSigner.putContentType(entry, newHeaders);
                            break;
                    }
                }
            }
        } else {
            // Used only when the caller gave no headers: a fresh identifier made of "android_"
            // followed by the UUID's 32 hex digits.
            String id = "android_" + UUID.randomUUID().toString().replaceAll("-", "");
            newHeaders.put("x-identifier", id);
        }
        // Makes sure a content-type entry exists even when none came from the caller; in that case
        // putContentType receives a null entry.
        if (!newHeaders.containsKey("content-type")) {
            RequestSigner.putContentType(null, newHeaders);
        }
        // Overwrites any "Connection" entry in newHeaders.
        newHeaders.put("Connection", "keep-alive");

        LogUtil.d("result:{}", newHeaders);
        if (!newHeaders.isEmpty()) {
            for (Map.Entry entry : (Set<Map.Entry>) newHeaders.entrySet()) {
                // An entry whose key or value is empty is logged as a warning and left out of the
                // request.
                if (!StringUtils.isEmpty((CharSequence) entry.getKey())) {
                    if (!StringUtils.isEmpty((CharSequence) entry.getValue())) {
                        builder.addHeader((String) entry.getKey(), (String) entry.getValue());
                        continue;
                    }
                }
                LogUtil.w("warn key:{} value:{}", entry.getKey(), entry.getValue());
            }
        }
        return builder.build();
    }

    /**
     * Non-2xx responses throw HttpException before the body is read. Status 299 counts as
     * successful to OkHttp, so it is handled separately: its body's "error.code" and
     * "error.message" go into an ErrorInfo, which is thrown as BizException. For any other 2xx
     * code the body is returned, decrypted by the codec using the response headers when decrypt is
     * true.
     */
    public static String parseResponse(HttpRequestHelper helper, Response response, boolean decrypt)
            throws IOException, JSONException {
        String result = null;
        if (!response.isSuccessful()) {
            throw new HttpException(response);
        }

        switch (response.code()) {
            // 299 carries a business error in the body
            case 299:
                if (decrypt) {
                    // A missing body passes null bytes to the codec.
                    final byte[] source = response.body() != null ? response.body().bytes() : null;
                    LogUtil.d("Response decrypted origin string :{}", source);
                    final Map<String, List<String>> headers = response.headers().toMultimap();
                    result = ((JsonCodec) helper.cryptor).decrypt(source, headers);
                    LogUtil.d("Response decrypted string : {}", result);
                } else {
                    result = response.body() != null ? response.body().string() : "";
                }
                // Throws JSONException instead when the body is not JSON or has no "error" object.
                JSONObject errorJson = new JSONObject(result).getJSONObject("error");
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.code = errorJson.optInt("code");
                errorInfo.message = errorJson.optString("message");
                throw new BizException(errorInfo);
            default:
                if (decrypt) {
                    final byte[] source = response.body() != null ? response.body().bytes() : null;
                    LogUtil.d("Response decrypted origin string :{}", source);
                    final Map<String, List<String>> headers = response.headers().toMultimap();
                    result = ((JsonCodec) helper.cryptor).decrypt(source, headers);
                    LogUtil.d("Response decrypted string : {}", result);
                } else {
                    result = response.body() != null ? response.body().string() : "";
                }
                // Only the decrypt path can give null here; the plain path already substitutes an
                // empty string.
                if (result == null) {
                    result = "";
                }
                break;
        }
        return result;
    }

    /**
     * Writes the URL bytes and then the body bytes into one buffer with no separator, computes
     * HMAC-SHA1 over them using signKey's bytes as the key, Base64-encodes the result without line
     * breaks, upper-cases it, and then passes it through ParamValueEncoder.encode and
     * encodeSpecialChars. If the data or the key is empty, or the MAC cannot be set up, no
     * signature is made and an empty string goes through the encoders instead.
     */
    public static String signRequest(String url, String signKey, byte[] body) {
        LogUtil.d("body:{}", body);
        LogUtil.d("query:{}", url);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

        try {
            byteArrayOutputStream.write(url.getBytes());
            // The body must not be null; an empty array is accepted, and then only the URL is
            // signed.
            byteArrayOutputStream.write(body);
        } catch (IOException e) {
            LogUtil.e(e.getMessage());
        }

        byte[] byteArray = byteArrayOutputStream.toByteArray();
        try {
            byteArrayOutputStream.close();
        } catch (IOException e) {
            LogUtil.e(e.getMessage());
        }
        LogUtil.d("sign data:{}", byteArray);
        byte[] sigKey = signKey.getBytes();
        byte[] signature = (byte[]) null;
        if (byteArray != null && byteArray.length != 0 && sigKey != null && sigKey.length != 0) {
            try {
                SecretKeySpec key = new SecretKeySpec(sigKey, "HmacSHA1");
                Mac mac = Mac.getInstance("HmacSHA1");
                mac.init(key);
                signature = mac.doFinal(byteArray);
            } catch (InvalidKeyException | NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }

        String base64Sign = "";
        if (signature != null && signature.length != 0) {
            // NO_WRAP, so the output contains no newline.
            base64Sign = Base64.encodeToString(signature, Base64.NO_WRAP);
        }

        // Upper-casing changes the Base64 letters themselves, so any check has to repeat this step
        // to get a matching string.
        String upperSign = base64Sign.toUpperCase();
        LogUtil.d("base64String:{}", upperSign);
        String encodedSign = ParamValueEncoder.encode(upperSign);
        String sign = UrlBuilder.encodeSpecialChars(encodedSign);
        LogUtil.d("sign:{}", sign);
        return sign;
    }

}
