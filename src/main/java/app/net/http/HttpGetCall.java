/*
 * Runs a blocking HTTP GET. It flattens the parameter map into a multi-valued QueryParams, lets
 * the helper's RequestSigner work on the URL, method, query and an empty body, builds the final
 * URL with UrlBuilder, and sends the request through the helper's OkHttpClient.
 * HttpRequestHelper.parseResponse then turns the reply into a string, decrypting it when flag bit
 * 0x10 is set.
 */
package app.net.http;

import api.HttpCall;

import com.oblenor.lib.log.LogUtil;

import java.io.IOException;
import java.lang.reflect.Array;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;

import app.net.RequestSigner;

public final class HttpGetCall implements HttpCall {

    public final Map headers;
    public final HttpRequestHelper helper;
    /**
     * Set inside execute just before the request is sent; volatile so that another thread reading
     * it sees the live call.
     */
    public volatile Call call;
    public final int flags;
    public final Map params;
    public final String url;

    public HttpGetCall(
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
        LogUtil.d("get url:{} realParams:{}", url, params);
        Map realHeaders = headers;
        // A null map is treated as having no parameters.
        Map realParams = params == null ? new HashMap() : params;
        // bit 0x10: the response body is encrypted
        boolean decrypt = (flags & 0x10) != 0;
        QueryParams queryParams = new QueryParams();
        // Keys must be Strings; a key of any other type throws ClassCastException here.
        for (Map.Entry entry : (Set<Map.Entry>) realParams.entrySet()) {
            Object value = entry.getValue();
            String key = (String) entry.getKey();
            // A null value drops the key entirely, so that key does not appear in the URL.
            if (value == null) {
                continue;
            }
            // Arrays, primitive arrays included through reflection, and Lists become repeated
            // values under one key. For example, ids = {1, 2} adds "1" and "2" under "ids", which
            // UrlBuilder later writes under the encoded name ids[].
            if (value.getClass().isArray()) {
                int length = Array.getLength(value);
                for (int i = 0; i < length; i++) {
                    queryParams.add(key, String.valueOf(Array.get(value, i)));
                }
            } else if (value instanceof List) {
                for (Object item : (List) value) {
                    queryParams.add(key, String.valueOf(item));
                }
            } else {
                queryParams.add(key, String.valueOf(entry.getValue()));
            }
        }
        // Signing happens before the URL is built, so any entries the signer adds to queryParams
        // appear in the URL.
        helper.headerFilter.signRequest(url, "GET", queryParams, "".getBytes());
        String realUrl = UrlBuilder.buildUrl(url, queryParams);
        // Caller headers go through unchanged here; buildRequest does the renaming.
        Request request = HttpRequestHelper.buildRequest(helper, realUrl, realHeaders, null);
        call = helper.client.newCall(request);
        Response response = call.execute();
        return HttpRequestHelper.parseResponse(helper, response, decrypt);
    }

}
