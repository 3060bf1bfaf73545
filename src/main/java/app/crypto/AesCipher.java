/*
 * Builds a pair of AES ciphers, one for encryption and one for decryption, from a raw key, a
 * transformation string and an optional IV, and exposes both alongside those inputs as public
 * final fields. Each cipher is created and initialised separately, all inside the constructor. If
 * either setup throws one of the caught exceptions, its stack trace is printed and that cipher
 * field is left null, so callers must check each cipher for null before use.
 */
package app.crypto;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesCipher {
    public final byte[] key;
    public final byte[] iv;
    public final String transformation;

    public final Cipher encryptCipher;
    public final Cipher decryptCipher;

    /**
     * Passes a null IV, so both ciphers are initialised with the key alone.
     */
    public AesCipher(byte[] key, String transformation) {
        this(key, transformation, null);
    }

    public AesCipher(byte[] key, String transformation, byte[] iv) {
        this.key = key;
        this.iv = iv;
        this.transformation = transformation;

        Cipher encryptCipher = null;
        try {
            encryptCipher = Cipher.getInstance(this.transformation);
            SecretKeySpec secretKeySpec = new SecretKeySpec(this.key, "AES");
            // Without an IV in encrypt mode, a provider may generate any parameters the mode
            // needs, and getIV on this cipher then returns them.
            if (null == this.iv) {
                encryptCipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
            } else {
                encryptCipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, new IvParameterSpec(this.iv));
            }
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | InvalidAlgorithmParameterException ignore) {
            ignore.printStackTrace();
            encryptCipher = null;
        }
        this.encryptCipher = encryptCipher;

        Cipher decryptCipher = null;
        try {
            decryptCipher = Cipher.getInstance(this.transformation);
            SecretKeySpec secretKeySpec = new SecretKeySpec(this.key, "AES");
            // A decrypt cipher whose mode needs an IV cannot be initialised without one: init
            // throws InvalidKeyException, which is caught here, so decryptCipher ends up null.
            if (null == this.iv) {
                decryptCipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            } else {
                decryptCipher.init(Cipher.DECRYPT_MODE, secretKeySpec, new IvParameterSpec(this.iv));
            }
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | InvalidAlgorithmParameterException ignore) {
            ignore.printStackTrace();
            decryptCipher = null;
        }
        this.decryptCipher = decryptCipher;
    }
}
