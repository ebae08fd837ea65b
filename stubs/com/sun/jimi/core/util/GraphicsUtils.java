/*
 * Stand-in for GraphicsUtils of the Jimi image library, written from its caller (SheetUtils).
 * Waits through java.awt.Toolkit until an image is loaded.
 */
package com.sun.jimi.core.util;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;

public class GraphicsUtils {

    private static final int DONE = ImageObserver.ALLBITS | ImageObserver.FRAMEBITS | ImageObserver.ERROR
            | ImageObserver.ABORT;

    /** Returns once the image is fully loaded, or has failed to load. */
    public static void waitForImage(Image image) {
        if (image == null || image instanceof BufferedImage) {
            return;
        }
        final Object lock = new Object();
        ImageObserver observer = new ImageObserver() {
            public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height) {
                synchronized (lock) {
                    lock.notifyAll();
                }
                return (infoflags & DONE) == 0;
            }
        };
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        synchronized (lock) {
            while (!toolkit.prepareImage(image, -1, -1, observer)
                    && (toolkit.checkImage(image, -1, -1, null) & DONE) == 0) {
                try {
                    lock.wait(100);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }
}
