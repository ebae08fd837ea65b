/*
 * Stand-in for the MD5 class of the com.twmacinta.util library, written from its callers (Main,
 * StudIpImportTask, ExternalAccessPage, ZensusClient). Hands the hashing on to
 * java.security.MessageDigest; there is no native part.
 */
package com.twmacinta.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final MessageDigest digest;

    public MD5() {
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** There is no native implementation to load; the JDK digest is always used. */
    public static boolean initNativeLibrary(boolean disallowLibLoading) {
        return false;
    }

    public void Update(String text) {
        digest.update(text.getBytes(UTF8));
    }

    public void Update(byte[] data) {
        digest.update(data);
    }

    /** Hex of the digest of all input so far; further Update calls add to the same input. */
    public String asHex() {
        byte[] hash;
        try {
            hash = ((MessageDigest) digest.clone()).digest();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
        StringBuffer buf = new StringBuffer(hash.length * 2);
        for (int i = 0; i < hash.length; i++) {
            int b = hash[i] & 0xff;
            if (b < 0x10) {
                buf.append('0');
            }
            buf.append(Integer.toHexString(b));
        }
        return buf.toString();
    }
}
