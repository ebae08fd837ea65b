/*
 * Recovers a UTF-8 string from Base64 RSA ciphertext, using a public key embedded in the code. The
 * static block registers the BouncyCastle provider at class load, which the "BC" lookup in decrypt
 * requires. Every caught failure is logged and turned into a null return, so callers see either
 * the decoded string or null.
 */
package app.survey;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Security;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.apache.log4j.Logger;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class RsaDecryptor {
	private static final Logger LOG = Logger.getLogger(RsaDecryptor.class);
	static {
		Security.addProvider(new BouncyCastleProvider());
	}

	public static String decrypt(String encoded) {
		try {
			// Base64 text of an X.509-encoded RSA public key, with which the cipher is initialised
			// in decrypt mode.
			String modulus = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCW0smghr6iNR2XXBm6zyDi2kMpn7lxkmMXC1CqbhFHtXzPI63pQrsHhOZWTd2Xkc3B7OiBhNEMAgs30L9rHvQ+G7B4ilYy83sUh3gIH0qzjbJcnDHuzlwvT2OTh0U130AUzTIauhwQx+JL3IGYH0DVHIARf7+vT0iF862eiYjp7wIDAQAB";
			byte[] pubKeyBytes = Base64Codec.decode(modulus);
			X509EncodedKeySpec privKeySpec = new X509EncodedKeySpec(pubKeyBytes);
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			RSAPublicKey pubKey = (RSAPublicKey) keyFactory.generatePublic(privKeySpec);
			Cipher cipher = Cipher.getInstance("RSA", "BC");
			cipher.init(Cipher.DECRYPT_MODE, pubKey);
			// The input is Base64-decoded before deciphering. Wrong padding or block size ends in
			// one of the catches below.
			byte[] base = Base64Codec.decode(encoded);
			byte[] cipherData = cipher.doFinal(base);
			return new String(cipherData, "UTF8");
		} catch (IllegalArgumentException exc) {
			LOG.error("Error while decrypting", exc);
		} catch (NoSuchProviderException exc) {
			LOG.error("Error while decrypting", exc);
		} catch (BadPaddingException exc) {
			LOG.error("Error while decrypting", exc);
		} catch (NoSuchAlgorithmException exc) {
			LOG.error("Error while decrypting", exc);
		} catch (IOException exc) {
			LOG.error("Error while decrypting", exc);
		} catch (IllegalBlockSizeException exc) {
			LOG.error("Error while decrypting", exc);
		} catch (InvalidKeyException exc) {
			LOG.error("Error while decrypting", exc);
		} catch (NoSuchPaddingException exc) {
			LOG.error("Error while decrypting", exc);
		} catch (InvalidKeySpecException exc) {
			LOG.error("Error while decrypting", exc);
		}
		return null;
	}

}
