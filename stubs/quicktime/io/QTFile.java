/*
 * Stand-in for QTFile of Apple's QuickTime for Java, written from its caller (MacApplication):
 * a plain java.io.File.
 */
package quicktime.io;

import java.io.File;

public class QTFile extends File {

    public QTFile(String path) {
        super(path);
    }
}
