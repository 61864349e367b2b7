package com.vivo.mobilead.util.palette;

import android.graphics.Color;

import com.common.decrypt_string;

public class ColorMath {

	/**
	 * Source-over blend on non-premultiplied 0..255 components. Dividing by a * 255 undoes the
	 * premultiplication, and a zero result alpha gives 0 instead of dividing by zero.
	 */
	private static int blendComponent(int fgC,
	                                  int fgA,
	                                  int bgC,
	                                  int bgA,
	                                  int a) {
		if (a == 0) return 0;
		return ((0xFF * fgC * fgA) + (bgC * bgA * (0xFF - fgA))) / (a * 0xFF);
	}

	/**
	 * Example: alphas 128 and 128 give 255 - (127 * 127) / 255 = 255 - 63 = 192.
	 */
	private static int screenAlpha(int a1, int a2) {
		return 0xFF - (((0xFF - a2) * (0xFF - a1)) / 0xFF);
	}

	/**
	 * Compute a composite color of two overlapped colors. This API can also compute a composite
	 * color of two translucent colors.
	 *
	 * @param fg the color in the front
	 * @param bg the color in the back
	 * @return the computed composite color
	 */
	public static int compositeOver(int fg, int bg) {
		int bgA = Color.alpha(bg);
		int fgA = Color.alpha(fg);
		int a = screenAlpha(fgA, bgA);
		int r = blendComponent(Color.red(fg), fgA, Color.red(bg), bgA, a);
		int g = blendComponent(Color.green(fg), fgA, Color.green(bg), bgA, a);
		int b = blendComponent(Color.blue(fg), fgA, Color.blue(bg), bgA, a);
		// Integer division truncates each component, so results can be one below the exact value.
		return Color.argb(a, r, g, b);
	}

