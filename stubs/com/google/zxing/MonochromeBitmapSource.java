/*
 * Stand-in for MonochromeBitmapSource of the old zxing 1D API, written from its callers
 * (RectangleBitmapSource, the stand-in Code128Reader). The zxing core 3.5.3 jar has no such type;
 * BitArray is the jar's own.
 */
package com.google.zxing;

import com.google.zxing.common.BitArray;

/** A black-and-white image, read row by row. */
public interface MonochromeBitmapSource {

    int getWidth();

    int getHeight();

    /** Lets the source work out which pixels count as black before rows are read. */
    void estimateBlackPoint(BlackPointEstimationMethod method, int argument);

    /**
     * Row y from startX, width pixels long, as bits set where black. row is reused when not
     * null.
     */
    BitArray getBlackRow(int y, BitArray row, int startX, int width);
}
