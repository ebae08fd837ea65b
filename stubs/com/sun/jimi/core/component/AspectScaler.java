/*
 * Stand-in for AspectScaler of the Jimi image library, written from its caller (SheetUtils): an
 * image filter that scales the image to fit the given box, keeping its aspect ratio. The scaling
 * is handed on to java.awt.image.AreaAveragingScaleFilter.
 */
package com.sun.jimi.core.component;

import java.awt.image.AreaAveragingScaleFilter;

public class AspectScaler extends AreaAveragingScaleFilter {

    private final int boxWidth;
    private final int boxHeight;

    public AspectScaler(int width, int height) {
        super(width, height);
        boxWidth = width;
        boxHeight = height;
    }

    public void setDimensions(int w, int h) {
        double factor = Math.min((double) boxWidth / w, (double) boxHeight / h);
        destWidth = Math.max(1, (int) Math.round(w * factor));
        destHeight = Math.max(1, (int) Math.round(h * factor));
        super.setDimensions(w, h);
    }
}
