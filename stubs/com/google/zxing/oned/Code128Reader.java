/*
 * Stand-in for the old zxing 1D API's Code128Reader, written from its caller (PageRecognizer):
 * decode(MonochromeBitmapSource, Hashtable). It copies the source's black rows into an image and
 * hands the decoding on to the real Code128Reader of the zxing core jar, loaded through a class
 * loader of its own, since this class takes the jar's class name on the class path.
 */
package com.google.zxing.oned;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.BlackPointEstimationMethod;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.MonochromeBitmapSource;
import com.google.zxing.NotFoundException;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.BitArray;

import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public final class Code128Reader {

    private static ClassLoader jarLoader;

    public Result decode(MonochromeBitmapSource source, Hashtable<DecodeHintType, Object> hints)
            throws ReaderException {
        int width = source.getWidth();
        int height = source.getHeight();
        source.estimateBlackPoint(BlackPointEstimationMethod.TWO_D_SAMPLING, 0);
        int[] pixels = new int[width * height];
        BitArray row = null;
        for (int y = 0; y < height; y++) {
            row = source.getBlackRow(y, row, 0, width);
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = row.get(x) ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        try {
            ClassLoader loader = getJarLoader();
            Class<?> luminanceClass = loader.loadClass("com.google.zxing.LuminanceSource");
            Object luminance = loader.loadClass("com.google.zxing.RGBLuminanceSource")
                    .getConstructor(int.class, int.class, int[].class).newInstance(width, height, pixels);
            Object binarizer = loader.loadClass("com.google.zxing.common.GlobalHistogramBinarizer")
                    .getConstructor(luminanceClass).newInstance(luminance);
            Class<?> bitmapClass = loader.loadClass("com.google.zxing.BinaryBitmap");
            Object bitmap = bitmapClass.getConstructor(loader.loadClass("com.google.zxing.Binarizer"))
                    .newInstance(binarizer);

            Class<?> hintClass = loader.loadClass("com.google.zxing.DecodeHintType");
            Map<Object, Object> jarHints = new HashMap<Object, Object>();
            if (hints != null) {
                for (Map.Entry<DecodeHintType, Object> hint : hints.entrySet()) {
                    jarHints.put(hintClass.getField(hint.getKey().name()).get(null), hint.getValue());
                }
            }

            Class<?> readerClass = loader.loadClass("com.google.zxing.oned.Code128Reader");
            Object reader = readerClass.getConstructor().newInstance();
            Object result = readerClass.getMethod("decode", bitmapClass, Map.class).invoke(reader, bitmap, jarHints);
            String text = (String) result.getClass().getMethod("getText").invoke(result);
            byte[] rawBytes = (byte[]) result.getClass().getMethod("getRawBytes").invoke(result);
            // The result points are null in this stub, unlike zxing's Code 128 reader, whose
            // result carries the two points on the scanned row where the barcode starts and ends;
            // callers reading points from this Result get none.
            return new Result(text, rawBytes, null, BarcodeFormat.CODE_128);
        } catch (InvocationTargetException e) {
            String failure = e.getCause().getClass().getName();
            if (failure.equals(ChecksumException.class.getName())) {
                throw ChecksumException.getChecksumInstance();
            }
            if (failure.equals(FormatException.class.getName())) {
                throw FormatException.getFormatInstance();
            }
            if (failure.equals(NotFoundException.class.getName())) {
                throw NotFoundException.getNotFoundInstance();
            }
            throw new IllegalStateException("Code 128 decoding failed", e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("zxing core jar not usable", e);
        }
    }

    /** A loader over the zxing core jar alone, so its Code128Reader is not this class. */
    private static synchronized ClassLoader getJarLoader() {
        if (jarLoader == null) {
            URL jar = BinaryBitmap.class.getProtectionDomain().getCodeSource().getLocation();
            jarLoader = new URLClassLoader(new URL[] { jar }, null);
        }
        return jarLoader;
    }
}
