/*
 * Stand-in for QTException of Apple's QuickTime for Java, written from its caller
 * (MacApplication).
 */
package quicktime;

public class QTException extends Exception {

    public QTException(String message) {
        super(message);
    }
}
