/*
 * Wraps an image URL as a Glide model whose disk-cache key drops a token query parameter on URLs
 * containing "aliyun". It also carries an optional progress listener, which OkHttpFetcher reads
 * when it starts the download. The eight constructors cover a URL or a String, with or without
 * headers and a listener. Each stores the string form in url, and getCacheKey works from that
 * field.
 */
package app.image2;

import app.progress.ProgressListener;

import com.oblenor.lib.log.LogUtil;

import java.net.URL;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.Headers;

public final class CacheKeyUrl extends GlideUrl {

    /**
     * String form of the address; getCacheKey reads this field rather than the parent's key.
     */
    public final String url;

    /**
     * Null in the constructors without a listener; OkHttpFetcher registers it for progress only
     * when it is non-null.
     */
    public final ProgressListener progressListener;

    public CacheKeyUrl(URL url) {
        super(url);
        this.url = url.toString();
        progressListener = null;
    }

    public CacheKeyUrl(String url) {
        super(url);
        this.url = url;
        progressListener = null;
    }

    public CacheKeyUrl(URL url, Headers options) {
        super(url, options);
        this.url = url.toString();
        progressListener = null;
    }

    public CacheKeyUrl(String url, Headers options) {
        super(url, options);
        this.url = url;
        progressListener = null;
    }


    public CacheKeyUrl(URL url, ProgressListener progressListener) {
        super(url);
        this.url = url.toString();
        this.progressListener = progressListener;
    }

    public CacheKeyUrl(String url, ProgressListener progressListener) {
        super(url);
        this.url = url;
        this.progressListener = progressListener;
    }


    public CacheKeyUrl(URL url, Headers options, ProgressListener progressListener) {
        super(url, options);
        this.url = url.toString();
        this.progressListener = progressListener;
    }

    public CacheKeyUrl(String url, Headers options, ProgressListener progressListener) {
        super(url, options);
        this.url = url;
        this.progressListener = progressListener;
    }

    @Override
    public String getCacheKey() {
        String result;
        if (url.contains("aliyun")) {
            // strip the token parameter so the cache key stays stable
            String tokenParam;
            // Searches for "?token=" when the URL contains it, and for "&token=" otherwise; -1
            // means neither occurs.
            int tokenIndex = url.indexOf(url.contains("?token=") ? "?token=" : "&token=");
            if (tokenIndex != -1) {
                int start = tokenIndex + 1;
                int end = url.indexOf("&", start);
                // Example: ".../a.png?token=abc&w=1" gives "token=abc&", with the trailing &
                // included, and the key ".../a.png?w=1". With nothing after the token,
                // "...?a=1&token=abc" gives "&token=abc" and the key "...?a=1".
                tokenParam = end != -1 ? url.substring(start, end + 1) : url.substring(tokenIndex);
            } else {
                tokenParam = "";
            }
            LogUtil.d("url:{}", url);
            LogUtil.d("tokenParam:{}", tokenParam);
            result = url.replace(tokenParam, "");
        } else {
            // Other URLs keep Glide's default key, which changes whenever the URL text does.
            result = super.getCacheKey();
        }
        LogUtil.d("key:{}", result);
        return result;
    }
}