	/**
	 * Set the alpha component of {@code color} to be {@code alpha}.
	 */
	public static int withAlpha(int color, int alpha) {
		if (alpha < 0 || alpha > 255) {
			throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{4949,52,57,37,61,52,117,56,32,38,33,117,55,48,117,55,48,33,34,48,48,59,117,101,117,52,59,49,117,103,96,96,123}));
		}
		// Replaces only the top byte. The range check above keeps the shifted alpha within 8 bits.
		return (color & 0x00ffffff) | (alpha << 24);
	}

	/**
	 * Calculate the relative luminance of {@code color}. The alpha component is ignored.
	 */
	public static double calculateLuminance(int color) {
		// Now we need to convert the RGB components to their relative luminance
		double R = Color.red(color) / 255.0;
		// Undoes the sRGB transfer curve before the channels are weighted. Values below the
		// threshold are on the linear segment.
		R = R < 0.03928 ? R / 12.92 : Math.pow((R + 0.055) / 1.055, 2.4);
		double G = Color.green(color) / 255.0;
		G = G < 0.03928 ? G / 12.92 : Math.pow((G + 0.055) / 1.055, 2.4);
		double B = Color.blue(color) / 255.0;
		B = B < 0.03928 ? B / 12.92 : Math.pow((B + 0.055) / 1.055, 2.4);

		return (0.2126 * R + 0.7152 * G + 0.0722 * B);
	}

	/**
	 * Calculate the contrast ratio between {@code foreground} and {@code background}.
	 * {@code background} must be opaque.
	 *
	 * @param foreground the foreground color
	 * @param background the background color
	 * @throws IllegalArgumentException if {@code background} is not opaque
	 */
	public static double calculateContrastRatio(int foreground, int background) {
		if (Color.alpha(background) != 255) {
			throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{24080,114,113,115,123,119,98,127,101,126,116,48,115,113,126,48,126,127,100,48,114,117,48,100,98,113,126,99,124,101,115,117,126,100}));
		}
		// If the foreground is translucent, composite the foreground over the background
		if (Color.alpha(foreground) < 255) {
			// The ratio is then measured against the color actually seen over the background.
			foreground = compositeOver(foreground, background);
		}

		// The +0.05 keeps the ratio finite for black. The result lies in 1..21, for example white
		// on black gives 1.05 / 0.05 = 21.
		final double luminance1 = calculateLuminance(foreground) + 0.05;
		final double luminance2 = calculateLuminance(background) + 0.05;

		// Now return the lighter luminance divided by the darker luminance
		return Math.max(luminance1, luminance2) / Math.min(luminance1, luminance2);
	}

	/**
	 * Calculates the minimum alpha value which can be applied to {@code foreground} so that
	 * would have a contrast value of at least {@code minContrastRatio} when compared to
	 * {@code background}.
	 *
	 * @param foreground A color int representing the foreground. Alpha component will be ignored.
	 * @param background A color int representing the background. Cannot be translucent.
	 * @param minContrastRatio The minimum contrast ratio.
	 * @return       -1 if the range of possible alpha values won't produce
	 *               {@code minContrastRatio}, otherwise the alpha [0..255] found to reach it
	 */
	public static int calculateMinimumAlpha(int foreground, int background,
	                                        float minContrastRatio) {
		if (Color.alpha(background) != 255) {
			throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{35114,72,75,73,65,77,88,69,95,68,78,10,73,75,68,10,68,69,94,10,72,79,10,94,88,75,68,89,70,95,73,79,68,94}));
		}

		// First lets check that a fully opaque foreground has sufficient contrast
		int testForeground = ColorMath.withAlpha(foreground, 255);
		double testRatio = ColorMath.calculateContrastRatio(testForeground, background);
		if (testRatio < minContrastRatio) {
			// Fully opaque foreground does not have sufficient contrast, return error
			return -1;
		}

		// Binary search to find a value with the minimum value which provides sufficient contrast
		int numIterations = 0;
		int minAlpha = 0;
		int maxAlpha = 255;

		// maxAlpha always passes because 255 was checked above. Halving from 255 brings the range
		// to 10 or less in about 5 passes, so the answer can exceed the true minimum by up to 10.
		while (numIterations <= 10 &&
				(maxAlpha - minAlpha) > 10) {
			// First we'll check the current midpoint alpha
			final int testAlpha = (minAlpha + maxAlpha) / 2;

			testForeground = ColorMath.withAlpha(foreground, testAlpha);
			testRatio = ColorMath.calculateContrastRatio(testForeground, background);

			if (testRatio < minContrastRatio) {
				minAlpha = testAlpha;
			} else {
				maxAlpha = testAlpha;
			}

			numIterations++;
		}

		// Conservatively return the max of the range of possible alphas, which is known to pass.
		return maxAlpha;
	}

	/**
	 * Convert RGB components to HSL (hue-saturation-lightness).
	 * <ul>
	 * <li>outHsl[0] is Hue [0 .. 360)</li>
	 * <li>outHsl[1] is Saturation [0...1]</li>
	 * <li>outHsl[2] is Lightness [0...1]</li>
	 * </ul>
	 *
	 * @param r red component value [0..255]
	 * @param g green component value [0..255]
	 * @param b blue component value [0..255]
	 * @param outHsl 3-element array which holds the resulting HSL components
	 */
	public static void rgbToHsl(int r, int g, int b, float[] outHsl) {
		final float rf = r / 255f;
		final float gf = g / 255f;
		final float bf = b / 255f;

		final float max = Math.max(rf, Math.max(gf, bf));
		final float min = Math.min(rf, Math.min(gf, bf));
		final float deltaMaxMin = max - min;

		float h;
		final float s;
		float l = (max + min) / 2f;

		if (max == min) {
			// Monochromatic
			h = s = 0f;
		} else {
			if (max == rf) {
				// The remainder keeps a negative red-sector hue within (-6, 6). Negative degrees
				// are fixed after scaling by adding 360.
				h = ((gf - bf) / deltaMaxMin) % 6f;
			} else if (max == gf) {
				h = ((bf - rf) / deltaMaxMin) + 2f;
			} else {
				h = ((rf - gf) / deltaMaxMin) + 4f;
			}

			// The divisor is zero only when l is 0 or 1, which requires max == min, and that case
			// is handled above.
			s = deltaMaxMin / (1f - Math.abs(2f * l - 1f));
		}

		h = (h * 60f) % 360f;
		if (h < 0) {
			h += 360f;
		}

		// Clamping absorbs float rounding at the range ends.
		outHsl[0] = clamp(h, 0f, 360f);
		outHsl[1] = clamp(s, 0f, 1f);
		outHsl[2] = clamp(l, 0f, 1f);
	}

	/**
	 * Convert the ARGB color to its HSL (hue-saturation-lightness) components.
	 * <ul>
	 * <li>outHsl[0] is Hue [0 .. 360)</li>
	 * <li>outHsl[1] is Saturation [0...1]</li>
	 * <li>outHsl[2] is Lightness [0...1]</li>
	 * </ul>
	 *
	 * @param color the ARGB color to convert. The alpha component is ignored
	 * @param outHsl 3-element array which holds the resulting HSL components
	 */
	public static void colorToHsl(int color, float[] outHsl) {
		rgbToHsl(Color.red(color), Color.green(color), Color.blue(color), outHsl);
	}

	private static float clamp(float value, float min, float max) {
		if (value < min) {
			return min;
		}
		if (value > max) {
			return max;
		}
		return value;
	}
}
