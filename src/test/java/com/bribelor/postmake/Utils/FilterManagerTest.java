/*
 * Checks each FilterManager effect on tiny bitmaps against expected channel values. Colour effects
 * run on a two-pixel row, which assertPixels checks exactly on the opaque pixel and with a small
 * tolerance on the translucent one. Relief effects run on a 3 x 3 grey ramp, checking the
 * convolved centre and the copied corners.
 */
package com.bribelor.postmake.Utils;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each effect's formula on known pixels, with the alpha kept. */
@RunWith(RobolectricTestRunner.class)
public class FilterManagerTest {

    private final FilterManager filterManager = new FilterManager();

    @Test
    public void colourEffectsMapEachPixelAndKeepItsAlpha() {
        // Same colour twice, at alpha 128 and opaque, so one call checks both the exact channels
        // and the kept alpha.
        Bitmap src = Bitmap.createBitmap(new int[]{Color.argb(128, 200, 100, 50), Color.rgb(200, 100, 50)}, 2, 1, Bitmap.Config.ARGB_8888);
        // Brightness 80 adds to each channel: 100+80 gives 180 and 50+80 gives 130, while 200+80
        // would be 280, so red is held at 255.
        assertPixels(filterManager.applyBrightnessEffect(src, 80), 255, 180, 130);
        assertPixels(filterManager.applyBlackWhiteEffect(src), 124, 124, 124);
        assertPixels(filterManager.applyLightBlackWhiteEffect(src), 168, 168, 168);
        assertPixels(filterManager.applySepiumEffect(src), 164, 144, 104);
        assertPixels(filterManager.applySepiaEffect(src), 165, 147, 114);
        assertPixels(filterManager.applyTintEffect(src, 90), 75, 200, 50);
        assertPixels(filterManager.applyContrastEffect(src, 70.0), 254, 79, 0);
        assertPixels(filterManager.applyGammaEffect(src, 1.8, 1.8, 1.8), 223, 152, 103);
        assertPixels(filterManager.applyColdEffect(src), 200, 100, 110);
        assertPixels(filterManager.applyMilkEffect(src), 227, 177, 152);
        assertPixels(filterManager.applyMonsoonEffect(src), 140, 120, 90);
        assertPixels(filterManager.applyBinaryEffect(src), 0, 0, 0);
        // Invert subtracts each channel from 255: 255-200 gives 55, 255-100 gives 155 and 255-50
        // gives 205.
        assertPixels(filterManager.applyInvertEffect(src), 55, 155, 205);
    }

    @Test
    public void reliefEffectsConvolveTheGreyAndCopyTheEdges() {
        // A 3 x 3 grey ramp: 100 at the top left, 10 more a step right or down.
        int[] ramp = new int[9];
        for (int i = 0; i < 9; i++) {
            // Index i sits at column i%3 and row i/3, so the centre i=4 is 100+10*(1+1)=120.
            int grey = 100 + 10 * (i % 3 + i / 3);
            ramp[i] = Color.rgb(grey, grey, grey);
        }
        Bitmap src = Bitmap.createBitmap(ramp, 3, 3, Bitmap.Config.ARGB_8888);
        Bitmap engraved = filterManager.applyEngraveEffect(src);
        Bitmap embossed = filterManager.applyEmbossEffect(src);
        // Only (1,1) has a full 3 x 3 neighbourhood, so it is the one pixel the kernel computes.
        assertEquals(Color.rgb(104, 104, 104), engraved.getPixel(1, 1));
        assertEquals(Color.rgb(208, 208, 208), embossed.getPixel(1, 1));
        // Border pixels must keep their source value.
        assertEquals(ramp[0], engraved.getPixel(0, 0));
        assertEquals(ramp[8], embossed.getPixel(2, 2));
    }

    /** Both pixels of the result hold the channels, give or take the rounding of the translucent one. */
    private static void assertPixels(Bitmap result, int red, int green, int blue) {
        assertEquals(Color.rgb(red, green, blue), result.getPixel(1, 0));
        int translucent = result.getPixel(0, 0);
        assertEquals(128, Color.alpha(translucent));
        // Bitmaps store colour premultiplied by alpha, so a channel read back at alpha 128 can
        // shift slightly; the tolerance of 3 allows for that.
        assertEquals(red, Color.red(translucent), 3);
        assertEquals(green, Color.green(translucent), 3);
        assertEquals(blue, Color.blue(translucent), 3);
    }
}
