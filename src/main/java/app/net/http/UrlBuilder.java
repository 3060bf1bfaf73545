/*
 * Turns a base URL and a QueryParams into a request URL, and rewrites a few characters in
 * already-encoded strings for the signature code.
 */
package app.net.http;

import com.oblenor.lib.log.LogUtil;
import com.oblenor.lib.utils.ParamValueEncoder;
import com.oblenor.lib.utils.StringUtils;

import java.util.List;
import java.util.Map;

public final class UrlBuilder {

    /**
     * Appends name=value pairs after "?" or "&". A name with several values is written under the
     * encoded form of the name plus "[]". Pair order follows HashMap iteration, so it does not
     * match insertion order.
     */
    public static String buildUrl(String url, QueryParams params) {
        StringBuilder sb = new StringBuilder(url);
        // For example, "/api/list/" becomes "/api/list"; only the last character is checked, and
        // it is removed even when no parameters follow.
        if (sb.length() > 0 && sb.charAt(sb.length() - 1) == '/') {
            sb.deleteCharAt(sb.length() - 1);
        }
        Map<String, List<String>> paramMap = params.params;
        if (!paramMap.isEmpty()) {
            // An existing question mark is kept, and new pairs are appended after the existing
            // query, separated from it by an ampersand.
            if (sb.indexOf("?") < 0) {
                sb.append('?');
            } else if (sb.charAt(sb.length() - 1) != '?' && sb.charAt(sb.length() - 1) != '&') {
                sb.append('&');
            }
            String paramText = "";
            if (!paramMap.isEmpty()) {
                StringBuilder queryBuilder = new StringBuilder();
                int index = 0;

                for (Map.Entry<String, List<String>> param : paramMap.entrySet()) {
                    String paramName = param.getKey();
                    List<String> paramValues = param.getValue();
                    if (paramValues.size() > 1) {
                        paramName = ParamValueEncoder.encode(param.getKey() + "[]");
                    }
                    int valueIndex = 0;

                    for (String paramValue : paramValues) {
                        // Skipping applies only to names with several values; a single empty or
                        // "null" value is still written, as in "q=" or "q=null".
                        if (paramValues.size() > 1
                                && (paramValue == null || paramValue.isEmpty() || "null".equals(paramValue))) {
                            continue;
                        }
                        queryBuilder.append(paramName);
                        queryBuilder.append('=');
                        // Values are appended as given, with no encoding at this step.
                        queryBuilder.append(paramValue);

                        // An "&" follows every pair except the last value of the last name, and
                        // valueIndex counts only written values; so for one name with values "1"
                        // and "", the output ends "=1&".
                        if (index < paramMap.size() - 1 || valueIndex < paramValues.size() - 1) {
                            queryBuilder.append("&");
                        }
                        valueIndex++;
                    }
                    index++;
                }

                paramText = queryBuilder.toString();
            }
            sb.append(paramText);
        }
        return sb.toString();
    }

    /**
     * For example, "a+b*c%7E" becomes "a%20b%2Ac~"; empty input gives an empty string.
     */
    public static String encodeSpecialChars(String value) {
        LogUtil.v("convertChar start:{}", value);
        String encoded = "";
        if (!StringUtils.isEmpty(value)) {
            encoded = value.replaceAll("\\+", "%20").replaceAll("\\*", "%2A").replaceAll("%7E", "~");
        }
        LogUtil.v("convertChar   end:{}", encoded);
        return encoded;
    }
}
