package com.vivo.mobilead.util.palette;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.qq.e.lib.palette.Palette;

import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.PriorityQueue;

/**
 * An color quantizer based on the Median-cut algorithm, but optimized for picking out distinct
 * colors rather than representation colors.
 * <p>
 * The color space is represented as a 3-dimensional cube with each dimension being an RGB
 * component. The cube is then repeatedly divided until we have reduced the color space to the
 * requested number of colors. An average color is then generated from each cube.
 * <p>
 * What makes this different to median-cut is that median-cut divided cubes so that all of the cubes
 * have roughly the same population, where this quantizer divides boxes based on their color volume.
 * This means that the color space is divided into distinct colors, rather than representative
 * colors.
 */
public final class ColorQuantizer {

	/**
	 * Number of bits kept per color component.
	 */
	private static final int QUANTIZE_WORD_WIDTH = 5;
	/**
	 * 5 bits give a mask of 31. A packed color is 15 bits: red in bits 10-14, green in 5-9, blue
	 * in 0-4.
	 */
	private static final int QUANTIZE_WORD_MASK = (1 << QUANTIZE_WORD_WIDTH) - 1;

	/**
	 * These only select a case in rotateChannels. Any other value leaves the colors unchanged.
	 */
	static final int COMPONENT_RED = -3;
	static final int COMPONENT_GREEN = -2;
	static final int COMPONENT_BLUE = -1;

	private static final Comparator<ColorQuantizer.ColorBox> VOLUME_COMPARATOR = new Comparator<ColorQuantizer.ColorBox>() {
		@Override
		public int compare(ColorQuantizer.ColorBox lhs, ColorQuantizer.ColorBox rhs) {
			// Descending volume, so the queue head is the largest box. The subtraction cannot
			// overflow because a volume is at most 32 * 32 * 32 = 32768.
			return rhs.getVolume() - lhs.getVolume();
		}
	};

	/**
	 * List of quantized colors.
	 */
	final List<Palette.Swatch> swatches;

	/**
	 * Histogram of all the input colors.
	 */
	final int[] histogram;

	/**
	 * The list of all distinct quantized colors in the histogram.
	 */
	final int[] distinctColors;

	/**
	 * Null or empty means no color is filtered.
	 */
	final Palette.Filter[] filters;

	/**
	 * Temporary reusable array. Savings on not having to create new arrays when using the
	 * value return from toColor().
	 */
	private final float[] hslBuffer = new float[3];

	/**
	 * Quantize the image, returning a list of color swatches which represents the image.
	 *
	 * @param pixels  image pixels to query; replaced by their quantized form
	 * @param maxColors amount of colors to query for
	 * @param filters we are interested in
	 */
	public ColorQuantizer(int[] pixels, int maxColors, Palette.Filter[] filters) {

		this.filters = filters;

		// Now lets quantize the pixels
		//
		// First we allocate a new histogram to count the instances of each color
		histogram = new int[1 << (3 * QUANTIZE_WORD_WIDTH)];
		int quantizedColor;
		// Now iterate through the pixels, converting them to quantized form,
		// and incrementing the popularity count.
		for (int i = 0; i < pixels.length; i++) {
			quantizedColor = quantizeColor(pixels[i]);
			// The caller's array is overwritten with packed quantized values.
			pixels[i] = quantizedColor;

			// Increase the population
			histogram[quantizedColor] += 1;
		}

		// Now we know the number of distinct colors in the image, so we can remove the
		// colors that aren't used now
		int distinctColorCount = 0;
		for (int color = 0; color < histogram.length; color++) {
			// Filters run on each quantized color before boxing, so rejected colors never reach
			// distinctColors or any box.
			if (histogram[color] > 0 && isIgnoredColor(color)) {
				// The color is not allowed, so reduce the population count to 0 (will be removed below)
				histogram[color] = 0;
			}
			if (histogram[color] > 0) distinctColorCount++;
		}
		// Now lets go through creating a list of all the unique colors
		distinctColors = new int[distinctColorCount];
		int idx = 0;
		// Filling in histogram order leaves distinctColors sorted by packed value.
		for (int color = 0; color < histogram.length; color++) {
			if (histogram[color] > 0) {
				distinctColors[idx++] = color;
			}
		}
		// Also covers an image where every color was filtered out, which gives an empty list.
		// Colors here already passed the filters, so no swatch filtering is done in this branch.
		if (distinctColorCount <= maxColors) {
			// The image has fewer colors than the maximum requested, so just return the colors
			swatches = new ArrayList<>();
			int color;
			for (idx = 0; idx < distinctColorCount; idx++) {
				color = distinctColors[idx];
				swatches.add(new Palette.Swatch(quantizedToColor(color), histogram[color]));
			}
		} else {
			// We need use quantization to reduce the number of colors
			swatches = quantize(maxColors);
		}
	}

