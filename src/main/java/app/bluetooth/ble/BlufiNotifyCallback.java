/*
 * Reassembles notification frames from the device into a per-client buffer and dispatches each
 * completed message. onCharacteristicChanged hands every frame to parseNotification. That method
 * checks the frame's sequence against client.lastSequence and splits the type byte into pkgType
 * and subType, stored on client.lockState. It then optionally decrypts and CRC-checks the payload
 * and appends it to lockState.buffer. Only when a frame carries no fragment flag is the buffer
 * interpreted and handed to the back handler, after which the type fields and buffer are cleared.
 * Because lockState and lastSequence live on the shared BleClient, every frame for a client must
 * pass through this path in arrival order.
 */
package app.bluetooth.ble;

import com.oblenor.common.entity.Packet;
import com.oblenor.lib.log.LogUtil;

import java.io.ByteArrayOutputStream;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

import flags.BleFrameFlags;
import blestate.BleLockState;
import app.crypto.AesCipher;
import app.crypto.Crc16Util;
import app.support.AppInfo;

/**
 * 通知
 */
public final class BlufiNotifyCallback extends com.clj.fastble.callback.BleNotifyCallback {
    /**
     * Shared with the rest of the client: its lockState holds the partially assembled message and
     * its lastSequence drives the sequence check.
     */
    public final BleClient client;

    public BlufiNotifyCallback(BleClient client) {
        this.client = client;
    }

    @Override
    public final void onNotifySuccess() {
        LogUtil.d("onNotifySuccess");
    }

    @Override
    public final void onNotifyFailure(com.clj.fastble.exception.BleException exception) {
        LogUtil.d("onNotifySuccess code:{} description:{}", exception.getCode(), exception.getDescription());
        BleClient.resetState(client);
    }

    @Override
    public final void onCharacteristicChanged(byte[] data) {
        LogUtil.d("onNotifyCharacteristicChanged data:{}", (Object) data);
        BleLockState lockState = client.lockState;
        // A negative result returns before the reset at the end of this method, so bytes already
        // appended from earlier fragments stay in lockState.buffer.
        int parse = parseNotification(data, lockState);
        if (parse < 0) {
            LogUtil.d("onNotifyCharacteristicChanged error parse:{}", parse);
            return;
        }
        // A result of 1 means the fragment flag was set; the buffer keeps growing across calls
        // until a frame without that flag completes the message.
        if (parse != 0) {//未完成
            return;
        }
        int pkgType = lockState.pkgType;
        int subType = lockState.subType;
        LogUtil.d("pkgType:{} subType:{}", pkgType, subType);
        ByteArrayOutputStream byteOut = lockState.buffer;
        // The pkgType values come from the low two bits of the type byte; of the control subtypes,
        // only subtype 0 is acted on, through ack.
        switch (pkgType) {
            case 0: {
                LogUtil.d("BlufiParameter.Type.Ctrl");
                byte[] bytes = byteOut.toByteArray();
                switch (subType) {
                    case 0:
                        ack(bytes);
                        break;
                    default:
                        break;
                }
            }
            break;
            case 1: {
                LogUtil.d("BlufiParameter.Type.Data");
                byte[] bytes = byteOut.toByteArray();
                LogUtil.d("parseDataData subType:{} data:{}", subType, bytes);
                switch (subType) {
                    case 0:
                        LogUtil.d("SUBTYPE_NEG");
                        break;

                    case 18: {// error
                        LogUtil.d("SUBTYPE_ERROR");
                        // An empty error payload is logged as 255, so the log still shows a code.
                        int errCode = (bytes.length > 0) ? (bytes[0] & 0xff) : 255;
                        LogUtil.d("errCode:{}", errCode);
                    }
                    break;

                    case 19: {// custom data
                        LogUtil.d("SUBTYPE_CUSTOM_DATA");
                        LogUtil.d("onReceiveCustomData:{}", (Object) bytes);
                        // The parsed Packet is handled on the back handler rather than inside this
                        // notification callback.
                        Packet message = Packet.parse(bytes);
                        LogUtil.d("onReceiveCustomData message:{}", message);
                        androidx.constraintlayout.motion.widget.ActionDispatcher task =
                                new androidx.constraintlayout.motion.widget.ActionDispatcher(23, client, message);
                        AppInfo.getBackHandler().post(task);
                    }
                    break;
                    case 17: {// wifi list
                        LogUtil.d("SUBTYPE_WIFI_LIST");
                        LogUtil.d("onReceiveCtrlData type:{} data:{}", subType, bytes);
                        // The wifi list and the connection state use the same task type; subType
                        // is passed along so the task can tell them apart.
                        androidx.profileinstaller.ReplyOrPageShownTask task = new androidx.profileinstaller.ReplyOrPageShownTask(client, bytes, subType);
                        AppInfo.getBackHandler().post(task);
                    }
                    break;
                    case 15: {// wifi connection state
                        LogUtil.d("SUBTYPE_WIFI_CONNECTION_STATE");
                        LogUtil.d("onReceiveCtrlData type:{} data:{}", subType, bytes);
                        androidx.profileinstaller.ReplyOrPageShownTask task = new androidx.profileinstaller.ReplyOrPageShownTask(client, bytes, subType);
                        AppInfo.getBackHandler().post(task);
                    }
                    break;
                    case 16: {// version
                        LogUtil.d("SUBTYPE_VERSION");
                    }
                    break;
                    default:
                        break;
                }
            }
            break;
            default://UNKNOWN
                LogUtil.d("BlufiParameter.Type.UNKNOWN");
                break;
        }
        LogUtil.d("onNotifyCharacteristicChanged success data:{}", (Object) data);
        // Runs after every completed message, including unknown types, so the next frame starts a
        // fresh message with an empty buffer.
        lockState.pkgType = 0;
        lockState.subType = 0;
        lockState.buffer.reset();
    }

