/*
 * Stand-in for GraphicsExporter of Apple's QuickTime for Java, written from its caller
 * (MacApplication). Writes the importer's drawn image with javax.imageio; the one export type
 * the caller uses is "PNGf".
 */
package quicktime.std.image;

import java.io.IOException;

import javax.imageio.ImageIO;

import quicktime.QTException;
import quicktime.io.QTFile;
import quicktime.util.QTUtils;

public class GraphicsExporter {

    private GraphicsImporter input;
    private QTFile outputFile;

    public GraphicsExporter(int exportType) throws QTException {
        if (exportType != QTUtils.toOSType("PNGf")) {
            throw new QTException("Unsupported export type " + exportType);
        }
    }

    public void setInputGraphicsImporter(GraphicsImporter input) {
        this.input = input;
    }

    public void setOutputFile(QTFile outputFile) {
        this.outputFile = outputFile;
    }

    public void doExport() throws QTException {
        try {
            ImageIO.write(input.draw(), "png", outputFile);
        } catch (IOException e) {
            throw new QTException("Could not write " + outputFile + ": " + e);
        }
    }
}
