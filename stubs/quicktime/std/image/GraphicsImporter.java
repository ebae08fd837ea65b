/*
 * Stand-in for GraphicsImporter of Apple's QuickTime for Java, written from its caller
 * (MacApplication). Reads the image with javax.imageio and draws it through the matrix's scale (a
 * negative scale mirrors that axis) and the graphics mode with java.awt.
 */
package quicktime.std.image;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.awt.image.RescaleOp;
import java.io.IOException;

import javax.imageio.ImageIO;

import quicktime.QTException;
import quicktime.io.QTFile;

public class GraphicsImporter {

    private final BufferedImage image;
    private Matrix matrix = new Matrix();
    private GraphicsMode graphicsMode;

    public GraphicsImporter(QTFile file) throws QTException {
        try {
            image = ImageIO.read(file);
        } catch (IOException e) {
            throw new QTException("Could not read " + file + ": " + e);
        }
        if (image == null) {
            throw new QTException("No reader for " + file);
        }
    }

    public void setMatrix(Matrix matrix) {
        this.matrix = matrix;
    }

    public void setGraphicsMode(GraphicsMode graphicsMode) {
        this.graphicsMode = graphicsMode;
    }

    /** The image as drawn with the matrix and graphics mode. */
    BufferedImage draw() {
        float sx = matrix.getSx();
        float sy = matrix.getSy();
        int width = Math.max(1, Math.round(image.getWidth() * Math.abs(sx)));
        int height = Math.max(1, Math.round(image.getHeight() * Math.abs(sy)));
        BufferedImage drawn = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = drawn.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        g.translate(sx < 0 ? width : 0, sy < 0 ? height : 0);
        g.scale(sx, sy);
        g.drawImage(image, 0, 0, null);
        g.dispose();
        if (graphicsMode != null && graphicsMode.inverts()) {
            drawn = new RescaleOp(-1f, 255f, null).filter(drawn, null);
        }
        return drawn;
    }
}