	/**
	 * Quantized a RGB888 value to have a word width of {@value #QUANTIZE_WORD_WIDTH}.
	 */
	private static int quantizeColor(int color) {
		int r = ColorQuantizer.scaleBits(Color.red(color), 8, QUANTIZE_WORD_WIDTH);
		int g = ColorQuantizer.scaleBits(Color.green(color), 8, QUANTIZE_WORD_WIDTH);
		int b = ColorQuantizer.scaleBits(Color.blue(color), 8, QUANTIZE_WORD_WIDTH);
		// Example: RGB (255, 128, 0) becomes (31, 16, 0), packed as 31744 | 512 | 0 = 32256.
		return (r << (QUANTIZE_WORD_WIDTH * 2)) | (g << QUANTIZE_WORD_WIDTH) | b;
	}

	private List<Palette.Swatch> quantize(int maxColors) {
		// Create the priority queue which is sorted by volume descending. This means we always
		// split the largest box in the queue
		PriorityQueue<ColorQuantizer.ColorBox> pq = new PriorityQueue<ColorQuantizer.ColorBox>(
				maxColors, VOLUME_COMPARATOR);

		// To start, offer a box which contains all of the colors
		pq.offer(new ColorQuantizer.ColorBox(0, distinctColors.length - 1));

		// Now go through the boxes, splitting them until we have reached maxColors or there are no
		// more boxes to split
		splitBoxes(pq, maxColors);

		// Finally, return the average colors of the color boxes
		return createSwatches(pq);
	}

	/**
	 * @return true if the color is rejected by the filters
	 */
	private boolean isIgnoredColor(int quantizedColor) {
		final int color = quantizedToColor(quantizedColor);
		ColorMath.colorToHsl(color, hslBuffer);
		return isColorFiltered(color, hslBuffer);
	}

	/**
	 * Iterate through a {@link java.util.Queue} of {@link ColorQuantizer.ColorBox}
	 * and split them. Once split, the queue is polled and items are offered back.
	 */
	private void splitBoxes(final PriorityQueue<ColorQuantizer.ColorBox> queue, final int maxSize) {
		// Each pass adds one box. Splitting stops at maxSize boxes or at the first largest-volume
		// box holding one color, even if smaller boxes could still split.
		while (queue.size() < maxSize) {
			final ColorQuantizer.ColorBox colorBox = queue.poll();
			// split() shrinks this box first, so it is re-offered only afterwards and the queue
			// orders it by its new volume.
			if (colorBox != null && colorBox.canSplit()) {
				// First split the box, and offer the result
				queue.offer(colorBox.split());
				// Then offer the box back
				queue.offer(colorBox);
			} else {
				// If we get here then there are no more boxes to split, so return
				return;
			}
		}
	}

	private List<Palette.Swatch> createSwatches(Collection<ColorQuantizer.ColorBox> colorBoxes) {
		final List<Palette.Swatch> swatches = new ArrayList<>(colorBoxes.size());
		for (ColorQuantizer.ColorBox colorBox : colorBoxes) {
			final Palette.Swatch swatch = colorBox.getAverageSwatch();
			// An average of allowed colors can itself be rejected, so the result may hold fewer
			// swatches than there are boxes.
			if (!isSwatchFiltered(swatch)) {
				swatches.add(swatch);
			}
		}
		return swatches;
	}

	/**
	 * Modify the significant component in a packed quantized color int. Allows sorting based on
	 * the value of a single color component. Applying it twice restores the original order.
	 *
	 * @see ColorQuantizer.ColorBox#findSplitPoint()
	 */
	static void rotateChannels(int[] colors, int component, int from, int to) {
		switch (component) {
			case COMPONENT_RED:
				// We can just keep the color, since it's already in RGB
				break;
			case COMPONENT_GREEN:
				for (int i = from; i <= to; i++) {
					int color = colors[i];
					// Swap red and green so that green is the most significant component
					colors[i] = (getGreen(color) << (QUANTIZE_WORD_WIDTH * 2)) | (getRed(color) << QUANTIZE_WORD_WIDTH) | getBlue(color);
				}
				break;
			case COMPONENT_BLUE:
				for (int i = from; i <= to; i++) {
					int color = colors[i];
					// Swap red and blue so that blue is the most significant component
					colors[i] = (getBlue(color) << (QUANTIZE_WORD_WIDTH * 2)) | (getGreen(color) << QUANTIZE_WORD_WIDTH) | getRed(color);
				}
				break;
		}
	}

