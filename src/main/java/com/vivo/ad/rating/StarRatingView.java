/*
 * Draws a row of five star images from a float rating, each star full, half or empty. init loads
 * the three star bitmaps, takes the star size from the empty one, and builds the row with a rating
 * of 5; setRating clamps the value and rebuilds every star view. setStarSize and setFirstNoMargin
 * only change fields that the next rebuild and onMeasure read, so the existing stars pick them up
 * only after setRating.
 */
package com.vivo.ad.rating;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.common.decrypt_string;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ImageUtils;

/**
 * desc : 星级组件
 */
public class StarRatingView extends LinearLayout {


    private int starWidth;
    private int starHeight;
    private Bitmap fullStar; // 满星
    private Bitmap halfStar;// 一半星
    private Bitmap emptyStar; // 无星
    private float rating; // 星星数
    private int starCount; // 共多少星
    private boolean firstNoMargin = false;//第一颗无边距
    private int starSpacing; // 星星间距

    public StarRatingView(Context context) {
        this(context, null);
    }

    public StarRatingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StarRatingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 初始化
     *
     * @param context
     */
    private void init(Context context) {
        this.setOrientation(LinearLayout.HORIZONTAL);

        emptyStar = ImageUtils.getBitmap(context, decrypt_string.decrypt(new int[]{52440, 174, 177, 174, 183, 135, 181, 183, 188, 173, 180, 189, 135, 186, 177, 162, 135, 173, 177, 135, 170, 185, 172, 177, 182, 191, 135, 182, 183, 181, 185, 180, 246, 168, 182, 191}));
        fullStar = ImageUtils.getBitmap(context, decrypt_string.decrypt(new int[]{36155, 77, 82, 77, 84, 100, 86, 84, 95, 78, 87, 94, 100, 89, 82, 65, 100, 78, 82, 100, 73, 90, 79, 82, 85, 92, 100, 75, 73, 94, 72, 72, 21, 75, 85, 92}));
        halfStar = ImageUtils.getBitmap(context, decrypt_string.decrypt(new int[]{35078, 112, 111, 112, 105, 89, 107, 105, 98, 115, 106, 99, 89, 100, 111, 124, 89, 115, 111, 89, 116, 103, 114, 111, 104, 97, 89, 110, 103, 106, 96, 40, 118, 104, 97}));
        if (emptyStar == null) {
            // The star art is not found: a blank 12 dp square stands in, so the stars keep a size.
            int size = DensityUtils.dip2px(context, 12);
            emptyStar = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }

        // The star size is the empty-star bitmap's size in pixels until setStarSize replaces it
        // with converted dp values.
        starWidth = emptyStar.getWidth();
        starHeight = emptyStar.getHeight();

        starCount = 5;
        rating = 5f; //默认为5星

        starSpacing = DensityUtils.dip2px(context,3);

        addStars(this.getContext());
    }

    /**
     * 设置宽高
     *
     * @param starWidth  星星的宽度
     * @param starHeight 星星的高度
     */
    public void setStarSize(int starWidth, int starHeight) {
        if (starWidth > 0 && starHeight > 0) {
            // Arguments are in dp and stored as px; a zero or negative width or height leaves both
            // sizes unchanged, though layout is still requested.
            this.starWidth = DensityUtils.dip2px(getContext(), starWidth);
            this.starHeight = DensityUtils.dip2px(getContext(), starHeight);
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size from this super call is replaced right below, so the row's width and height do
        // not follow the parent's measure specs.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Width adds one gap per left margin (four with firstNoMargin, otherwise five) plus 10 px. For
        // example, 12 px stars, 9 px spacing and 5 stars with firstNoMargin give 60 + 36 + 10 = 106.
        setMeasuredDimension(starWidth * starCount + starSpacing * (firstNoMargin ? starCount - 1 : starCount) + 10, starHeight);
    }

    /**
     * 去掉首部边距
     *
     * @param firstNoMargin
     */
    public void setFirstNoMargin(boolean firstNoMargin) {
        // Read by addStars and onMeasure; it does not rebuild the stars by itself.
        this.firstNoMargin = firstNoMargin;
    }

    /**
     * 设置星星数
     *
     * @param rating 浮点数
     */
    public void setRating(float rating) {
        // Ratings are clamped to the range 4 to starCount: 7 becomes 5, 3.2 becomes 4, and 4.5 is
        // kept.
        if (rating > starCount) {
            this.rating = starCount;
        } else if (rating < 4) {
            this.rating = 4;
        } else {
            this.rating = rating;
        }
        // The old star views are removed before new ones are added, so the row never holds more
        // than starCount stars.
        this.removeAllViews();
        addStars(this.getContext());
    }

    /**
     * 添加星星控件
     *
     * @param context
     */
    private void addStars(Context context) {
        ImageView ivStar;
        LinearLayout.LayoutParams layoutParams;
        for (int i = 0; i < starCount; i++) {
            ivStar = new ImageView(context);
            layoutParams = new LinearLayout.LayoutParams(starWidth, starHeight);
            // Every star gets the spacing as a left margin, except the first when firstNoMargin is
            // set.
            if (!firstNoMargin || (firstNoMargin && i > 0)) {
                layoutParams.leftMargin = starSpacing;
            }

            // Star i is full when the rating passes i + 1 or lies above i + 0.7, half from i + 0.3
            // to i + 0.7, and empty below i + 0.3. With 4.5 the first four stars are full and the
            // fifth is half; 4.2 leaves the fifth empty and 4.8 fills it.
            if (rating > i + 1) {
                ivStar.setImageBitmap(fullStar);
            } else if (rating < i + 0.30f) {
                ivStar.setImageBitmap(emptyStar);
            } else if (rating >= i + 0.30f && rating <= i + 0.70f) {
                ivStar.setImageBitmap(halfStar);
            } else {
                ivStar.setImageBitmap(fullStar);
            }
            this.addView(ivStar, layoutParams);
        }
    }

}
