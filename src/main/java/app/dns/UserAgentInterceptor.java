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
            // The value is checked again under the lock so only one thread builds and stores it.
            synchronized (NetworkUtils.class) {
                String str = UserAgent.userAgent;
                String str2 = null;
                if (str == null) {
                    String str3 = null;
                    // WebSettings is tried on API 28 and above or when a WebView is available. Its
                    // exceptions fall through to the http.agent property.
                    if (Build.VERSION.SDK_INT >= 28 || !DeviceUtil.isWebViewUnavailable()) {
                        try {
                            str2 = WebSettings.getDefaultUserAgent(ActivityRegistry.getApp());
                            LogUtil.d("from WebSettings get UserAgent:={}", str2);
                            str3 = str2;
                        } catch (Exception e10) {
                            LogUtil.w("WebSettings Exception,from System.getProperty get UserAgent:={}", e10.getMessage());
                        }
                    }
                    if (StringUtils.isEmpty(str3)) {
                        try {
                            String property = System.getProperty("http.agent");
                            LogUtil.d("from System.getProperty get UserAgent:={}", property);
                            str2 = property;
                        } catch (Exception e11) {
                            LogUtil.e(e11);
                            str2 = str3;
                        }
                    }
                    LogUtil.d("from System.getProperty get UserAgent:={}", str2);
                    // If both sources give nothing, the app builds its own value.
                    if (StringUtils.isEmpty(str2)) {
                        str2 = UserAgent.buildUserAgent();
                    }
                    // Escape control and non-ASCII characters so the value is a valid header
                    int length = str2.length();
                    StringBuilder sb2 = new StringBuilder(length);
                    for (int i10 = 0; i10 < length; i10++) {
                        char charAt = str2.charAt(i10);
                        if (charAt <= 31 || charAt >= 127) {
                            sb2.append(String.format("\\u%04x", Integer.valueOf(charAt)));
                        } else {
                            sb2.append(charAt);
                        }
                    }
                    // The suffix is added once because the result is cached for all later
                    // requests.
                    UserAgent.userAgent = sb2.toString() + " MELVILIA/1.0";
                }
            }
        }
        LogUtil.d("userAgent:{}", UserAgent.userAgent);
        // header() replaces any User-Agent already set on the request.
        return chain.proceed(newBuilder.header("User-Agent", UserAgent.userAgent).build());
    }
}
