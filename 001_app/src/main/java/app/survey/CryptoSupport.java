/*
 * Shares one key spec, key factory and cipher through public static fields.
 */
package app.survey;

import java.security.spec.KeySpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;

public abstract class CryptoSupport {
    public static KeySpec keySpec;
    public static SecretKeyFactory keyFactory;
    public static Cipher cipher;
}
