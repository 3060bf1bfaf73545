/*
 * Builds a browser-style user-agent string from the device's OS release, board name and build ID,
 * then logs and returns it.
 */
package app.support;

import android.os.Build;

import com.oblenor.lib.log.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class UserAgent {

    public static String userAgent;

    private UserAgent() {}

    public static String buildUserAgent() {
        StringBuilder uaSb = new StringBuilder();
        // Stays as the board value if encoding fails, so the string always has a board part.
        String encodedBuild = "unknown";
        try {
            // URL-encoding keeps symbols in the board name from breaking the string, and a space
            // becomes a plus sign.
            encodedBuild = URLEncoder.encode(Build.BOARD, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        uaSb.append(Build.VERSION.RELEASE);
        uaSb.append("; ");
        uaSb.append(encodedBuild);
        uaSb.append(" Build/");
        uaSb.append(Build.ID);
        // The built part fills the single %s, so release 13, board X and ID Y give "Android 13; X
        // Build/Y"; the result starts with a space.
        String ua = String.format(" Mozilla/5.0 (Linux; Android %s; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/55.0.2883.91 Mobile Safari/537.36", uaSb.toString());
        LogUtil.d("userAgent:{}", ua);
        return ua;
    }

}
