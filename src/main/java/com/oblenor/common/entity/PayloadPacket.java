/*
 * Models a framed message made of text headers and a byte body, used both to read and to build
 * packets. parse splits received bytes at a given header length, fills the header map from
 * "key:value" lines, then passes the rest to setBody. setBody forces the json and plain headers,
 * then encrypts the body when encrypted is set, or decrypts it when an encrypted header is
 * present, and finally rewrites content-length. encodeHeaders turns the map back into lines, but
 * only when both uri and identifier are set.
 */
package com.oblenor.common.entity;

import com.melvilia.lib.crypto.XCryptoJNI;
import com.oblenor.lib.log.LogUtil;
import com.oblenor.lib.utils.BitmapUtils;
import com.oblenor.lib.utils.ResourceUtil;

import app.support.AppInfo;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class PayloadPacket extends BaseEntity {
    public static final String CONTENT_ACCEPT_ENCRYPTED = "accept-encrypted";
    public static final String CONTENT_ENCODING_GZIP = "gzip";
    public static final String CONTENT_ENCODING_PLAIN = "plain";
    public static final String CONTENT_ENCRYPTED = "encrypted";
    public static final String CONTENT_TYPE_JSON = "json";
    public static final String CONTENT_TYPE_PLAIN = "plain";
    public static final String HEADER_CONTENT_ENCODING = "content-encoding";
    public static final String HEADER_CONTENT_LENGTH = "content-length";
    public static final String HEADER_CONTENT_TYPE = "content-type";
    public static final String HEADER_IDENTIFIER = "identifier";
    public static final String HEADER_URI = "uri";
    private byte[] body;
    private boolean encrypted;
    /**
     * Starts with content-type json, content-encoding plain and content-length 0. Because it is a
     * HashMap, encodeHeaders emits keys in no fixed order.
     */
    private final Map<String, String> heards;

    public PayloadPacket() {
        this.encrypted = false;
        HashMap<String, String> map = new HashMap<>();
        map.put(HEADER_CONTENT_TYPE, "json");
        map.put(HEADER_CONTENT_ENCODING, "plain");
        map.put(HEADER_CONTENT_LENGTH, "0");
        this.heards = map;
        this.body = null;
    }

    // The first headerLength bytes hold "key:value" header lines, the rest is the body.
    public static PayloadPacket parse(int headerLength, byte[] data) {
        LogUtil.d("payloadHeaderLength:{} data:{}", Integer.valueOf(headerLength), data);
        PayloadPacket payloadPacket = new PayloadPacket();
        // Null data, or data shorter than headerLength, returns the default packet with no uri or
        // identifier, so isValid is false.
        if (!(data == null || data.length < headerLength)) {
            // Copies exactly headerLength bytes, which new String then decodes with the platform
            // default charset.
            byte[] array = ByteBuffer.allocate(headerLength).put(data, 0, headerLength).array();
            String header = new String(array);
            LogUtil.d("header:{}", header);
            for (String line : header.split("\n")) {
                // Splitting on every colon means only lines with exactly one colon are kept.
                // "uri:a" stores uri=a, while "uri:a:b" or a line with no colon is dropped.
                String[] keyValue = line.split(":");
                if (keyValue.length == 2) {
                    payloadPacket.putHeader(keyValue[0], keyValue[1]);
                }
            }
            LogUtil.d("payloadEntity:{}", payloadPacket);
            Map<String, String> map = payloadPacket.heards;
            int contentLength;
            // The parsed length is used only for logging; the body is every byte past the header,
            // whatever this value says. A non-numeric value makes Integer.valueOf throw
            // NumberFormatException out of parse.
            if (ResourceUtil.isEmpty(map.get(HEADER_CONTENT_LENGTH))) {
                contentLength = 0;
            } else {
                contentLength = Integer.valueOf(map.get(HEADER_CONTENT_LENGTH)).intValue();
            }
            LogUtil.d("body length:{}", Integer.valueOf(contentLength));
            LogUtil.d("body length:{}", Integer.valueOf(data.length - array.length));
            // If data holds only the header, the body is an empty array. Otherwise it is the tail:
            // 100 bytes with headerLength 40 give a 60-byte body.
            if (data.length == array.length) {
                array = "".getBytes();
            } else {
                array = ByteBuffer.allocate(data.length - headerLength)
                        .put(data, headerLength, data.length - headerLength).array();
            }
            LogUtil.d("body:{}", array);
            // Runs after the headers are parsed, so an encrypted header from the wire triggers
            // decryption, and content-length is replaced by the actual body size.
            payloadPacket.setBody(array);
            LogUtil.d("payloadEntity:{}", payloadPacket);
        }
        return payloadPacket;
    }

    public final byte[] getBody() {
        byte[] body = this.body;
        // Never returns null; an unset body reads as an empty array.
        return body != null ? body : "".getBytes();
    }

    public final String getIdentifier() {
        String identifier = this.heards.get(HEADER_IDENTIFIER);
        return ResourceUtil.isEmpty(identifier) ? "" : identifier;
    }

    public final String getUri() {
        String uri = this.heards.get(HEADER_URI);
        return ResourceUtil.isEmpty(uri) ? "" : uri;
    }

    public final String encodeHeaders() {
        StringBuilder stringBuilder = new StringBuilder();
        // Returns an empty string unless both uri and identifier are non-empty.
        if (isValid()) {
            int i = 0;
            for (Map.Entry<String, String> entry : this.heards.entrySet()) {
                stringBuilder.append(entry.getKey());
                stringBuilder.append(":");
                stringBuilder.append(entry.getValue());
                // Puts a newline only between entries, so three headers give three lines with no
                // trailing newline.
                if (i < this.heards.entrySet().size() - 1) {
                    stringBuilder.append("\n");
                }
                i++;
            }
        }
        return stringBuilder.toString();
    }

    public final boolean isValid() {
        // Valid means both uri and identifier are non-empty; otherwise a warning is logged with
        // both values.
        if (!ResourceUtil.isEmpty(getUri()) && !ResourceUtil.isEmpty(getIdentifier())) {
            return true;
        }
        LogUtil.w("无效 payload url:{} identifier:{}", getUri(), getIdentifier());
        return false;
    }

    public final void setBody(byte[] bytes) {
        LogUtil.d("contentType:{}", CONTENT_TYPE_JSON);
        LogUtil.d("contentEncoding:{}", CONTENT_ENCODING_PLAIN);
        LogUtil.d("body:{}", bytes);
        // These puts run on every call, so any content-type or content-encoding taken from parsed
        // headers is overwritten with json and plain.
        this.heards.put(HEADER_CONTENT_TYPE, CONTENT_TYPE_JSON);
        this.heards.put(HEADER_CONTENT_ENCODING, CONTENT_ENCODING_PLAIN);
        if (this.encrypted) {
            LogUtil.d("需要加密");
            LogUtil.d("原始数据：{}", bytes);
            // The body is decoded to a String with the default charset and encrypted by
            // XCryptoJNI. The result is read as JSON holding cipherversion and ciphertext.
            String encrypt2server = XCryptoJNI.encrypt2server(new String(bytes));
            AppInfo.ensureApp();
            LogUtil.d("加密数据：{}", encrypt2server);
            try {
                JSONObject jSONObject = new JSONObject(encrypt2server);
                String cipherVersion = jSONObject.optString("cipherversion", "");
                String cipherText = jSONObject.optString("ciphertext", "");
                LogUtil.d("cipherversion:{}", cipherVersion);
                LogUtil.d("ciphertext:{}", cipherText);
                // ciphertext is turned back into bytes by BitmapUtils.decode. Both the encrypted
                // and accept-encrypted headers get "aes-" plus the version, so a version "v" gives
                // "aes-v".
                bytes = BitmapUtils.decode(cipherText);
                String encryptedHeader = "aes-" + cipherVersion;
                this.heards.put(CONTENT_ENCRYPTED, encryptedHeader);
                this.heards.put(CONTENT_ACCEPT_ENCRYPTED, encryptedHeader);
            } catch (JSONException e) {
                LogUtil.e(e);
            }
            this.body = bytes;
        } else {
            // Stored first, so the body keeps the raw bytes when decryption is skipped.
            this.body = bytes;
            if (this.heards.containsKey(CONTENT_ENCRYPTED)) {
                LogUtil.d("需要解密");
                LogUtil.d("原始数据：{}", bytes);
                // The header must split on '-' into exactly two parts. For "aes-v", v goes to
                // decrypt along with the body re-encoded by BitmapUtils.encode. Any other shape
                // leaves the body as received.
                String[] split = this.heards.get(CONTENT_ENCRYPTED).split("-");
                if (split.length == 2) {
                    String encoded = BitmapUtils.encode(bytes);
                    LogUtil.d("原始数据：{}", encoded);
                    String decrypt = XCryptoJNI.decrypt__SWIG_0(split[1], encoded);
                    bytes = decrypt.getBytes();
                    LogUtil.d("解密数据：{}", decrypt);
                    LogUtil.d("解密数据：{}", bytes);
                    this.body = bytes;
                }
            }
        }
        LogUtil.d("body：{}", bytes);
        // Set from getBody, so it always matches the final body length, whether encrypted,
        // decrypted or raw.
        putHeader(HEADER_CONTENT_LENGTH, String.valueOf(getBody().length));
    }

    public final Map getHeards() {
        // Returns the live map, so changes made through it alter this packet's headers.
        return this.heards;
    }

    public final void putHeader(String key, String value) {
        this.heards.put(key, value);
    }

    public final void setIdentifier(String identifier) {
        this.heards.put(HEADER_IDENTIFIER, identifier);
    }

    public final void setUri(String uri) {
        this.heards.put(HEADER_URI, uri);
    }

    /**
     * Overrides the JSON form from BaseEntity, printing the header map and body size only.
     */
    public final String toString() {
        Locale locale = Locale.getDefault();
        String format = "heards:%s body size:%d";
        Object[] args = new Object[2];
        args[0] = this.heards;
        args[1] = Integer.valueOf(getBody().length);
        return String.format(locale, format, args);
    }
}
