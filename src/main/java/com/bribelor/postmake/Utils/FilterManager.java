/*
 * Pixel-level photo filters. Each public method copies the source pixels into an int array in
 * row-major order, rewrites each pixel from its own channels (or from its 3x3 neighbourhood in
 * relief), and writes the array into a fresh ARGB_8888 bitmap, leaving the source bitmap
 * unchanged. The grey, argb and clamp helpers are shared by all of them: argb carries the pixel's
 * alpha across and rounds and clamps the three channels.
 */
package com.bribelor.postmake.Utils;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Pixel filters. Each returns a new bitmap of the input's size, keeps every pixel's alpha and
 * clamps the channels to 0..255.
 */
public class FilterManager {

    /**
     * Adds value to each channel; e.g. value 50 turns (220, 100, 0) into (255, 150, 50) after
     * clamping.
     */
    public Bitmap applyBrightnessEffect(Bitmap src, int value) {
        int[] p = getPixels(src);
        for (int i = 0; i < p.length; i++) {
            p[i] = argb(p[i], Color.red(p[i]) + value, Color.green(p[i]) + value, Color.blue(p[i]) + value);
        }
        return toBitmap(src, p);
    }

    public Bitmap applyBlackWhiteEffect(Bitmap src) {
        int[] p = getPixels(src);
        for (int i = 0; i < p.length; i++) {
            // Example: (200, 100, 50) gives grey 124.2, which is stored as 124 in all three
            // channels.
            double grey = grey(p[i]);
            p[i] = argb(p[i], grey, grey, grey);
        }
        return toBitmap(src, p);
    }

    /** The grey lifted a third of the way toward white. */
    public Bitmap applyLightBlackWhiteEffect(Bitmap src) {
        int[] p = getPixels(src);
        for (int i = 0; i < p.length; i++) {
            // Example: grey 124.2 becomes 124.2 + 130.8 / 3 = 167.8, which is stored as 168.
            double light = grey(p[i]) + (255 - grey(p[i])) / 3;
            p[i] = argb(p[i], light, light, light);
        }
        return toBitmap(src, p);
    }

    /** The grey toned warm. */
    public Bitmap applySepiumEffect(Bitmap src) {
        int[] p = getPixels(src);
        for (int i = 0; i < p.length; i++) {
            double grey = grey(p[i]);
            // Example: grey 124.2 gives (164, 144, 104); black gives (40, 20, 0), because the blue
            // channel clamps at 0.
            p[i] = argb(p[i], grey + 40, grey + 20, grey - 20);
        }
        return toBitmap(src, p);
    }

    public Bitmap applySepiaEffect(Bitmap src) {
        int[] p = getPixels(src);
        for (int i = 0; i < p.length; i++) {
            int r = Color.red(p[i]), g = Color.green(p[i]), b = Color.blue(p[i]);
            // The red and green rows have weights summing above 1 (1.351 and 1.203), so bright
            // pixels clamp; white becomes (255, 255, 239).
            p[i] = argb(p[i], 0.393 * r + 0.769 * g + 0.189 * b, 0.349 * r + 0.686 * g + 0.168 * b, 0.272 * r + 0.534 * g + 0.131 * b);
        }
        return toBitmap(src, p);
    }

    /** Turns each pixel's hue by degree. */
    public Bitmap applyTintEffect(Bitmap src, int degree) {
        int[] p = getPixels(src);
        float[] hsv = new float[3];
        for (int i = 0; i < p.length; i++) {
            Color.colorToHSV(p[i], hsv);
            // Example: pure red (hue 0) turned by 120 degrees becomes pure green; the modulo wraps
            // 300 + 120 to 60.
            hsv[0] = (hsv[0] + degree) % 360;
            p[i] = Color.HSVToColor(Color.alpha(p[i]), hsv);
        }
        return toBitmap(src, p);
    }

    /** Pushes the channels away from mid-grey; value runs from -255 to 255. */
    public Bitmap applyContrastEffect(Bitmap src, double value) {
        // Value 0 gives factor 1 (no change); value 128 gives 259 * 383 / (255 * 131), about 2.97,
        // so channel 150 becomes 2.97 * 22 + 128, about 193.
        double factor = 259 * (value + 255) / (255 * (259 - value));
        int[] p = getPixels(src);
        for (int i = 0; i < p.length; i++) {
            p[i] = argb(p[i], factor * (Color.red(p[i]) - 128) + 128, factor * (Color.green(p[i]) - 128) + 128,
                    factor * (Color.blue(p[i]) - 128) + 128);
        }
        return toBitmap(src, p);
    }

    public Bitmap applyGammaEffect(Bitmap src, double red, double green, double blue) {
        int[] p = getPixels(src);
        for (int i = 0; i < p.length; i++) {
            // Each channel is raised to 1 / factor on a 0..1 scale; a factor of 2 takes 64 to 255
            // * sqrt(0.251), about 128, so factors above 1 brighten.
            p[i] = argb(p[i], 255 * Math.pow(Color.red(p[i]) / 255.0, 1 / red), 255 * Math.pow(Color.green(p[i]) / 255.0, 1 / green),
                    255 * Math.pow(Color.blue(p[i]) / 255.0, 1 / blue));
        }
        return toBitmap(src, p);
    }

