/*
 * Exposes a rectangular region of a DensityImage to the ZXing decoder as a monochrome bitmap.
 * Width and height come from the rectangle, and every pixel query is shifted by the rectangle's
 * origin. Rows are assembled pixel by pixel from isBlack. Rotation is reported as unsupported.
 */
package app.survey;

import com.google.zxing.BlackPointEstimationMethod;
import com.google.zxing.MonochromeBitmapSource;
import com.google.zxing.common.BitArray;

import java.awt.Rectangle;

public final class RectangleBitmapSource implements MonochromeBitmapSource {

    /*********************************************************************
     * public API
     *********************************************************************/

    public RectangleBitmapSource(final DensityImage image, final Rectangle rectangle) {
        area = rectangle;
        bitmap = image;
    }

    /*********************************************************************
     * implementation
     *********************************************************************/

    private DensityImage bitmap;
    private Rectangle area;

    public final void estimateBlackPoint(BlackPointEstimationMethod aMethod, int aBlackPointHint) {
    }

    public final BitArray getBlackColumn(int offset, BitArray bitArray, int y, int y2) {
        return null;
    }

    /**
     * Reuses and clears a supplied array, or allocates one of actualWidth bits. Bit i is set when
     * pixel i of row offset is black. For a rectangle at (10,20), row 3 tests image pixels (10+i,
     * 23).
     */
    public final BitArray getBlackRow(int offset, BitArray inlineArray, int width, int actualWidth) {
        BitArray outArray;
        if(inlineArray==null) {
            outArray = new BitArray(actualWidth);
        }
        else {
            outArray = inlineArray;
            // Clearing first matters because only black bits are set below, so stale bits would
            // otherwise survive.
            inlineArray.clear();
        }
        for (int index = 0; index < actualWidth; index++) {
            if(isBlack(index, offset)) {
                outArray.set(index);
            }
        }
        return outArray;
    }

    public final int getHeight() {
        return area.height;
    }

    public final BlackPointEstimationMethod getLastEstimationMethod() {
        return BlackPointEstimationMethod.TWO_D_SAMPLING;
    }

    public final int getWidth() {
        return area.width;
    }

    public final boolean isBlack(int index, int offset) {
        // index is the x and offset the y within the rectangle. For example, (2,3) in a rectangle
        // at (10,20) reads image pixel (12,23).
        return bitmap.isBlackPixel(area.x+ index, area.y +offset);
    }

    public final boolean isRotateSupported() {
        return false;
    }

    public final MonochromeBitmapSource rotateCounterClockwise() {
        return null;
    }
}
