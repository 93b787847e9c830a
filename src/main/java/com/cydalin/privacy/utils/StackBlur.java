/*
 * Blurs a bitmap by shrinking it first, so each pass touches fewer pixels, then runs separable box
 * passes over a pixel array. blur does the scaling and copying, and boxPass averages along rows
 * into a buffer, then along columns back into the array.
 */
package com.cydalin.privacy.utils;

import android.graphics.Bitmap;

/**
 * Blurs a bitmap: scales it down by the given factor, then runs a horizontal and a vertical box
 * pass of the given radius (px) over it.
 */
public class StackBlur {

    /**
     * Returns a new bitmap, or null on failure; the source is left as it is.
     */
    public static Bitmap blur(Bitmap src, float scale, int radius) {
        try {
            // Dividing by scale shrinks the image: 100x60 with scale 4 gives 25x15. Math.max keeps
            // each side at least 1 pixel.
            int width = Math.max(1, Math.round(src.getWidth() / scale));
            int height = Math.max(1, Math.round(src.getHeight() / scale));
            // createScaledBitmap may return the source itself when the size is unchanged, so
            // copying to a mutable ARGB_8888 bitmap keeps the source untouched and allows
            // setPixels.
            Bitmap result = Bitmap.createScaledBitmap(src, width, height, true).copy(Bitmap.Config.ARGB_8888, true);
            int[] pixels = new int[width * height];
            result.getPixels(pixels, 0, width, 0, 0, width, height);
            // A radius of 0 or less only scales.
            if (radius > 0) {
                int[] buffer = new int[pixels.length];
                // Horizontal pass: lines are rows of length width, with neighbours 1 apart and
                // rows width apart.
                boxPass(pixels, buffer, width, height, radius, 1, width);
                // Vertical pass over the buffer, back into pixels: lines are columns of length
                // height, with neighbours width apart and columns 1 apart.
                boxPass(buffer, pixels, height, width, radius, width, 1);
            }
            result.setPixels(pixels, 0, width, 0, 0, width, height);
            return result;
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Averages each pixel with its neighbours within radius along one direction: lines of length
     * len, step apart within a line, lineStep apart between lines.
     */
    private static void boxPass(int[] in, int[] out, int len, int lines, int radius, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < len; i++) {
                int a = 0, r = 0, g = 0, b = 0, count = 0;
                // The window is clipped at the line ends, so with radius 2, position 0 averages 3
                // pixels while an inner one averages 5.
                for (int k = Math.max(0, i - radius); k <= Math.min(len - 1, i + radius); k++) {
                    int p = in[base + k * step];
                    // An unsigned shift keeps alpha in 0..255 even when the pixel's sign bit is
                    // set.
                    a += p >>> 24;
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    count++;
                }
                // Integer division truncates each channel average, and every average stays within
                // 0..255, so the channels repack without overlap.
                out[base + i * step] = (a / count) << 24 | (r / count) << 16 | (g / count) << 8 | (b / count);
            }
        }
    }
}
