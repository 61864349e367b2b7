package com.bytedance.sdk.component.adexpress.dynamic.layout;

import java.util.ArrayList;
import java.util.List;

/** Space sharing of the flex layout. */
public class FlexLayoutUtils {

    /** A gap of free space, cut to thousandths so that the gaps of a line never add up past it. */
    public static float distribute(float gap) {
        return (float) (Math.floor(gap * 1000) / 1000);
    }

    /**
     * Shares total among the items: a fixed item keeps its size, the flexible ones split what the
     * fixed ones leave (none when they leave nothing) in proportion to their size, which is their
     * weight. Returns copies in the input's order; the input is not changed.
     */
    public static List<LayoutMeasurer.SizeItem> distribute(float total, List<LayoutMeasurer.SizeItem> items) {
        float fixed = 0;
        float weights = 0;
        for (LayoutMeasurer.SizeItem item : items) {
            if (item.isFixed) {
                fixed += item.size;
            } else {
                weights += item.size;
            }
        }
        float free = Math.max(total - fixed, 0);
        List<LayoutMeasurer.SizeItem> result = new ArrayList<>(items.size());
        for (LayoutMeasurer.SizeItem item : items) {
            LayoutMeasurer.SizeItem copy = (LayoutMeasurer.SizeItem) item.clone();
            if (!item.isFixed) {
                copy.size = weights > 0 ? free * item.size / weights : 0;
            }
            result.add(copy);
        }
        return result;
    }
}
