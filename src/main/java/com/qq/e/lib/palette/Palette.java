/*
 * Extracts a few representative colors from a bitmap and assigns one to each of several named
 * targets. PaletteBuilder shrinks the bitmap, optionally crops it to a region, reads its pixels
 * and passes them with the filters to ColorQuantizer, whose swatches feed a new Palette.
 * generate() then walks the targets in list order, normalizes each target's weights, scores every
 * eligible swatch by saturation, lightness and population relative to the most populous swatch,
 * and records the winner in a map. An exclusive target claims its winner's RGB in usedColors so
 * later targets skip it, and that set is cleared once all targets are done.
 */
package com.qq.e.lib.palette;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.ArrayMap;
import android.util.SparseBooleanArray;

import com.common.decrypt_string;
import com.vivo.mobilead.util.palette.ColorMath;
import com.vivo.mobilead.util.palette.ColorQuantizer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public final class Palette {
  /**
   * Decides for each color whether ColorQuantizer may keep it; hsl holds hue at index 0,
   * saturation at 1 and lightness at 2, the same layout generateScore and isValidCandidate read
   * from Swatch.getHsl().
   */
  public interface Filter {
    boolean isAllowed(int rgb, float[] hsl);
  }
  
  /**
   * Rejects near-black (lightness at most 0.05), near-white (lightness at least 0.95) and colors
   * with hue from 10 to 37 and saturation at most 0.82; for example {20, 0.5, 0.5} is rejected
   * while {20, 0.9, 0.5} passes.
   */
  static final Filter DEFAULT_FILTER = new Filter() {
      private boolean isNearBlack(float[] hsl) {
        return hsl[2] <= 0.05F;
      }
      
      private boolean isNearWhite(float[] hsl) {
        return hsl[2] >= 0.95F;
      }
      
      private boolean isYellowish(float[] hsl) {
        return hsl[0] >= 10.0F && hsl[0] <= 37.0F && hsl[1] <= 0.82F;
      }
      
      @Override
      public boolean isAllowed(int rgb, float[] hsl) {
        return (!isNearWhite(hsl) && !isNearBlack(hsl) && !isYellowish(hsl));
      }
    };
  
  /**
   * Scanned in full once per target, so each target costs one pass over every swatch.
   */
  private final List<Swatch> swatches;
  
  private final List<Target> targets;
  
  /**
   * Filled by generate(); a null value means no swatch passed that target's ranges, and a target
   * that was never generated also reads as null.
   */
  private final Map<Target, Swatch> targetSwatches;
  
  /**
   * Keyed by RGB; only exclusive targets add entries, which makes a color unavailable to targets
   * later in the list.
   */
  private final SparseBooleanArray usedColors;
  
  /**
   * Most populous swatch, found once in the constructor; it is the denominator of every population
   * score and is null when there are no swatches.
   */
  private final Swatch dominantSwatch;
  
  /**
   * dominantSwatch must be computed after swatches is assigned; targetSwatches stays empty until
   * generate() runs.
   */
  Palette(List<Swatch> swatches, List<Target> targets) {
    this.swatches = swatches;
    this.targets = targets;
    this.usedColors = new SparseBooleanArray();
    this.targetSwatches = new ArrayMap<>();
    this.dominantSwatch = findDominantSwatch();
  }
  
  /**
   * Sums three weighted terms, each in [0, weight]; the closer the swatch's saturation and
   * lightness are to the target's, and the larger its population, the higher the score.
   */
  private float generateScore(Swatch swatch, Target target) {
    float[] hsl = swatch.getHsl();
    Swatch dominant = this.dominantSwatch;
    // A default of 1 keeps the division below from dividing by zero when no dominant swatch
    // exists.
    int maxPopulation = 1;
    if (dominant != null)
      maxPopulation = dominant.getPopulation(); 
    float saturationScore;
    // A weight of zero or less disables the term; with weight 0.24, target saturation 1.0 and
    // swatch saturation 0.7 the term is 0.24 × (1 − 0.3) = 0.168.
    if (target.getSaturationWeight() > 0.0F) {
      saturationScore = target.getSaturationWeight() * (1.0F - Math.abs(hsl[1] - target.getTargetSaturation()));
    } else {
      saturationScore = 0.0F;
    } 
    float lightnessScore;
    if (target.getLightnessWeight() > 0.0F) {
      lightnessScore = target.getLightnessWeight() * (1.0F - Math.abs(hsl[2] - target.getTargetLightness()));
    } else {
      lightnessScore = 0.0F;
    } 
    float populationScore = 0.0F;
    if (target.getPopulationWeight() > 0.0F)
      populationScore = target.getPopulationWeight() * ((float) swatch.getPopulation() / maxPopulation); 
    return saturationScore + lightnessScore + populationScore;
  }
  
  /**
   * Starting from Integer.MIN_VALUE lets even a zero-population swatch win; strict > keeps the
   * first of several equal populations; returns null for an empty list.
   */
  private Swatch findDominantSwatch() {
    int size = this.swatches.size();
    int maxPopulation = Integer.MIN_VALUE;
    Swatch swatch = null;
    for (int i = 0; i < size; i++) {
      Swatch candidate = this.swatches.get(i);
      if (candidate.getPopulation() > maxPopulation) {
        swatch = candidate;
        maxPopulation = candidate.getPopulation();
      } 
    } 
    return swatch;
  }
  
  /**
   * The first valid candidate is accepted whatever its score, so a target gets a swatch whenever
   * any passes its ranges; strict > keeps the earlier swatch on ties.
   */
  private Swatch findBestSwatch(Target target) {
    int i = 0;
    float bestScore = 0.0F;
    Swatch swatch = null;
    int size = this.swatches.size();
    while (i < size) {
      Swatch candidate = this.swatches.get(i);
      if (isValidCandidate(candidate, target)) {
        float score = generateScore(candidate, target);
        if (swatch == null || score > bestScore) {
          swatch = candidate;
          bestScore = score;
        } 
      } 
      i++;
    } 
    return swatch;
  }
  
  /**
   * All four bounds are inclusive, and a color already claimed by an earlier exclusive target is
   * rejected even if it fits.
   */
  private boolean isValidCandidate(Swatch swatch, Target target) {
    float[] hsl = swatch.getHsl();
    return (hsl[1] >= target.getMinimumSaturation() && hsl[1] <= target.getMaximumSaturation() && hsl[2] >= target.getMinimumLightness() && hsl[2] <= target.getMaximumLightness() && !this.usedColors.get(swatch.getRgb()));
  }
  
  /**
   * Target order decides priority: with the default list, VIBRANT picks before LIGHT_VIBRANT and
   * so on, and exclusive picks remove colors from the later ones' choices.
   */
  void generate() {
    int size = this.targets.size();
    for (int i = 0; i < size; i++) {
      Target target = this.targets.get(i);
      // Weights must be normalized before scoring because generateScore reads them directly.
      target.normalizeWeights();
      this.targetSwatches.put(target, selectSwatchForTarget(target));
    } 
    // Clearing afterwards means a second generate() call starts with every color available again.
    this.usedColors.clear();
  }
  
  /**
   * The color is claimed only after the search, so a target can never exclude its own winner.
   */
  private Swatch selectSwatchForTarget(Target target) {
    Swatch swatch = findBestSwatch(target);
    if (swatch != null && target.isExclusive())
      this.usedColors.append(swatch.getRgb(), true); 
    return swatch;
  }
  
  /**
   * Returns null for a target absent from the list used by generate() or one that found no swatch.
   */
  public Swatch getSwatchForTarget(Target target) {
    return this.targetSwatches.get(target);
  }
  
  public Swatch getDarkMutedSwatch() {
    return getSwatchForTarget(Target.DARK_MUTED);
  }
  
  public Swatch getDarkVibrantSwatch() {
    return getSwatchForTarget(Target.DARK_VIBRANT);
  }
  
  public Swatch getMutedSwatch() {
    return getSwatchForTarget(Target.MUTED);
  }
  
  public Swatch getVibrantSwatch() {
    return getSwatchForTarget(Target.VIBRANT);
  }
  
  public Swatch getLightMutedSwatch() {
    return getSwatchForTarget(Target.LIGHT_MUTED);
  }
  
  public Swatch getLightVibrantSwatch() {
    return getSwatchForTarget(Target.LIGHT_VIBRANT);
  }
  
  /**
   * Collects options for pixel extraction; build() is the only path that creates a Palette here.
   */
  public static final class PaletteBuilder {
    private int maxColors = 16;
    
    /**
     * Pixel-count limit; a 400×300 bitmap (120000 pixels) is scaled by sqrt(12544 / 120000) ≈
     * 0.3233 to 130×97.
     */
    private int resizeArea = 12544;
    
    /**
     * Only consulted when resizeArea is zero or negative; -1 turns this limit off as well.
     */
    private int resizeMaxDimension = -1;
    
    private final Bitmap bitmap;
    
    private final List<Palette.Swatch> swatches;
    
    private final List<Target> targets = new ArrayList<Target>();
    
    /**
     * Given in the original bitmap's pixel coordinates; build() rewrites this Rect in place to the
     * scaled coordinates.
     */
    private Rect region;
    
    private final List<Palette.Filter> filters = new ArrayList<Palette.Filter>();
    
    /**
     * Rejects a null or recycled bitmap with IllegalArgumentException, then installs the default
     * filter and the six default targets in priority order.
     */
    public PaletteBuilder(Bitmap bitmap) {
      if (bitmap == null || bitmap.isRecycled())
        throw new IllegalArgumentException(decrypt_string.decrypt(new int[] { 31570, 16, 59, 38, 63, 51, 34, 114, 59, 33, 
                114, 60, 61, 38, 114, 36, 
                51, 62, 59, 54 })); 
      this.filters.add(Palette.DEFAULT_FILTER);
      this.bitmap = bitmap;
      // With swatches null, build() always derives swatches from the bitmap.
      this.swatches = null;
      this.targets.add(Target.VIBRANT);
      this.targets.add(Target.LIGHT_VIBRANT);
      this.targets.add(Target.DARK_VIBRANT);
      this.targets.add(Target.MUTED);
      this.targets.add(Target.LIGHT_MUTED);
      this.targets.add(Target.DARK_MUTED);
    }
    
    /**
     * Copies the region row by row out of the full row-major pixel array; with a width of 10 and a
     * region at left 2, top 1, row 0 starts at index (1 + 0) × 10 + 2 = 12.
     */
    private int[] readPixels(Bitmap bitmap) {
      int width = bitmap.getWidth();
      int height = bitmap.getHeight();
      int[] pixels = new int[width * height];
      bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
      if (this.region == null)
        return pixels; 
      int regionWidth = this.region.width();
      int regionHeight = this.region.height();
      int[] regionPixels = new int[regionWidth * regionHeight];
      for (int row = 0; row < regionHeight; row++) {
        Rect rect = this.region;
        System.arraycopy(pixels, (rect.top + row) * width + (rect.left), regionPixels, row * regionWidth, regionWidth);
      } 
      return regionPixels;
    }
    
    /**
     * Area limit wins over the dimension limit; scale stays -1 when neither applies or the bitmap
     * is already small enough, and then the same instance is returned.
     */
    private Bitmap scaleBitmap(Bitmap bitmap) {
      double scale;
      if (this.resizeArea > 0) {
        int area = bitmap.getWidth() * bitmap.getHeight();
        if (area > this.resizeArea) {
          scale = Math.sqrt((double) this.resizeArea / area);
        } else {
          scale = -1.0D;
        } 
      } else if (this.resizeMaxDimension > 0) {
        int maxDimension = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (maxDimension > this.resizeMaxDimension) {
          scale = (double) this.resizeMaxDimension / maxDimension;
        } else {
          scale = -1.0D;
        } 
      } else {
        scale = -1.0D;
      } 
      if (scale <= 0.0D)
        return bitmap; 
      // Rounding up keeps both sides at least one pixel for any positive scale.
      int width = (int)Math.ceil(bitmap.getWidth() * scale);
      return Bitmap.createScaledBitmap(bitmap, width, (int)Math.ceil(bitmap.getHeight() * scale), false);
    }
    
    /**
     * Scales, remaps the region, reads pixels and quantizes, then builds the Palette and runs
     * generate() before returning it, so the getters are ready at once.
     */
    public Palette build() {
      List<Palette.Swatch> list = this.swatches;
      Bitmap bitmap = this.bitmap;
      if (bitmap != null) {
        Bitmap scaledBitmap = scaleBitmap(bitmap);
        Rect rect = this.region;
        // The region only needs remapping when a new scaled bitmap was made; left and top round
        // down and right and bottom round up, clamped to the scaled size, so at scale 0.5 a left
        // of 5 becomes 2 and a right of 11 becomes 6.
        if (scaledBitmap != this.bitmap && rect != null) {
          // Map the region onto the scaled bitmap
          double scale = (double) scaledBitmap.getWidth() / this.bitmap.getWidth();
          rect.left = (int)Math.floor(rect.left * scale);
          rect.top = (int)Math.floor(rect.top * scale);
          rect.right = Math.min((int)Math.ceil(rect.right * scale), scaledBitmap.getWidth());
          rect.bottom = Math.min((int)Math.ceil(rect.bottom * scale), scaledBitmap.getHeight());
        } 
        int[] pixels = readPixels(scaledBitmap);
        int colorCount = this.maxColors;
        // Stays null when every filter was removed, so the quantizer receives no filters.
        Palette.Filter[] filterArray = null;
        if (!this.filters.isEmpty()) {
          List<Palette.Filter> filterList = this.filters;
          filterArray = filterList.toArray(new Palette.Filter[filterList.size()]);
        } 
        ColorQuantizer quantizer = new ColorQuantizer(pixels, colorCount, filterArray);
        // The scaled copy can be recycled once its pixels are in the array; the caller's original
        // bitmap is left alone.
        if (scaledBitmap != this.bitmap)
          scaledBitmap.recycle(); 
        list = quantizer.getQuantizedColors();
      } else if (this.swatches == null) {
        throw new AssertionError();
      } 
      Palette palette = new Palette(list, this.targets);
      palette.generate();
      return palette;
    }
  }
  
  /**
   * One quantized color and its pixel count; HSL and text colors are derived from the RGB on
   * demand.
   */
  public static final class Swatch {
    private final int blue;
    
    private final int green;
    
    private float[] hsl;
    
    private boolean textColorsComputed;
    
    private final int red;
    
    private int titleTextColor;
    
    private final int rgb;
    
    private int bodyTextColor;
    
    private final int population;
    
    /**
     * Channels are split once here so getHsl() can convert without reparsing rgb.
     */
    public Swatch(int rgb, int population) {
      this.red = Color.red(rgb);
      this.green = Color.green(rgb);
      this.blue = Color.blue(rgb);
      this.rgb = rgb;
      this.population = population;
    }
    
    // Prefers white text; falls back to black where white lacks the contrast.
    private void ensureTextColorsComputed() {
      // -1 is opaque white and -16777216 opaque black in ARGB; calculateMinimumAlpha returning -1
      // is treated as that ratio being unreachable, and textColorsComputed caches the result after
      // the first call.
      if (!this.textColorsComputed) {
        // Body text is held to the higher ratio 4.5 and title text to 3.0.
        int lightBodyAlpha = ColorMath.calculateMinimumAlpha(-1, this.rgb, 4.5F);
        int lightTitleAlpha = ColorMath.calculateMinimumAlpha(-1, this.rgb, 3.0F);
        if (lightBodyAlpha != -1 && lightTitleAlpha != -1) {
          this.bodyTextColor = ColorMath.withAlpha(-1, lightBodyAlpha);
          this.titleTextColor = ColorMath.withAlpha(-1, lightTitleAlpha);
          this.textColorsComputed = true;
          return;
        } 
        int darkBodyAlpha = ColorMath.calculateMinimumAlpha(-16777216, this.rgb, 4.5F);
        int darkTitleAlpha = ColorMath.calculateMinimumAlpha(-16777216, this.rgb, 3.0F);
        if (darkBodyAlpha != -1 && darkTitleAlpha != -1) {
          this.bodyTextColor = ColorMath.withAlpha(-16777216, darkBodyAlpha);
          this.titleTextColor = ColorMath.withAlpha(-16777216, darkTitleAlpha);
          this.textColorsComputed = true;
          return;
        } 
        // When neither color meets both ratios, body and title are chosen independently, each
        // white if white reached its own ratio and black otherwise.
        this.bodyTextColor = (lightBodyAlpha != -1) ? ColorMath.withAlpha(-1, lightBodyAlpha) : ColorMath.withAlpha(-16777216, darkBodyAlpha);
        this.titleTextColor = (lightTitleAlpha != -1) ? ColorMath.withAlpha(-1, lightTitleAlpha) : ColorMath.withAlpha(-16777216, darkTitleAlpha);
        this.textColorsComputed = true;
      } 
    }
    
    public int getBodyTextColor() {
      ensureTextColorsComputed();
      return this.bodyTextColor;
    }
    
    /**
     * Recomputes on every call into one reused array, so callers share the same instance and any
     * change they make is overwritten by the next call.
     */
    public float[] getHsl() {
      if (this.hsl == null)
        this.hsl = new float[3]; 
      ColorMath.rgbToHsl(this.red, this.green, this.blue, this.hsl);
      return this.hsl;
    }
    
    public int getPopulation() {
      return this.population;
    }
    
    public int getRgb() {
      return this.rgb;
    }
    
    /**
     * Two swatches are equal only when both rgb and population match.
     */
    @Override
    public boolean equals(Object other) {
      boolean bool = true;
      if (this == other)
        return true; 
      if (other == null || getClass() != other.getClass())
        return false; 
      if (this.population != ((Swatch)other).population || this.rgb != ((Swatch)other).rgb)
        bool = false; 
      return bool;
    }
    
    public int getTitleTextColor() {
      ensureTextColorsComputed();
      return this.titleTextColor;
    }
    
    /**
     * Built from the same two fields as equals, so equal swatches hash alike.
     */
    @Override
    public int hashCode() {
      return this.rgb * 31 + this.population;
    }
    
    /**
     * Also triggers text-color computation through the title and body getters.
     */
    @Override
    public String toString() {
      return (new StringBuilder())
        .append(Swatch.class.getSimpleName())
        .append(decrypt_string.decrypt(new int[] { 16147, 51, 72, 65, 84, 81, 41, 51, 48 }))
        .append(Integer.toHexString(getRgb()))
        .append(']')
        .append(decrypt_string.decrypt(new int[] { 54884, 68, 63, 44, 55, 40, 94, 68 }))
        .append(Arrays.toString(getHsl())).append(']')
        .append(decrypt_string.decrypt(new int[] { 61163, 203, 176, 187, 132, 155, 158, 135, 138, 159, 
                130, 132, 133, 209, 203 }))
        .append(this.population)
        .append(']')
        .append(decrypt_string.decrypt(new int[] { 19598, 174, 213, 218, 231, 250, 226, 235, 174, 218, 
                235, 246, 250, 180, 174, 173 }))
        .append(Integer.toHexString(getTitleTextColor()))
        .append(']')
        .append(decrypt_string.decrypt(new int[] { 22973, 157, 230, 255, 210, 217, 196, 157, 233, 216, 
                197, 201, 135, 157, 158 }))
        .append(Integer.toHexString(getBodyTextColor()))
        .append(']')
        .toString();
    }
  }
}
