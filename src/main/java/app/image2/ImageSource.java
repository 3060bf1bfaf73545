package app.image2;

import android.net.Uri;

import app.progress.ProgressListener;

import com.oblenor.lib.log.LogUtil;
import com.oblenor.lib.utils.StringUtils;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import com.bumptech.glide.load.model.Headers;

public final class ImageSource {

    public final String url;

    public final ProgressListener progressListener;

    public final Headers options;

    /**
     * Format name for the appended query, such as "png"; webp is requested when it is empty.
     * Unlike the other fields it can be assigned after construction, and it takes effect if
     * assigned before resolveSource runs.
     */
    public String format;

    /**
     * When true, resolveSource leaves the HTTP address unchanged and appends no format query.
     */
    public final boolean origin;


    public ImageSource(URL url) {
        // A null URL is stored as an empty string instead of failing.
        this.url = url != null ? url.toString() : "";
        this.progressListener = null;
        this.options = null;
        origin = false;
    }

    public ImageSource(Uri uri) {
        this.url = uri != null ? uri.toString() : "";
        this.progressListener = null;
        this.options = null;
        origin = false;
    }

    public ImageSource(String url) {
        this.url = url;
        this.progressListener = null;
        this.options = null;
        origin = false;
    }

    public ImageSource(String url, boolean origin) {
        this.url = url;
        this.origin = origin;
        this.progressListener = null;
        this.options = null;
    }

    public ImageSource(URL url, Headers options) {
        this.url = url != null ? url.toString() : "";
        this.progressListener = null;
        this.options = options;
        origin = false;
    }

    public ImageSource(String url, Headers options) {
        this.url = url;
        this.progressListener = null;
        this.options = options;
        origin = false;
    }


    public ImageSource(URL url, ProgressListener progressListener) {
        // This constructor dereferences url, so url must not be null.
        this.url = url.toString();
        this.progressListener = progressListener;
        this.options = null;
        origin = false;
    }

    public ImageSource(String url, ProgressListener progressListener) {
        this.url = url;
        this.progressListener = progressListener;
        this.options = null;
        origin = false;
    }

    public ImageSource(String url, boolean origin, ProgressListener progressListener) {
        this.url = url;
        this.progressListener = progressListener;
        this.origin = origin;
        this.options = null;
    }

    public ImageSource(URL url, Headers options, ProgressListener progressListener) {
        this.url = url.toString();
        this.progressListener = progressListener;
        this.options = options;
        origin = false;
    }

    public ImageSource(String url, Headers options, ProgressListener progressListener) {
        this.url = url;
        this.progressListener = progressListener;
        this.options = options;
        origin = false;
    }

    public Object resolveSource() {
        String url = this.url;
        LogUtil.d("uri:{}", url);

        if (!StringUtils.isEmpty(url)) {
            // Only the prefix is checked, so both http and https addresses match.
            if (url.startsWith("http")) {
                String format = this.format;
                LogUtil.d("url:{} isOrigin:{} w:{} h:{} q:{}", url, origin, 0, 0, 0);
                // Only addresses containing one of these three substrings can get a format query.
                if (!origin && (!StringUtils.isEmpty(url) && url.startsWith("http")
                        && (url.contains("aliyun")
                        || url.contains("files.cdn.example")
                        || url.contains("photos.cdn.example")))
                ) {
                    String query;
                    try {
                        // A malformed URL is logged and treated as having no query, so the format
                        // query is still appended.
                        query = !StringUtils.isEmpty(url) ? new URL(url).getQuery() : "";
                    } catch (MalformedURLException e) {
                        LogUtil.e(e);
                        query = "";
                    }
                    LogUtil.d("query:{}", query);
                    String formatStr = StringUtils.isEmpty(format)
                            ? "x-oss-process=image/format,webp"
                            : "x-oss-process=image/format," + format;
                    if (StringUtils.isEmpty(query)) {
                        url += "?";
                        url += formatStr;
                    }
                }
                LogUtil.d("result formatUrl:{}", url);
                LogUtil.d("real uri:{}", url);
                Headers o = this.options;
                // With no headers given, Headers.DEFAULT is used as the default.
                return new CacheKeyUrl(url, o == null ? Headers.DEFAULT : o, progressListener);
            } else if (url.startsWith(File.separator)) {
                url = "file://" + url;
                LogUtil.d("real uri:{}", url);
            }
        }
        return url;
    }
}
