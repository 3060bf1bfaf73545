/*
 * Sets the User-Agent header on every request to a value built once and cached in
 * UserAgent.userAgent. The first callers to find it null take the NetworkUtils.class lock and
 * check again, so that only one of them builds it. The value is taken first from the WebView
 * default, then from the http.agent system property, and then from UserAgent.buildUserAgent(). It
 * is then escaped and given a fixed suffix.
 */
package app.dns;

import android.os.Build;
import android.webkit.WebSettings;

import com.oblenor.lib.log.LogUtil;
import com.oblenor.lib.utils.ActivityRegistry;
import com.oblenor.lib.utils.DeviceUtil;
import com.oblenor.lib.utils.StringUtils;

import java.io.IOException;

import app.support.NetworkUtils;
import app.support.UserAgent;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class UserAgentInterceptor implements Interceptor {
    @Override // okhttp3.Interceptor
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        Request.Builder newBuilder = chain.request().newBuilder();
        if (UserAgent.userAgent == null) {
            synchronized (NetworkUtils.class) {
                String existing = UserAgent.userAgent;
                String agent = null;
                if (existing == null) {
                    String webAgent = null;
                    // The WebView default is tried on API 28 and above, or on older devices when
                    // WebView is available. An exception falls through to the system property.
                    if (Build.VERSION.SDK_INT >= 28 || !DeviceUtil.isWebViewUnavailable()) {
                        try {
                            agent = WebSettings.getDefaultUserAgent(ActivityRegistry.getApp());
                            LogUtil.d("from WebSettings get UserAgent:={}", agent);
                            webAgent = agent;
                        } catch (Exception e) {
                            LogUtil.w("WebSettings Exception,from System.getProperty get UserAgent:={}", e.getMessage());
                        }
                    }
                    // The property is read only when the WebView value is empty, and it then
                    // replaces agent.
                    if (StringUtils.isEmpty(webAgent)) {
                        try {
                            String property = System.getProperty("http.agent");
                            LogUtil.d("from System.getProperty get UserAgent:={}", property);
                            agent = property;
                        } catch (Exception e) {
                            LogUtil.e(e);
                            agent = webAgent;
                        }
                    }
                    LogUtil.d("from System.getProperty get UserAgent:={}", agent);
                    // buildUserAgent is the last fallback, so agent is non-empty before it is
                    // escaped.
                    if (StringUtils.isEmpty(agent)) {
                        agent = UserAgent.buildUserAgent();
                    }
                    // Escape control and non-ASCII characters so the value is a valid header
                    int length = agent.length();
                    StringBuilder escaped = new StringBuilder(length);
                    for (int i = 0; i < length; i++) {
                        char c = agent.charAt(i);
                        if (c <= 31 || c >= 127) {
                            escaped.append(String.format("\\u%04x", Integer.valueOf(c)));
                        } else {
                            escaped.append(c);
                        }
                    }
                    // Storing the value here makes later calls skip this whole block.
                    UserAgent.userAgent = escaped.toString() + " MELVILIA/1.0";
                }
            }
        }
        LogUtil.d("userAgent:{}", UserAgent.userAgent);
        // header() replaces any User-Agent already set on the request.
        return chain.proceed(newBuilder.header("User-Agent", UserAgent.userAgent).build());
    }
}
