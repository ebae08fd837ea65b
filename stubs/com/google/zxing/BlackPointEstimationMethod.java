/*
 * Stand-in for BlackPointEstimationMethod of the old zxing 1D API, written from its callers
 * (RectangleBitmapSource, the stand-in Code128Reader). The zxing core 3.5.3 jar has no such type.
 */
package com.google.zxing;

public enum BlackPointEstimationMethod {

    /** The black point is estimated from a 2D sample of the whole image. */
    TWO_D_SAMPLING
}
