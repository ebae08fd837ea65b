/*
 * Stand-in for QTSession of Apple's QuickTime for Java, written from its caller (MacApplication).
 * The stand-in image classes need no session, so opening and closing do nothing.
 */
package quicktime;

public class QTSession {

    public static void open() throws QTException {
    }

    public static void close() {
    }
}
