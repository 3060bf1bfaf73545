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

/**
 * A message made of text header lines and a byte body. The body can be encrypted on the way out
 * and decrypted on the way in.
 */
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
     * New packets start as plain JSON with content-length "0". setBody overwrites the content type
     * and encoding on every call.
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

    // The first i bytes hold "key:value" header lines, the rest is the body.
    public static PayloadPacket parse(int i, byte[] bArr) {
        LogUtil.d("payloadHeaderLength:{} data:{}", Integer.valueOf(i), bArr);
        PayloadPacket payloadPacket = new PayloadPacket();
        // If the data is null or shorter than the header length, the result is an empty default
        // packet.
        if (!(bArr == null || bArr.length < i)) {
            byte[] array = ByteBuffer.allocate(i).put(bArr, 0, i).array();
            String str = new String(array);
            LogUtil.d("header:{}", str);
            // Lines with no colon, or with more than one, are skipped. This means a value such as
            // "a:b:c" is dropped entirely.
            for (String split : str.split("\n")) {
                String[] split2 = split.split(":");
                if (split2.length == 2) {
                    payloadPacket.putHeader(split2[0], split2[1]);
                }
            }
            LogUtil.d("payloadEntity:{}", payloadPacket);
            Map<String, String> map = payloadPacket.heards;
            int contentLength;
            // contentLength is only logged and never compared with the body. A non-numeric value
            // throws NumberFormatException.
            if (ResourceUtil.isEmpty(map.get(HEADER_CONTENT_LENGTH))) {
                contentLength = 0;
            } else {
                contentLength = Integer.valueOf(map.get(HEADER_CONTENT_LENGTH)).intValue();
            }
            LogUtil.d("body length:{}", Integer.valueOf(contentLength));
            LogUtil.d("body length:{}", Integer.valueOf(bArr.length - array.length));
            // Example: with 30 bytes of data and a header length of 30, the body is empty. With 50
            // bytes, the body is the last 20.
            if (bArr.length == array.length) {
                array = "".getBytes();
            } else {
                array = ByteBuffer.allocate(bArr.length - i).put(bArr, i, bArr.length - i).array();
            }
            LogUtil.d("body:{}", array);
            // This runs after the headers are parsed, so an "encrypted" header read above triggers
            // decryption inside setBody.
            payloadPacket.setBody(array);
            LogUtil.d("payloadEntity:{}", payloadPacket);
        }
        return payloadPacket;
    }

    /**
     * Never returns null. An unset body reads as zero bytes.
     */
    public final byte[] getBody() {
        byte[] bArr = this.body;
        return bArr != null ? bArr : "".getBytes();
    }

    /**
     * A missing or empty identifier reads as "".
     */
    public final String getIdentifier() {
        String str = this.heards.get(HEADER_IDENTIFIER);
        return ResourceUtil.isEmpty(str) ? "" : str;
    }

    public final String getUri() {
        String str = this.heards.get(HEADER_URI);
        return ResourceUtil.isEmpty(str) ? "" : str;
    }

    /**
     * Returns "" unless both uri and identifier are set. Lines are joined by "\n" with no trailing
     * newline. Their order follows HashMap iteration and is not fixed.
     */
    public final String encodeHeaders() {
        StringBuilder stringBuilder = new StringBuilder();
        if (isValid()) {
            int i = 0;
            for (Map.Entry<String, String> entry : this.heards.entrySet()) {
                stringBuilder.append((String) entry.getKey());
                stringBuilder.append(":");
                stringBuilder.append((String) entry.getValue());
                if (i < this.heards.entrySet().size() - 1) {
                    stringBuilder.append("\n");
                }
                i++;
            }
        }
        return stringBuilder.toString();
    }

    /**
     * A packet is valid only when both its uri and its identifier are non-empty.
     */
    public final boolean isValid() {
        if (!ResourceUtil.isEmpty(getUri()) && !ResourceUtil.isEmpty(getIdentifier())) {
            return true;
        }
        LogUtil.w("无效 payload url:{} identifier:{}", getUri(), getIdentifier());
        return false;
    }

    /**
     * Content-type and encoding are reset to json and plain, and content-length is always
     * recomputed from the final body.
     */
    public final void setBody(byte[] bArr) {
        LogUtil.d("contentType:{}", CONTENT_TYPE_JSON);
        LogUtil.d("contentEncoding:{}", CONTENT_ENCODING_PLAIN);
        LogUtil.d("body:{}", bArr);
        this.heards.put(HEADER_CONTENT_TYPE, CONTENT_TYPE_JSON);
        this.heards.put(HEADER_CONTENT_ENCODING, CONTENT_ENCODING_PLAIN);
        // On the encrypt path, the JSON from encrypt2server supplies the cipher version and the
        // ciphertext. The encrypted header is set to "aes-" plus the version, for example "aes-2".
        if (this.encrypted) {
            LogUtil.d("需要加密");
            LogUtil.d("原始数据：{}", bArr);
            String encrypt2server = XCryptoJNI.encrypt2server(new String(bArr));
            AppInfo.ensureApp();
            LogUtil.d("加密数据：{}", encrypt2server);
            try {
                JSONObject jSONObject = new JSONObject(encrypt2server);
                String optString = jSONObject.optString("cipherversion", "");
                String optString2 = jSONObject.optString("ciphertext", "");
                LogUtil.d("cipherversion:{}", optString);
                LogUtil.d("ciphertext:{}", optString2);
                bArr = BitmapUtils.decode(optString2);
                String str = "aes-" + optString;
                this.heards.put(CONTENT_ENCRYPTED, str);
                this.heards.put(CONTENT_ACCEPT_ENCRYPTED, str);
            } catch (JSONException e) {
                LogUtil.e(e);
            }
            this.body = bArr;
        } else {
            this.body = bArr;
            if (this.heards.containsKey(CONTENT_ENCRYPTED)) {
                LogUtil.d("需要解密");
                LogUtil.d("原始数据：{}", bArr);
                // The header must split into exactly two parts on "-", for example "aes-2", with
                // split[1] passed as the version. Any other form leaves the body as received.
                String[] split = ((String) this.heards.get(CONTENT_ENCRYPTED)).split("-");
                if (split.length == 2) {
                    String encoded = BitmapUtils.encode(bArr);
                    LogUtil.d("原始数据：{}", encoded);
                    String decrypt = XCryptoJNI.decrypt__SWIG_0(split[1], encoded);
                    bArr = decrypt.getBytes();
                    LogUtil.d("解密数据：{}", decrypt);
                    LogUtil.d("解密数据：{}", bArr);
                    this.body = bArr;
                }
            }
        }
        LogUtil.d("body：{}", bArr);
        // The length is measured after the body is replaced, so it reflects the encrypted or
        // decrypted bytes.
        putHeader(HEADER_CONTENT_LENGTH, String.valueOf(getBody().length));
    }

    /**
     * Returns the live header map, so changes made by the caller affect the packet.
     */
    public final Map getHeards() {
        return this.heards;
    }

    public final void putHeader(String str, String str2) {
        this.heards.put(str, str2);
    }

    public final void setIdentifier(String str) {
        this.heards.put(HEADER_IDENTIFIER, str);
    }

    public final void setUri(String str) {
        this.heards.put(HEADER_URI, str);
    }

    public final String toString() {
        Locale locale = Locale.getDefault();
        String str = "heards:%s body size:%d";
        Object[] objArr = new Object[2];
        objArr[0] = this.heards;
        objArr[1] = Integer.valueOf(getBody().length);
        return String.format(locale, str, objArr);
    }
}
