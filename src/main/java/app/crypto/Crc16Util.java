/*
 * Table-driven CRC: the table is filled once at class load, and calculate then needs one lookup
 * per byte. calcCrc16 runs the same calculation under another name.
 */
package app.crypto;

/**
 * CRC-16/CCITT (polynomial 0x1021) over the bytes, with the value inverted before and after, as
 * the Wi-Fi provisioning frames over Bluetooth use it.
 */
public final class Crc16Util {

    private static final int[] TABLE = new int[256];

    static {
        for (int i = 0; i < 256; i++) {
            int crc = i << 8;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
            TABLE[i] = crc & 0xffff;
        }
    }

    private Crc16Util() {
    }

    public static int calculate(byte[] data) {
        int crc = ~0 & 0xffff;
        for (byte b : data) {
            // The & 0xff drops the sign extension of negative bytes before they index the table.
            crc = (TABLE[((crc >> 8) ^ b) & 0xff] ^ (crc << 8)) & 0xffff;
        }
        // An empty array returns 0.
        return ~crc & 0xffff;
    }

    public static int calcCrc16(byte[] data) {
        return calculate(data);
    }
}
