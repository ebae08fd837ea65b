/*
 * Stand-in for GraphicsMode of Apple's QuickTime for Java, written from its caller
 * (MacApplication), which uses mode 70 with black to draw an image inverted.
 */
package quicktime.std.image;

import quicktime.qd.QDColor;

public class GraphicsMode {

    /** The mode that draws the image with its colours inverted. */
    static final int INVERT = 70;

    private final int mode;

    public GraphicsMode(int mode, QDColor opColor) {
        this.mode = mode;
    }

    boolean inverts() {
        return mode == INVERT;
    }
}
