/*
 * Stand-in for QTUtils of Apple's QuickTime for Java, written from its caller (MacApplication).
 */
package quicktime.util;

public class QTUtils {

    /** Packs a four-character code such as "PNGf" into an int, first character highest. */
    public static int toOSType(String code) {
        int type = 0;
        for (int i = 0; i < 4; i++) {
            type = (type << 8) | (i < code.length() ? code.charAt(i) & 0xff : ' ');
        }
        return type;
    }
}
