package app.survey;

import java.security.SecureRandom;
import java.util.Random;

/**
 * Random texts for access tokens and participant codes. The characters leave out those that are
 * easily mistaken for each other (0/O, 1/l/I).
 */
public class RandomStrings {
    private static final String CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz23456789";

    protected static final Random random = new SecureRandom();

    protected RandomStrings() {
    }

    public static String randomString(int length) {
        StringBuffer buf = new StringBuffer(length);
        for (int i = 0; i < length; i++) {
            buf.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return buf.toString();
    }

    /**
     * @return an eight-character code for an anonymous participant
     */
    public static String createRandomCode() {
        return randomString(8);
    }
}
