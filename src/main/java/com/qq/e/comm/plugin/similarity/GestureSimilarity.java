/*
 * Scores how alike two point-sequence gestures are. Each gesture is resampled to the same number
 * of evenly spaced points, at most 20. Each resampled list becomes a vector of per-step
 * displacements, and the two vectors are compared by cosine similarity. The result lies in [-1,
 * 1], where -1 also marks null, mismatched or degenerate input. similarity can also score the
 * first gesture reversed and keep the better result.
 */
package com.qq.e.comm.plugin.similarity;

import android.graphics.PointF;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.Logger2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GestureSimilarity {


  private static float distance(PointF p1, PointF p2) {
    return (float) Math.hypot(p1.x - p2.x, p1.y - p2.y);
  }

  /**
   * Example: gestures of 50 and 12 points give count 12, and two of 30 points give count 20.
   */
  private static float similarityOf(List<PointF> gesture1, List<PointF> gesture2) {
    float similarity = -1;
    if (gesture1 == null || gesture2 == null) {
      return similarity;
    }
    int minSize = Math.min(gesture1.size(), gesture2.size());
    int maxSampleSize = 20;
    int count = minSize >= maxSampleSize ? maxSampleSize : minSize;
    return similarityAtCount(gesture1, gesture2, count);
  }

  /**
   * Resampling may not yield exactly count points, and if the two lists end up different lengths,
   * cosineSimilarity returns -1.
   */
  private static float similarityAtCount(List<PointF> gesture1, List<PointF> gesture2, int count) {
    List<PointF> g1 = resampleToCount(gesture1, count);
    List<PointF> g2 = resampleToCount(gesture2, count);
    return cosineSimilarity(toDeltaVector(g1), toDeltaVector(g2));
  }

  /**
   * Collections.reverse reorders the caller's gesture1 in place, and it stays reversed after this
   * returns.
   */
  public static float similarity(List<PointF> gesture1, List<PointF> gesture2,
      boolean unlimitedDirection) {
    float originalSimilarity = similarityOf(gesture1, gesture2);
    if (!unlimitedDirection || gesture1 == null) {
      return originalSimilarity;
    }
    Collections.reverse(gesture1);
    float reverseSimilarity = similarityOf(gesture1, gesture2);
    return Math.max(originalSimilarity, reverseSimilarity);
  }

  /**
   * 余弦相似度
   */
  private static float cosineSimilarity(float[] vec1, float[] vec2) {
    // If every step of a gesture is zero, a norm is zero and -1 is returned.
    if (vec1.length != vec2.length || vec1.length == 0 || vec2.length == 0) {
      // Mismatched lengths return -1.
      return -1;
    }
    // an is the dot product; bnSqrt and cnSqrt are the squared norms of each vector.
    double an = 0;
    double bnSqrt = 0;
    double cnSqrt = 0;
    for (int i = 0; i < vec1.length; i++) {
      an += vec1[i] * vec2[i];
      bnSqrt += Math.pow(vec1[i], 2);
      cnSqrt += Math.pow(vec2[i], 2);
    }
    if (bnSqrt == 0 || cnSqrt == 0) {
      return -1;
    }
    // Example: [0,0,3,4] and [0,0,6,8] give 50 / (5 * 10) = 1.0; the leading zero pair from
    // toDeltaVector never changes the result.
    double cosValue = an / (Math.sqrt(bnSqrt) * Math.sqrt(cnSqrt));
    return (float) cosValue;
  }

  /**
   * Walks each segment and adds a point every time the accumulated path length reaches eachLength,
   * interpolating along the segment. Example: (0,0)→(10,0) with eachLength 4 yields (0,0), (4,0),
   * (8,0), and the 2 left over carries into the next segment.
   */
  private static List<PointF> resampleByDistance(List<PointF> gesture, double eachLength) {
    int oldPointNum = gesture.size();
    Logger2.logFormat(decrypt_string.decrypt(new int[]{43940, 247, 204, 197, 212, 193, 227, 193, 215, 208, 209, 214, 193, 246, 193, 199, 203, 195, 202, 205, 222, 193, 214}), decrypt_string.decrypt(new int[]{42906, 234, 245, 243, 244, 238, 186, 249, 245, 239, 244, 238, 186, 191, 254, 182, 186, 243, 244, 238, 255, 232, 236, 251, 246, 186, 191, 252}), oldPointNum, eachLength);
    // Fewer than two points, or a step under 1, returns the input list itself rather than a new
    // one.
    if (oldPointNum <= 1 || eachLength < 1.0d) {
      Logger2.logMessage(decrypt_string.decrypt(new int[]{43940, 247, 204, 197, 212, 193, 227, 193, 215, 208, 209, 214, 193, 246, 193, 199, 203, 195, 202, 205, 222, 193, 214}), decrypt_string.decrypt(new int[]{15389, 109, 114, 116, 115, 105, 61, 126, 114, 104, 115, 105, 61, 33, 32, 61, 44, 61, 114, 111, 61, 116, 115, 105, 120, 111, 107, 124, 113, 61, 33, 61, 44, 49, 61, 115, 114, 61, 115, 120, 120, 121, 61, 111, 120, 110, 124, 112, 109, 113, 120, 60}));
      return gesture;
    }
    List<PointF> newGesture = new ArrayList<PointF>();
    PointF cur = gesture.get(0);
    newGesture.add(new PointF(cur.x, cur.y));
    double resetDistance = 0d;
    for (int i = 1; i < oldPointNum; i++) {
      PointF next = gesture.get(i);
      double distance = Math.hypot(next.x - cur.x, next.y - cur.y);
      // remainder carried over from the previous segment
      double carriedDistance = resetDistance;
      resetDistance += distance;

      Logger2.logFormat(decrypt_string.decrypt(new int[]{43940, 247, 204, 197, 212, 193, 227, 193, 215, 208, 209, 214, 193, 246, 193, 199, 203, 195, 202, 205, 222, 193, 214}), decrypt_string.decrypt(new int[]{48184, 92, 92, 24, 29, 94, 20, 24, 81, 86, 76, 93, 74, 78, 89, 84, 24, 29, 94, 20, 24, 74, 93, 85, 89, 81, 86, 24, 29, 94}), resetDistance, eachLength, carriedDistance);
      while (resetDistance >= eachLength) {
        // An exact hit puts the point on next and clears the remainder, so the same point is not
        // emitted again.
        if (resetDistance == eachLength) {
          cur = new PointF(next.x, next.y);
          resetDistance = 0;
        } else {
          // The ratio is measured from cur, which moves to each emitted point, and distance
          // shrinks to the unwalked rest of the segment, so each step stays relative to what
          // remains.
          double ratio = (eachLength - carriedDistance) / distance;
          cur = new PointF((float) (cur.x + ratio * (next.x - cur.x)),
              (float) (cur.y + ratio * (next.y - cur.y)));
          distance -= eachLength - carriedDistance;
          carriedDistance = 0;
          resetDistance -= eachLength;
        }
        newGesture.add(cur);
      }
      cur = next;
    }
    return newGesture;
  }

  private static List<PointF> resampleToCount(List<PointF> gesture, int count) {
    // A count of 0 or 1, or one equal to the current size, returns the input unchanged.
    if (count <= 1) {
      Logger2.logMessage(decrypt_string.decrypt(new int[]{37312, 147, 168, 161, 176, 165, 135, 165, 179, 180, 181, 178, 165, 146, 165, 163, 175, 167, 174, 169, 186, 165, 178}), decrypt_string.decrypt(new int[]{549, 86, 68, 72, 85, 73, 64, 5, 70, 74, 80, 75, 81, 5, 25, 24, 5, 20, 5, 4}));
      return gesture;
    }
    int oldPointNum = gesture.size();
    if (count == oldPointNum) {
      Logger2.logMessage(decrypt_string.decrypt(new int[]{37312, 147, 168, 161, 176, 165, 135, 165, 179, 180, 181, 178, 165, 146, 165, 163, 175, 167, 174, 169, 186, 165, 178}), decrypt_string.decrypt(new int[]{64903, 244, 230, 234, 247, 235, 226, 167, 228, 232, 242, 233, 243, 167, 186, 186, 167, 247, 230, 243, 239, 169, 244, 238, 253, 226, 171, 167, 233, 232, 167, 233, 226, 226, 227, 167, 245, 226, 244, 230, 234, 247, 235, 226, 166}));
      return gesture;
    }
    double totalLength = 0d;
    PointF pre = gesture.get(0);
    for (int i = 1; i < oldPointNum; i++) {
      totalLength += distance(pre, gesture.get(i));
      pre = gesture.get(i);
    }

    // Example: path length 10 with count 3 gives steps of 5, so points land at 0, 5 and 10 along
    // the path.
    double eachLength = totalLength / (count - 1d);

    List<PointF> newGesture = resampleByDistance(gesture, eachLength);

    // Floating-point rounding can drop the final point, so the last original point is appended;
    // only one point is added, so the list can still be short.
    if (newGesture.size() < count) {
      oldPointNum = gesture.size();
      PointF last = gesture.get(oldPointNum - 1);
      newGesture.add(new PointF(last.x, last.y));
    }
    return newGesture;
  }

  /**
   * Produces 2n floats with the first pair zero and each later pair the step from the previous
   * point; for example (0,0),(3,4) gives [0,0,3,4].
   */
  private static float[] toDeltaVector(List<PointF> fs) {
    float[] vector = new float[2 * fs.size()];
    if (fs.isEmpty()) {
      return vector;
    }
    vector[0] = 0;
    vector[1] = 0;
    for (int i = 1; i < fs.size(); i++) {
      vector[2 * i] = fs.get(i).x - fs.get(i - 1).x;
      vector[2 * i + 1] = fs.get(i).y - fs.get(i - 1).y;
    }
    return vector;
  }

}
