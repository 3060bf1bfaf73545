/*
 * Converts between Packet objects and the binary frames exchanged with the server. parse branches
 * on the version byte. A version 1 frame carries the action, a four-byte header length and the
 * payload in clear. A version 2 frame carries JSON whose ciphertext XCryptoJNI decrypts into that
 * same layout. encode reverses this from the PayloadPacket's encoded headers and body, encrypting
 * everything after the version byte when the version is 2. Rejected input yields an empty Packet,
 * which isValid refuses.
 */
package com.oblenor.common.entity;

import app.support.ByteUtils;

import com.melvilia.lib.crypto.XCryptoJNI;
import com.oblenor.lib.log.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据包协议
 * <p>
 * 1. 版本号；
 * 2. 命令；
 * 3. 消息头长度
 * 4. 消息体
 * 版本号 byte[0] = 1byte
 * 命令   byte[1] = 1byte
 * 消息头长度 byte[2,3,4,5] = 4byte
 * 消息内容 byte[6]
 * 消息内容内容包含两部分：
 * 1/ 消息头协议内容
 * 2/ 消息体内容
 * <p>
 * V1 -> V2 加密方式改变
 */
public final class Packet extends BaseEntity {

    /**
     * Action codes sit in the byte after the version, or in the first decrypted byte for version
     * 2. isValid treats 0 as no action.
     */
    public static final byte ACTION_CALL = 2;
    public static final byte ACTION_PUSH = 1;
    public static final byte ACTION_REPLY = 3;
    public static final byte VERSION_1 = 1;
    public static final byte VERSION_2 = 2;
    private byte action;
    private PayloadPacket payload;
    private byte version;

    /**
     * A new Packet fails isValid until setActionCall and setPayload are called. Only parse sets
     * the version, so a freshly built Packet always encodes as version 1.
     */
    public Packet() {
        super();
        this.version = VERSION_1;
        this.action = 0;
        this.payload = null;
    }

    public static Packet parse(byte[] data) {
        LogUtil.d("parse:{}", data);
        // 预留 6 字节的消息头
        if (data != null && data.length > 6) {
            byte version = data[0];
            if (version == VERSION_1) {
                Packet message = new Packet();
                message.version = version;
                message.action = data[1];
                // 解析有效信息
                int headerLength = ByteUtils.bytesToInt(ByteBuffer.allocate(4).put(data, 2, 4).array());
                LogUtil.d("payload HeaderLength:{}", headerLength);
                // Everything from byte 6 on is the payload, headers first. For example, a 20-byte
                // frame gives a 14-byte payload, so headerLength must lie in 0..14.
                byte[] payloadBytes = ByteBuffer.allocate(data.length - 6).put(data, 6, data.length - 6).array();
                LogUtil.d("payloadBytes:{}", payloadBytes);
                // A header length outside 0..payload size cannot describe this payload, so the
                // frame is dropped.
                if (headerLength < 0 || headerLength > payloadBytes.length) {
                    LogUtil.w("invalid payload HeaderLength:{} payload size:{}", headerLength, payloadBytes.length);
                    return new Packet();
                }
                message.payload = PayloadPacket.parse(headerLength, payloadBytes);
                // Passes the whole raw frame, decoded with the platform default charset, to
                // setSource.
                message.setSource(new String(data));
                LogUtil.d("payload:{}", message.payload);
                return message;

            } else if (version == VERSION_2) {
                Packet message = new Packet();
                message.version = version;
                ByteBuffer dataParameter = ByteBuffer.allocate(data.length - 1).put(data, 1, data.length - 1);
                byte[] dataParam;
                // The frame after the version byte is the JSON encrypt2server gives in encode.
                try {
                    JSONObject cipher = new JSONObject(new String(dataParameter.array()));
                    // Converting back with ISO-8859-1 yields one byte per char, matching how
                    // encode builds the plaintext.
                    dataParam = XCryptoJNI.decrypt__SWIG_0(cipher.optString("cipherversion", ""),
                            cipher.optString("ciphertext", "")).getBytes(StandardCharsets.ISO_8859_1);
                } catch (JSONException e) {
                    LogUtil.e(e);
                    return new Packet();
                }
                // The decrypted layout is the version 1 layout without the version byte: action at
                // 0, header length at 1..4, payload from 5.
                message.action = dataParam[0];
                // 解析有效信息
                int headerLength = ByteUtils.bytesToInt(ByteBuffer.allocate(4).put(dataParam, 1, 4).array());
                LogUtil.d("payload HeaderLength:{}", headerLength);

                byte[] payloadBytes = ByteBuffer.allocate(dataParam.length - 5).put(dataParam, 5, dataParam.length - 5).array();
                LogUtil.d("payloadBytes:{}", payloadBytes);
                if (headerLength < 0 || headerLength > payloadBytes.length) {
                    LogUtil.w("invalid payload HeaderLength:{} payload size:{}", headerLength, payloadBytes.length);
                    return new Packet();
                }
                message.payload = PayloadPacket.parse(headerLength, payloadBytes);
                message.setSource(new String(data));
                LogUtil.d("payload:{}", message.payload);
                return message;
            }

        }
        return new Packet();
    }

