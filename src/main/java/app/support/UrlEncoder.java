/*
 * Percent-encodes a string for URLs by running it through URLEncoder with UTF-8 and then rewriting
 * three results of URLEncoder's form encoding. For example, "a b*~" first becomes "a+b*%7E" and
 * then "a%20b%2A~". Null or empty input returns an empty string.
 */
package app.support;

import com.oblenor.lib.log.LogUtil;
import com.oblenor.lib.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Url Encoder
 */
public final class UrlEncoder {
    /**
     * Built once, on first use, under the class lock and then held as an unmodifiable map.
     */
    public static Map charReplacements;

    public static String encodeUrlComponent(String data) {
        String result = "";
        if (!StringUtils.isEmpty(data)) {
            try {
                result = URLEncoder.encode(data, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                LogUtil.d("Charset not found while encoding string: {} {}", "UTF-8", e.getMessage());
            }

            // Double-checked so that only the first caller builds the map.
            if (charReplacements == null) {
                synchronized (UrlEncoder.class) {
                    if (charReplacements == null) {
                        Map replacements = new HashMap();
                        replacements.put("*", "%2A");
                        // Any "+" in the output stands for a space, since URLEncoder turns a
                        // literal plus into %2B, so this rewrite cannot change a real plus sign.
                        replacements.put("+", "%20");
                        replacements.put("%7E", "~");
                        UrlEncoder.charReplacements = Collections.unmodifiableMap(replacements);
                    }
                }
            }

            Set<Map.Entry> replacementsSet = charReplacements.entrySet();
            Iterator<Map.Entry> iterator = replacementsSet.iterator();
            while (iterator.hasNext()) {
                Map.Entry next = iterator.next();
                String key = (String) next.getKey();
                String value = (String) next.getValue();
                // Pattern.quote is needed because replaceAll takes a regex and "*" and "+" are
                // regex operators. None of the three rewrites creates text another one matches, so
                // the map's iteration order does not matter.
                result = result.replaceAll(Pattern.quote(key), value);
            }
        }

        return result;
    }

    private UrlEncoder() {
    }
}
