/*
 * Form-style URL encoding of one request parameter name or value, with null turned into an empty
 * string.
 */
package com.oblenor.lib.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * URL encoding of request parameter names and values (UTF-8); null gives "".
 */
public final class ParamValueEncoder {

    private ParamValueEncoder() {
    }

    public static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            // Spaces become "+", not "%20", and reserved characters are percent-encoded, so "a
            // b&c" gives "a+b%26c".
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
