/*
 * Stand-in for QDColor of Apple's QuickTime for Java, written from its caller (MacApplication),
 * which only names the colour black.
 */
package quicktime.qd;

public class QDColor {

    public static final QDColor black = new QDColor();
}