    /**
     * 解析通知包，返回值：小于0 错误，0 完成，1 还有后续分包
     */
    private int parseNotification(byte[] data, BleLockState lockState) {
        if (data == null) {
            LogUtil.w("parseNotification null data");
            return -1;
        }
        // The header is four bytes: type, frame control, sequence and payload length; anything
        // shorter cannot be parsed.
        if (data.length < 4) {
            LogUtil.w("parseNotification data length less than 4");
            return -2;
        }
        int sequence = data[2] & 0xff;
        LogUtil.d("parseNotification read sequence sequence:{}", sequence);
        // The counter advances even when the check fails. Example: with lastSequence at 4, a frame
        // with sequence 5 passes; a repeat of 5 then fails because the counter has moved to 6.
        if (sequence != client.lastSequence.incrementAndGet()) {
            LogUtil.w("parseNotification read sequence wrong");
            return -3;
        }
        int type = data[0] & 0xff;
        // Example: type byte 0x4D (77) gives pkgType 77 & 3 = 1 and subType (77 & 0xfc) >> 2 = 76
        // >> 2 = 19, which is the custom data case.
        int pkgType = type & 3;
        int subType = (type & 0xfc) >> 2;
        LogUtil.d("parseNotification read type:{}", type);
        LogUtil.d("parseNotification read pkgType:{}", pkgType);
        LogUtil.d("parseNotification read subType:{}", subType);
        // These are stored before the payload is checked, so a frame rejected further down still
        // overwrites the previous types.
        lockState.pkgType = pkgType;
        lockState.subType = subType;
        int frameCtrl = data[1] & 0xff;
        LogUtil.d("parseNotification read frameCtrl:{}", frameCtrl);
        BleFrameFlags frameFlags = new BleFrameFlags(frameCtrl);
        int dataLen = data[3] & 0xff;
        LogUtil.d("parseNotification read dataLen:{}", dataLen);
        // The length comes from the header, not the frame size. If the frame is shorter than 4 +
        // dataLen, arraycopy throws and -100 is returned. Example: dataLen 10 in an 8-byte frame
        // needs 14 bytes.
        byte[] payload = new byte[dataLen];
        try {
            System.arraycopy(data, 4, payload, 0, dataLen);
        } catch (Exception e) {
            e.printStackTrace();
            return -100;
        }
        // 加密
        if (frameFlags.isSet(0)) {
            // The IV takes the frame's sequence as its first byte and CipherKeys.keys[1..15] for
            // the rest. Under CFB with no padding, the decrypted payload keeps the encrypted
            // length.
            byte[] iv = new byte[16];
            for (int i = 0; i < 16; i++) {
                if (i == 0) {
                    iv[0] = (byte) sequence;
                } else {
                    iv[i] = CipherKeys.keys[i];
                }
            }
            AesCipher aes = new AesCipher(null, "AES/CFB/NoPadding", iv);
            try {
                payload = aes.decryptCipher.doFinal(payload);
            } catch (BadPaddingException | IllegalBlockSizeException e) {
                e.printStackTrace();
                payload = null;
            }
        }
        // 校验
        if (frameFlags.isSet(1)) {
            // The checksum sits in the last two bytes of the frame: the last byte is compared with
            // the CRC's high byte and the one before with its low byte. It covers sequence,
            // dataLen and the decrypted payload.
            int crcHigh = data[data.length - 1] & 0xff;
            int crcLow = data[data.length - 2] & 0xff;
            ByteArrayOutputStream checkStream = new ByteArrayOutputStream();
            checkStream.write(sequence);
            checkStream.write(dataLen);
            int length = payload.length;
            for (int i = 0; i < length; i++) {
                checkStream.write(payload[i]);
            }
            int crc = Crc16Util.calcCrc16(checkStream.toByteArray());
            if (crcHigh != (crc >> 8 & 0xff) || crcLow != (crc & 0xff)) {
                return -4;
            }
        }
        // 分包：前两个字节为总长度
        int offset;
        // When the fragment flag is set, the first two payload bytes hold the total length; offset
        // 2 skips them so only content bytes reach the buffer.
        if (frameFlags.isSet(4)) {
            byte totalLenLow = payload[0];
            byte totalLenHigh = payload[1];
            offset = 2;
        } else {
            offset = 0;
        }
        ByteArrayOutputStream buffer = lockState.buffer;
        for (int i = offset; i < payload.length; i++) {
            buffer.write(payload[i]);
        }
        LogUtil.d("parseNotification notification:{}", (Object) buffer.toByteArray());
        return frameFlags.isSet(4) ? 1 : 0;
    }

    private void ack(byte[] rawData) {
        // An empty control payload is logged as -1; the ack value is only logged.
        int ack = (rawData.length > 0) ? (rawData[0] & 0xff) : -1;
        LogUtil.d("parseAck ack:{}", ack);
    }
}
