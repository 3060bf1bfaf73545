// Stand-in for the app's cloud API (not served): the cipher of stubs/native/uni.c, in Java, for the server side.
package standin.cloud;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * The scheme of the native stand-in: key text "uni-stand-in-key-" + cipher version; a 32-bit
 * xorshift key stream seeded with the FNV-1a hash of the key text's UTF-8 bytes; ciphertext is the
 * Base64 of the UTF-8 text XOR the stream.
 */
final class UniCipher {

    static final String SERVER_KEY_VERSION = "2";

    private UniCipher() {
    }

    static String encrypt(String version, String text) {
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        xor(data, "uni-stand-in-key-" + version);
        return Base64.getEncoder().encodeToString(data);
    }

    /** Throws IllegalArgumentException when the text is not Base64. */
    static String decrypt(String version, String cipher) {
        byte[] data = Base64.getDecoder().decode(cipher.replaceAll("\\s", ""));
        xor(data, "uni-stand-in-key-" + version);
        return new String(data, StandardCharsets.UTF_8);
    }

    private static void xor(byte[] data, String key) {
        int h = 0x811C9DC5;
        for (byte b : key.getBytes(StandardCharsets.UTF_8)) {
            h ^= b & 0xFF;
            h *= 16777619;
        }
        int x = h == 0 ? 0x9E3779B9 : h;
        for (int i = 0; i < data.length; i++) {
            x ^= x << 13;
            x ^= x >>> 17;
            x ^= x << 5;
            data[i] ^= (byte) (x >>> 24);
        }
    }
}
