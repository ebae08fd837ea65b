/*
 * Encrypts and decrypts strings with one Triple-DES key, built once in the static initializer and
 * shared by both static methods through two ready-initialised Cipher objects. encrypt turns UTF-8
 * bytes into Base64 text via Base64Codec, and decrypt reverses that chain. Null or blank input
 * yields an empty string. On a caught crypto or codec error, each method logs a warning and
 * returns its input unchanged, so a failed call cannot be told apart by its return value alone.
 */
package app.survey;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

import org.apache.log4j.Logger;

/**
 * Einfache Ver- und Entschlüsselung von Strings mit DESede.
 */
public class DesCipher {
    private static final Logger LOG = Logger.getLogger(DesCipher.class);

    private static KeySpec keySpec;
    private static SecretKeyFactory keyFactory;
    private static Cipher encryptCipher;
    private static Cipher decryptCipher;

    static {
        try {
            String unicodeKey = "CHANGE_ME_PLACEHOLDER_ENCRYPTION_KEY";

            // DESedeKeySpec reads 24 key bytes, so shorter keys are rejected here. The length is
            // counted in characters after trimming, while the spec later receives the untrimmed
            // UTF-8 bytes.
            if (unicodeKey.trim().length() < 24) {
                throw new IllegalArgumentException(
                        "encryption key was less than 24 characters");
            }

            try {
                byte[] key = unicodeKey.getBytes("UTF8");
                keySpec = new DESedeKeySpec(key);
                keyFactory = SecretKeyFactory.getInstance("DESede");
                // Only the algorithm name is given, so mode and padding are the provider's
                // defaults. Both ciphers are created the same way, which lets decrypt undo
                // encrypt.
                encryptCipher = Cipher.getInstance("DESede");
                decryptCipher = Cipher.getInstance("DESede");
                SecretKey secretKey;
                secretKey = keyFactory.generateSecret(keySpec);
                encryptCipher.init(Cipher.ENCRYPT_MODE, secretKey);
                decryptCipher.init(Cipher.DECRYPT_MODE, secretKey);
            } catch (InvalidKeyException e) {
                throw new CipherSetupException(e);
            } catch (UnsupportedEncodingException e) {
                throw new CipherSetupException(e);
            } catch (NoSuchAlgorithmException e) {
                throw new CipherSetupException(e);
            } catch (NoSuchPaddingException e) {
                throw new CipherSetupException(e);
            } catch (InvalidKeySpecException e) {
                throw new CipherSetupException(e);
            }
        } catch (CipherSetupException e) {
            e.printStackTrace();
        }
    }

    /**
     * Encrypt the string.
     * @param unencrypted string
     * @return encrypted string
     */
    public static String encrypt(final String unencrypted) {
        // Whitespace-only text counts as empty and encrypts to "", so "  " comes back from a round
        // trip as "", while any other text round-trips intact.
        if (unencrypted == null || unencrypted.trim().length() == 0) {
            return "";
        }
        try {
            byte[] cleartext = unencrypted.getBytes("UTF8");
            byte[] ciphertext = encryptCipher.doFinal(cleartext);

            return Base64Codec.encode(ciphertext);
        } catch (BadPaddingException ex) {
            LOG.warn("Error happened on decryption. Returning undecrypted input. " + ex);
        } catch (IOException ex) {
            LOG.warn("Error happened on decryption. Returning undecrypted input. " + ex);
        } catch (IllegalBlockSizeException ex) {
            LOG.warn("Error happened on decryption. Returning undecrypted input. " + ex);
        }
        // Reached only after one of the caught exceptions; the plaintext itself is handed back.
        return unencrypted;
    }

    /**
     * Decrypt the string.
     *
     * @param encrypted string to decrypt
     * @return the decrypted string
     */
    public static String decrypt(final String encrypted) {
        if (encrypted == null || encrypted.trim().length() <= 0) {
            return "";
        }
        try {
            // Here cleartext holds the decoded cipher bytes, and ciphertext then receives the
            // decrypted UTF-8 bytes.
            byte[] cleartext = Base64Codec.decode(encrypted);
            byte[] ciphertext = decryptCipher.doFinal(cleartext);

            StringBuffer buf = new StringBuffer();
            buf.append(new String(ciphertext, Charset.forName("UTF-8")));
            return buf.toString();
        } catch (IllegalArgumentException ex) {
            LOG.warn("Error argument happened on decryption. Returning undecrypted input. " + ex);
        } catch (BadPaddingException ex) {
            LOG.warn("Error happened on decryption. Returning undecrypted input. " + ex);
        } catch (IllegalBlockSizeException ex) {
            LOG.warn("Error happened on decryption. Returning undecrypted input. " + ex);
        }
        // On failure the input is returned as is, so text that was never encrypted comes back
        // unchanged when it fails to decode or decrypt.
        return encrypted;
    }
}
