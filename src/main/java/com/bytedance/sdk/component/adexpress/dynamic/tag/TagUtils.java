/*
 * Static helpers that read state stored on views or style attributes. They derive a slide
 * direction code from the style attributes, test an integer flag tag, and read a Pair tag holding
 * a string and a long. That Pair is used both to test a cleared condition and to decide whether a
 * swipe from a down point to a move point passes a threshold. Failures such as a tag of an
 * unexpected type are caught and reported as false.
 */
package com.bytedance.sdk.component.adexpress.dynamic.tag;

import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.bytedance.sdk.component.adexpress.dynamic.attribute.DynamicStyleAttrs;
import com.bytedance.sdk.component.utils.LogUtils;
import com.common.decrypt_string;

public class TagUtils {

  /**
   * Returns 0 for null attributes, an empty src or format, a src other than the one decoded value,
   * or an unknown format. Otherwise it returns 1, 2 or 3 according to which decoded format
   * matches.
   */
  public static int getSlideDirection(DynamicStyleAttrs attrs) {
    if (attrs == null) {
      return 0;
    }
    String format = attrs.getFormat();
    String src = attrs.getSrc();
    if (!TextUtils.isEmpty(src) && !TextUtils.isEmpty(format)) {
      if (src.equals(decrypt_string.decrypt(new int[]{16402, 113, 96, 119, 115, 102, 123, 100, 119}))) {
        if (format.equals(decrypt_string.decrypt(new int[]{32542, 109, 118, 127, 117, 123}))) {
          return 2;
        } else if (format.equals(decrypt_string.decrypt(new int[]{28684, 120, 123, 101, 127, 120}))) {
          return 3;
        } else if (format.equals(decrypt_string.decrypt(new int[]{1254, 149, 138, 143, 130, 131}))) {
          return 1;
        }
      }
    }
    return 0;
  }

  /**
   * Returns true only when the tag is the Integer 1. A tag of another type makes the unboxing cast
   * throw, and that exception becomes false.
   */
  public static boolean isFlagged(View view) {
    if (view == null) {
      return false;
    }
    try {
      Object flag = view.getTag(2097610708);
      if (flag == null) {
        return false;
      }
      return (int) flag == 1;
    } catch (Exception ignored) {
    }
    return false;
  }

  public static boolean isCleared(View view) {
    if (view == null) {
      return false;
    }
    try {
      // The generic cast is unchecked, so only a non-Pair tag fails here. A null second element
      // fails later when it is unboxed to long, and that exception is logged.
      Pair<CharSequence, Long> clearConfig = (Pair<CharSequence, Long>) view.getTag(2097610707);
      if (clearConfig == null) {
        return false;
      }
      CharSequence paramKey = clearConfig.first;
      // An empty key counts as a match as well
      boolean hasKey = TextUtils.isEmpty(paramKey)
              || TextUtils.equals(decrypt_string.decrypt(new int[]{47807, 143}), paramKey);
      long value = clearConfig.second;
      // A non-positive number counts as empty. A Pair of an empty key and 0 gives true, while the
      // same key with 5 gives false.
      boolean isEmptyVal = value <= 0;
      return hasKey && isEmptyVal;
    } catch (Exception e) {
      String msg = e.getMessage();
      LogUtils.log(decrypt_string.decrypt(new int[]{58959, 11, 54, 33, 46, 34, 38, 44, 6, 33, 59, 42, 61, 46, 44, 59, 7,
              42, 35, 63, 42, 61}), msg);
    }
    return false;
  }

  /**
   * Returns false for a null view, a missing tag, an empty direction, a non-positive offset, an
   * unmatched direction, or any thrown exception.
   */
  public static boolean isSwipeThresholdReached(View view, float moveX, float moveY, float downX, float downY) {
    if (view == null) {
      return false;
    }
    try {
      Pair<String, Long> swipeConfig = (Pair<String, Long>) view.getTag(2097610707);
      if (swipeConfig == null ||
              TextUtils.isEmpty(swipeConfig.first) ||
              swipeConfig.second <= 0) {
        return false;
      }
      String direction = swipeConfig.first;
      long offset = swipeConfig.second;
      if (direction.equals(decrypt_string.decrypt(new int[]{29585, 161}))) {
        // One direction accepts movement in any direction by straight-line distance. A down point
        // at (0,0) and a move point at (30,40) give 50, which passes an offset of 50.
        float distance = (float) Math.sqrt(Math.pow(moveX - downX, 2) + Math.pow(moveY - downY, 2));
        return distance >= offset;
      } else if (direction.equals(decrypt_string.decrypt(new int[]{53658, 171}))) {
        // The remaining branches require both the sign of the delta and its size. With an offset
        // of 50, a Y delta of -60 passes this branch but +60 does not, and negative Y means upward
        // in view coordinates.
        return moveY - downY < 0 && Math.abs(moveY - downY) >= offset;
      } else if (direction.equals(decrypt_string.decrypt(new int[]{46299, 233}))) {
        return moveX - downX > 0 && Math.abs(moveX - downX) >= offset;
      } else if (direction.equals(decrypt_string.decrypt(new int[]{42021, 22}))) {
        return moveX - downX < 0 && Math.abs(moveX - downX) >= offset;
      } else if (direction.equals(decrypt_string.decrypt(new int[]{34137, 109}))) {
        return moveY - downY > 0 && Math.abs(moveY - downY) >= offset;
      }
    } catch (Exception ignored) {
    }
    return false;
  }

}