    /** A dark relief: flat areas come out at 64. */
    public Bitmap applyEngraveEffect(Bitmap src) {
        // Each pixel becomes 64 + 2 * (its grey - the grey of its upper-left neighbour); e.g. a
        // pixel 30 brighter than that neighbour comes out at 124.
        return relief(src, new int[]{-2, 0, 0, 0, 2, 0, 0, 0, 0}, 64);
    }

    /** A relief around mid-grey: flat areas come out at 128. */
    public Bitmap applyEmbossEffect(Bitmap src) {
        // The lower-right neighbours are added and the upper-left neighbours subtracted, so edges
        // facing down-right come out light and edges facing up-left dark.
        return relief(src, new int[]{-1, -1, 0, -1, 0, 1, 0, 1, 1}, 128);
    }

    public Bitmap applyColdEffect(Bitmap src) {
        int[] p = getPixels(src);
        for (int i = 0; i < p.length; i++) {
            // Blue is lifted by 60 and clamped; e.g. 220 becomes 255.
            p[i] = argb(p[i], Color.red(p[i]), Color.green(p[i]), Color.blue(p[i]) + 60);
        }
        return toBitmap(src, p);
    }

    /** Each channel halfway to white. */
    public Bitmap applyMilkEffect(Bitmap src) {
        int[] p = getPixels(src);
        for (int i = 0; i < p.length; i++) {
            // Integer division floors before rounding; e.g. channel 100 becomes 355 / 2 = 177.
            p[i] = argb(p[i], (Color.red(p[i]) + 255) / 2, (Color.green(p[i]) + 255) / 2, (Color.blue(p[i]) + 255) / 2);
        }
        return toBitmap(src, p);
    }

    public Bitmap applyMonsoonEffect(Bitmap src) {
        int[] p = getPixels(src);
        for (int i = 0; i < p.length; i++) {
            // Example: (50, 100, 100) becomes (0, 120, 140), because red clamps at 0.
            p[i] = argb(p[i], Color.red(p[i]) - 60, Color.green(p[i]) + 20, Color.blue(p[i]) + 40);
        }
        return toBitmap(src, p);
    }

    public Bitmap applyBinaryEffect(Bitmap src) {
        int[] p = getPixels(src);
        for (int i = 0; i < p.length; i++) {
            // The threshold is on the unrounded grey, so 127.9 goes to black.
            int value = grey(p[i]) < 128 ? 0 : 255;
            p[i] = argb(p[i], value, value, value);
        }
        return toBitmap(src, p);
    }

    public Bitmap applyInvertEffect(Bitmap src) {
        int[] p = getPixels(src);
        for (int i = 0; i < p.length; i++) {
            p[i] = argb(p[i], 255 - Color.red(p[i]), 255 - Color.green(p[i]), 255 - Color.blue(p[i]));
        }
        return toBitmap(src, p);
    }

    /** A 3x3 convolution of the grey image plus offset; the edge pixels are copied. */
    private Bitmap relief(Bitmap src, int[] kernel, int offset) {
        int width = src.getWidth(), height = src.getHeight();
        int[] p = getPixels(src);
        // The output starts as a copy, and the kernel reads only from p, so each result uses
        // unfiltered neighbours; images under 3 pixels wide or tall come back unchanged.
        int[] out = p.clone();
        for (int y = 1; y < height - 1; y++) {
            for (int x = 1; x < width - 1; x++) {
                double sum = offset;
                for (int k = 0; k < 9; k++) {
                    // k / 3 - 1 is the row offset and k % 3 - 1 the column offset, so k = 0 is the
                    // upper-left neighbour, k = 4 the pixel itself and k = 8 the lower-right.
                    sum += kernel[k] * grey(p[(y + k / 3 - 1) * width + x + k % 3 - 1]);
                }
                out[y * width + x] = argb(p[y * width + x], sum, sum, sum);
            }
        }
        return toBitmap(src, out);
    }

    private int[] getPixels(Bitmap src) {
        // Pixels are stored with a stride of width, so (x, y) is at index y * width + x.
        int[] pixels = new int[src.getWidth() * src.getHeight()];
        src.getPixels(pixels, 0, src.getWidth(), 0, 0, src.getWidth(), src.getHeight());
        return pixels;
    }

    private Bitmap toBitmap(Bitmap src, int[] pixels) {
        Bitmap bitmap = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, src.getWidth(), 0, 0, src.getWidth(), src.getHeight());
        return bitmap;
    }

    private double grey(int pixel) {
        // Luma weights summing to 1, so the grey stays within 0..255.
        return 0.299 * Color.red(pixel) + 0.587 * Color.green(pixel) + 0.114 * Color.blue(pixel);
    }

    /** pixel's alpha with the given channels, each rounded and clamped to 0..255. */
    private int argb(int pixel, double red, double green, double blue) {
        return Color.argb(Color.alpha(pixel), clamp(red), clamp(green), clamp(blue));
    }

    private int clamp(double value) {
        // Math.round gives a long that is bounded before the cast; e.g. -20.4 becomes 0 and 255.6
        // becomes 255.
        return (int) Math.max(0, Math.min(255, Math.round(value)));
    }
}
