/*
 * keys is a single static 16-byte array, so every caller reads and writes the same bytes.
 */
package app.bluetooth.ble;

/**
 * Bytes 1 to 15 of the AES/CFB IV of an encrypted frame; byte 0 is the frame's sequence number,
 * as in the Blufi framing.
 */
public final class CipherKeys {
    public static final byte[] keys = new byte[16];

    public CipherKeys() {
    }
}