	private boolean isSwatchFiltered(Palette.Swatch swatch) {
		return isColorFiltered(swatch.getRgb(), swatch.getHsl());
	}

	private boolean isColorFiltered(int rgb, float[] hsl) {
		// A color is filtered out as soon as one filter rejects it
		if (filters != null && filters.length > 0) {
			for (int i = 0, count = filters.length; i < count; i++) {
				final Palette.Filter filter = filters[i];
				if (!filter.isAllowed(rgb, hsl)) {
					return true;
				}
			}
		}
		return false;
	}


	public List<Palette.Swatch> getQuantizedColors() {
		return swatches;
	}

	/**
	 * The colour of the most populous swatch once the bitmap is quantized to at most maxColors
	 * colours; 0 when no colour is left.
	 */
	public static int dominantColor(Bitmap bitmap, int maxColors) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		Palette.Swatch dominant = null;
		for (Palette.Swatch swatch : new ColorQuantizer(pixels, maxColors, null).getQuantizedColors()) {
			if (dominant == null || swatch.getPopulation() > dominant.getPopulation()) {
				dominant = swatch;
			}
		}
		return dominant == null ? 0 : dominant.getRgb();
	}

	/**
	 * Represents a tightly fitting box around a color space.
	 */
	private class ColorBox {
		// lower and upper index are inclusive
		private int lowerIndex;
		private int upperIndex;
		// Population of colors within this box
		private int population;

		private int minRed, maxRed;
		private int minGreen, maxGreen;
		private int minBlue, maxBlue;

		ColorBox(int lowerIndex, int upperIndex) {
			this.lowerIndex = lowerIndex;
			this.upperIndex = upperIndex;
			fitBounds();
		}

		/**
		 * Extents are inclusive, so a single-color box has volume 1.
		 */
		final int getVolume() {
			return (maxRed - minRed + 1) * (maxGreen - minGreen + 1) * (maxBlue - minBlue + 1);
		}

		final boolean canSplit() {
			return getColorCount() > 1;
		}

		final int getColorCount() {
			return 1 + upperIndex - lowerIndex;
		}

		/**
		 * Recomputes the boundaries of this box to tightly fit the colors within the box.
		 */
		final void fitBounds() {
			// Reset the min and max to opposite values
			minRed = minGreen = minBlue = Integer.MAX_VALUE;
			// Opposite extremes make the first color set both bounds of every channel.
			maxRed = maxGreen = maxBlue = Integer.MIN_VALUE;
			int count = 0;
			int r, g, b;

			for (int i = lowerIndex; i <= upperIndex; i++) {
				final int color = distinctColors[i];
				count += histogram[color];

				r = ColorQuantizer.getRed(color);
				g = ColorQuantizer.getGreen(color);
				b = ColorQuantizer.getBlue(color);

				if (r > maxRed) {
					maxRed = r;
				}
				if (r < minRed) {
					minRed = r;
				}
				if (g > maxGreen) {
					maxGreen = g;
				}
				if (g < minGreen) {
					minGreen = g;
				}
				if (b > maxBlue) {
					maxBlue = b;
				}
				if (b < minBlue) {
					minBlue = b;
				}
			}
			population = count;
		}

		/**
		 * Split this color box at the mid-point along it's longest dimension
		 *
		 * @return the new ColorBox
		 */
		final ColorQuantizer.ColorBox split() {
			// splitBoxes checks canSplit before calling this, so this throw is not reached from
			// there.
			if (!canSplit()) {
				throw new IllegalStateException(decrypt_string.decrypt(new int[]{9648,243,209,222,144,222,223,196,144,195,192,220,217,196,144,209,144,210,223,200,144,199,217,196,216,144,223,222,220,201,144,129,144,211,223,220,223,194}));
			}
			final int splitPoint = findSplitPoint();

			// Built before upperIndex changes because it needs the old upper index. The new box
			// takes the indices after splitPoint, and this box keeps lowerIndex..splitPoint.
			final ColorQuantizer.ColorBox newBox = new ColorQuantizer.ColorBox(splitPoint + 1, upperIndex);

			// Now change this box's upperIndex and recompute the color boundaries
			upperIndex = splitPoint;
			fitBounds();

			return newBox;
		}

		/**
		 * @return the dimension which this box is largest in
		 */
		final int getLongestAxis() {
			final int redLength = maxRed - minRed;
			final int greenLength = maxGreen - minGreen;
			final int blueLength = maxBlue - minBlue;

			// Ties go to red first, then green.
			if (redLength >= greenLength && redLength >= blueLength) {
				return COMPONENT_RED;
			} else if (greenLength >= redLength && greenLength >= blueLength) {
				return COMPONENT_GREEN;
			} else {
				return COMPONENT_BLUE;
			}
		}

		/**
		 * Finds the point within this box's lowerIndex and upperIndex index of where to split.
		 * <p>
		 * This is calculated by finding the longest axis of the box's dimensions, and then
		 * finding the median along that axis.
		 */
		final int findSplitPoint() {
			final int longestDimension = getLongestAxis();

			// We need to sort the colors in this box based on the longest color dimension.
			// As we can't use a Comparator to define the sort logic, we modify each color so that
			// it's most significant is the desired dimension
			ColorQuantizer.rotateChannels(distinctColors, longestDimension, lowerIndex, upperIndex);

			// Now sort... Arrays.sort uses a exclusive toIndex so we need to add 1
			Arrays.sort(distinctColors, lowerIndex, upperIndex + 1);

			// Now revert all of the colors so that they are packed as RGB again
			ColorQuantizer.rotateChannels(distinctColors, longestDimension, lowerIndex, upperIndex);

			// Example: population 10 gives midPoint 5. With counts 2, 2, 3 the third index is
			// returned, since 7 >= 5.
			final int midPoint = population / 2;
			for (int i = lowerIndex, count = 0; i <= upperIndex; i++) {
				count += histogram[distinctColors[i]];
				if (count >= midPoint) {
					// Never split on the upper index, as that would leave the new box empty
					return Math.min(upperIndex - 1, i);
				}
			}

			return lowerIndex;
		}

		/**
		 * @return the average color of this box.
		 */
		final Palette.Swatch getAverageSwatch() {
			int r = 0;
			int g = 0;
			int b = 0;
			int count = 0;

			for (int i = lowerIndex; i <= upperIndex; i++) {
				final int color = distinctColors[i];
				final int colorCount = histogram[color];

				// The average is weighted by population and stays in 5-bit units until toColor.
				// Example: red 10 x3 and red 20 x1 gives 50 / 4 = 12.5, rounded to 13.
				count += colorCount;

				r += colorCount * getRed(color);
				g += colorCount * getGreen(color);
				b += colorCount * getBlue(color);
			}

			// A zero count leaves the color black with population 0.
			if (count != 0) {
				r = Math.round(r / (float) count);
				g = Math.round(g / (float) count);
				b = Math.round(b / (float) count);
			}

			return new Palette.Swatch(toColor(r, g, b), count);
		}
	}

	/**
	 * Converts quantized red, green and blue components back to an RGB888 color.
	 */
	static int toColor(int r, int g, int b) {
		// Scaling up shifts left and leaves the low bits zero, so 31 maps to 248, not 255.
		return Color.rgb(ColorQuantizer.scaleBits(r, QUANTIZE_WORD_WIDTH, 8),
				ColorQuantizer.scaleBits(g, QUANTIZE_WORD_WIDTH, 8),
				ColorQuantizer.scaleBits(b, QUANTIZE_WORD_WIDTH, 8));
	}

	/**
	 * Converts a packed quantized color back to an RGB888 color.
	 */
	private static int quantizedToColor(int color) {
		return toColor(getRed(color), getGreen(color), getBlue(color));
	}

	/**
	 * @return red component of the quantized color
	 */
	public static int getRed(int quantizedColor) {
		// The shift binds tighter than &, so this is (q >> 10) & 31.
		return quantizedColor >> (QUANTIZE_WORD_WIDTH + QUANTIZE_WORD_WIDTH) & QUANTIZE_WORD_MASK;
	}

	/**
	 * @return green component of a quantized color
	 */
	static int getGreen(int quantizedColor) {
		return quantizedColor >> QUANTIZE_WORD_WIDTH & QUANTIZE_WORD_MASK;
	}

	/**
	 * @return blue component of a quantized color
	 */
	static int getBlue(int quantizedColor) {
		return quantizedColor & QUANTIZE_WORD_MASK;
	}

	/**
	 * Scale an value from a number of bits to another.  Note: This does not maintain any
	 * proportions.
	 */
	public static int scaleBits(final int value, final int fromBits, final int toBits) {
		// Example: 200 from 8 to 5 bits is 200 >> 3 = 25, and back is 25 << 3 = 200. 255 becomes
		// 31 and then 248.
		final int result;
		if (toBits > fromBits) {
			result = value << (toBits - fromBits);
		} else {
			result = value >> (fromBits - toBits);
		}
		// Always apply the mask incase we are reducing bits
		return result & ((1 << toBits) - 1);
	}
}
