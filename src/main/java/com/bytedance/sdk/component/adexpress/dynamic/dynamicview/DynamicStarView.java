package com.bytedance.sdk.component.adexpress.dynamic.dynamicview;

import android.content.Context;
import android.view.View;
import android.widget.RatingBar;

import com.bytedance.sdk.component.adexpress.dynamic.attribute.ViewNode;

/** The app's rating in stars, out of five; a node without a rating shows none. */
public class DynamicStarView extends DynamicBaseWidgetImp {
    public DynamicStarView(Context context, DynamicRootView rootView, ViewNode viewNode) {
        super(context, rootView, viewNode);
    }

    @Override
    protected View createContent() {
        double rating = styleAttrs.getNumericValue();
        if (rating < 0) {
            return null;
        }
        RatingBar stars = new RatingBar(getContext(), null, android.R.attr.ratingBarStyleSmall);
        stars.setNumStars(5);
        stars.setStepSize(0.1f);
        stars.setIsIndicator(true);
        stars.setRating((float) Math.min(rating, 5));
        return stars;
    }
}
