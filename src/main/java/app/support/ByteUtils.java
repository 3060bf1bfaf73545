/*
 * Packs four bytes into one big-endian int, with b[0] as the highest byte.
 */
package app.support;

public final class ByteUtils {
    /**
     * byte数组转int
     */
    public static int bytesToInt(byte[] b) {
        // Needs at least four bytes; each mask stops sign extension of negative bytes.
        int i = b[3] & 0xFF;
        i |= ((b[2] << 8) & 0xFF00);
        i |= ((b[1] << 16) & 0xFF0000);
        i |= ((b[0] << 24) & 0xFF000000);
        return i;
    }

    private ByteUtils() {
    }
}