    /**
     * Returns an empty array when the payload is invalid. The version byte is always written in
     * clear.
     */
    public final byte[] encode() {
        // 有效载荷必须有效
        if (!this.payload.isValid()) {
            return "".getBytes();
        }

        // 获取从 6 开始的信息
        byte[] msg = payload.encodeHeaders().getBytes();

        ByteArrayOutputStream total = new ByteArrayOutputStream();
        // 第一个字节版本
        total.write(version);
        try {
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            //第二个字节 action
            content.write(this.action);

            // 第三个字节开始 四个字节 消息头长度
            int len = msg.length;
            ByteBuffer ib = ByteBuffer.allocate(4);
            // The int view is created while the buffer has its default big-endian order, so the
            // length bytes are written big-endian.
            ib.asIntBuffer().put(len);
            ib.order(ByteOrder.LITTLE_ENDIAN);
            content.write(ib.array());

            // 第七个字节开始 消息头内容
            content.write(msg);

            // 之后开始 消息体内容
            content.write(this.payload.getBody());

            if (this.version == VERSION_2) {
                // ISO-8859-1 maps each byte to one char, so binary bytes survive the text cipher.
                total.write(XCryptoJNI.encrypt2server(content.toString("ISO-8859-1")).getBytes());
            } else {
                total.write(content.toByteArray());
            }

            content.close();
        } catch (IOException e) {
            LogUtil.e(e);
        }
        LogUtil.d("version:{} atcion:{} heardLength:{} payload:{} ", this.version, this.action, msg.length, total);
        byte[] ret = total.toByteArray();
        LogUtil.d("dataToByte size:{} result: \n#####\n{}\n#####", ret.length, ret);
        try {
            total.close();
        } catch (IOException e) {
            LogUtil.e(e);
        }
        return ret;
    }

    /**
     * Valid only with a non-zero version, a non-zero action and a valid payload. Every failure is
     * logged as a warning.
     */
    public final boolean isValid() {
        if (version == 0 || action == 0 || payload == null || !payload.isValid()) {
            LogUtil.w("无效 message version:{} action:{} payload:{}", version, action, payload);
            return false;

        }
        return true;
    }

    @Override
    public final String toString() {
        // Goes through getIdentifier and isValid, so printing an invalid Packet also logs a
        // warning.
        return String.format(Locale.getDefault(),
                "version:%1d action:%1d identifier:%s payload:%s",
                version, action, getIdentifier(), payload);
    }

    public final byte getAction() {
        return action;
    }

    public final String getIdentifier() {
        return isValid() ? payload.getIdentifier() : "";
    }

    public final PayloadPacket getPayload() {
        return payload;
    }

    public final void setActionCall() {
        action = ACTION_CALL;
    }

    public final void setPayload(PayloadPacket payloadPacket) {
        this.payload = payloadPacket;
    }
}
