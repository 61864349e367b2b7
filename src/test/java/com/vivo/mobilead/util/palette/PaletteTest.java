package com.vivo.mobilead.util.palette;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.qq.e.lib.palette.Palette;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * Colour extraction: the quantizer reduces an image to swatches and the palette gives each target
 * the best one (a bright red is the vibrant swatch, a dark blue the dark vibrant one; no swatch
 * fits the muted targets); the dominant colour is the most populous one.
 */
@RunWith(RobolectricTestRunner.class)
public class PaletteTest {

    @Test
    public void swatchesGoToTheTargetsTheyFit() {
        int[] pixels = new int[20 * 10];
        Arrays.fill(pixels, 0, 120, Color.rgb(255, 0, 0));
        Arrays.fill(pixels, 120, 200, Color.rgb(0, 0, 128));
        Bitmap bitmap = Bitmap.createBitmap(pixels, 20, 10, Bitmap.Config.ARGB_8888);

        Palette palette = new Palette.PaletteBuilder(bitmap).build();

        assertEquals(Color.rgb(248, 0, 0), palette.getVibrantSwatch().getRgb());
        assertEquals(120, palette.getVibrantSwatch().getPopulation());
        assertEquals(Color.rgb(0, 0, 128), palette.getDarkVibrantSwatch().getRgb());
        assertNull(palette.getMutedSwatch());
        // the most populous colour wins
        assertEquals(Color.rgb(248, 0, 0), ColorQuantizer.dominantColor(bitmap, 16));
    }

    @Test
    public void aBoxWhoseMedianIsItsLastColourIsStillSplit() {
        int[] pixels = new int[12];
        pixels[0] = Color.rgb(0, 0, 0);
        pixels[1] = Color.rgb(128, 0, 0);
        Arrays.fill(pixels, 2, 12, Color.rgb(255, 0, 0));
        Bitmap bitmap = Bitmap.createBitmap(pixels, 4, 3, Bitmap.Config.ARGB_8888);

        // three colours cut to two: the bright red (10 of 12) keeps a box of its own
        assertEquals(Color.rgb(248, 0, 0), ColorQuantizer.dominantColor(bitmap, 2));
    }
}
