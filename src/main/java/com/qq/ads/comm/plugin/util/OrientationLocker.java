/*
 * Pins an activity's screen orientation to the one it currently shows, and later restores the
 * orientation it had requested before. lockOrientation acts only when the requested orientation is
 * one of the loose values in lockableOrientations. It maps the current configuration and display
 * rotation to a fixed orientation and stores the old request in lockedOrientations, keyed by
 * activity. unlockOrientation puts back every stored request and empties the map. The Safely
 * variants wrap each call and log an IllegalStateException instead of throwing it.
 */
package com.qq.ads.comm.plugin.util;

import android.app.Activity;
import android.os.Build;

import com.common.decrypt_string;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class OrientationLocker {
   /**
    * Requested-orientation values that still let the screen turn (unspecified, user, full sensor,
    * sensor, and from API 18 full user). An activity already fixed to one orientation is left
    * alone.
    */
   private static final Set<Integer> lockableOrientations;
   /**
    * Holds the original requested orientation of each locked activity. Weak keys let a finished
    * activity be collected even if it was never unlocked.
    */
   private Map<Activity, Integer> lockedOrientations;

   static {
      Set<Integer> tmp;
      // The full-user value (13) exists only from API 18, so it is added only there.
      if (Build.VERSION.SDK_INT >= 18) {
         tmp = new HashSet(Arrays.asList(new Integer[]{-1, 2, 10, 4, 13 }));
      } else {
         tmp = new HashSet(Arrays.asList(new Integer[]{-1, 2, 10, 4 }));
      }

      lockableOrientations = Collections.unmodifiableSet(tmp);
   }

   public OrientationLocker() {
      this.lockedOrientations = new WeakHashMap(1);
   }

   /**
    * Reverse landscape and reverse portrait requests need API 9 or later. Below that, only plain
    * landscape or plain portrait is set.
    */
   private boolean supportsSensorRotation() {
      return Build.VERSION.SDK_INT > 8;
   }

   public void lockSafely(Activity activity) {
      try {
         this.lockOrientation(activity);
      } catch (IllegalStateException e) {
         Logger2.logException(decrypt_string.decrypt(new int[] { 8276, 56, 59, 55, 63, 27, 38, 61, 49, 58, 32, 53, 32, 61, 59, 58, 116, 49, 44, 55, 49, 36, 32, 61, 59, 58 } ), e);
      }
   }

   public void unlockSafely() {
      try {
         this.unlockOrientation();
      } catch (IllegalStateException e) {
         Logger2.logException(decrypt_string.decrypt(new int[] { 21191, 178, 169, 139, 168, 164, 172, 136, 181, 174, 162, 169, 179, 166, 179, 174, 168, 169, 231, 162, 191, 164, 162, 183, 179, 174, 168, 169 } ), e);
      }
   }

   public void lockOrientation(Activity activity) {
      int requestedOrientation = activity.getRequestedOrientation();
      // A second lock on the same activity is skipped, because the first lock left a fixed value
      // (0, 1, 8 or 9) that is not in the set. The stored original is therefore never overwritten.
      if (lockableOrientations.contains(requestedOrientation)) {
         int orientation = activity.getResources().getConfiguration().orientation;
         int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
         Logger2.logArgs(decrypt_string.decrypt(new int[] { 10327, 52, 56, 57, 49, 62, 48, 119, 24, 5, 30, 18, 25, 3, 22, 3, 30, 24, 25, 106 } ) + (orientation == 2 ? decrypt_string.decrypt(new int[] { 46319, 131, 142, 129, 139, 156, 140, 142, 159, 138 } ) : decrypt_string.decrypt(new int[] { 54055, 87, 70, 83, 85 } )) + decrypt_string.decrypt(new int[] { 38117, 197, 236, 197, 151, 138, 145, 132, 145, 140, 138, 139, 223 } ) + rotation, new Object[0]);
         // Configuration orientation 2 is landscape. There, rotation 180 or 270 gives reverse
         // landscape (8) and anything else gives landscape (0); in portrait, rotation 90 or 180
         // gives reverse portrait (9) and anything else gives portrait (1).
         if (orientation == 2) {
            if (this.supportsSensorRotation() && (rotation == 2 || rotation == 3)) {
               activity.setRequestedOrientation(8);
            } else {
               activity.setRequestedOrientation(0);
            }
         } else if (this.supportsSensorRotation() && (rotation == 2 || rotation == 1)) {
            activity.setRequestedOrientation(9);
         } else {
            activity.setRequestedOrientation(1);
         }

         // Stores the request read before the change, not the new fixed value, so unlocking
         // returns to it.
         this.lockedOrientations.put(activity, Integer.valueOf(requestedOrientation));
      }

   }

   public void unlockOrientation() {
      if (this.lockedOrientations == null) {
         Logger2.logInfo(decrypt_string.decrypt(new int[] { 41962, 162, 133, 134, 142, 131, 132, 141, 171, 137, 158, 131, 156, 131, 158, 147, 165, 152, 131, 143, 132, 158, 139, 158, 131, 133, 132, 167, 139, 154, 202, 132, 159, 134, 134 } ));
         return;
      }

      // More than one entry means several activities are locked at once; all of them are still
      // restored below.
      if (this.lockedOrientations.size() > 1) {
         Logger2.logInfo(decrypt_string.decrypt(new int[] { 30299, 19, 52, 55, 63, 50, 53, 60, 26, 56, 47, 50, 45, 50, 47, 34, 20, 41, 50, 62, 53, 47, 58, 47, 50, 52, 53, 22, 58, 43, 123, 50, 40, 123, 51, 52, 55, 63, 50, 53, 60, 123, 22, 52, 41, 62, 123, 47, 51, 58, 53, 123, 52, 53, 62, 123, 62, 53, 47, 41, 34 } ));
      }

      Iterator iterator = this.lockedOrientations.keySet().iterator();

      while (iterator.hasNext()) {
         Activity activity = (Activity)iterator.next();
         if (activity != null) {
            activity.setRequestedOrientation(((Integer)this.lockedOrientations.get(activity)).intValue());
         }
      }

      // Clearing the map makes a second unlock do nothing until the next lock.
      this.lockedOrientations.clear();
   }
}
