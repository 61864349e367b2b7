/*
 * Records the time and provider name of locations that come from a mock provider, keeps only the
 * latest three, and formats them oldest first as one string. onLocationChanged writes into the
 * ring and toLogString reads it; both lock the entries array. index always names the slot written
 * next, which is also the oldest record once the ring is full.
 */
package com.tencent.turingfd.sdk.ams.au;

import android.location.Location;
import android.location.LocationListener;
import android.os.Build;
import android.os.Bundle;

import com.common.decrypt_string;

// Keeps the last few locations reported by a mock provider in a ring buffer.
public class Hydra implements LocationListener {
   public static final Bullace<Hydra> FACTORY = new Bullace<Hydra>() {
      @Override
      public Hydra create() {
         return new Hydra();
      }
   };
   /**
    * Records are created the first time a slot is used and then reused in place.
    */
   public final LocationRecord[] entries = new LocationRecord[3];
   public volatile int index = 0;

   @Override
   public void onLocationChanged(Location location) {
      // Location.isFromMockProvider exists only from API level 18, so older releases record
      // nothing.
      if(Build.VERSION.SDK_INT >= 18) {
         if(location != null) {
            if(location.isFromMockProvider()) {
               synchronized(this.entries) {
                  LocationRecord entry = this.entries[this.index];
                  if(entry == null) {
                     entry = new LocationRecord();
                     this.entries[this.index] = entry;
                  }

                  // Wraps around the three slots: index runs 0, 1, 2, 0.
                  this.index = (this.index + 1) % this.entries.length;
                  entry.timeMillis = System.currentTimeMillis();
                  entry.provider = location.getProvider();
               }
            }
         }
      }
   }

   @Override
   public void onProviderDisabled(String provider) {
   }

   @Override
   public void onProviderEnabled(String provider) {
   }

   @Override
   public void onStatusChanged(String provider, int status, Bundle extras) {
   }

   /**
    * Starts at the oldest record and goes round the ring once, stopping at the first empty slot.
    * Returns null if nothing was appended.
    */
   public String toLogString() {
      StringBuilder builder = new StringBuilder();
      LocationRecord[] records = this.entries;
      synchronized(records) {
         // An empty slot at index means the ring has not wrapped yet, so the oldest record is slot
         // 0. After two locations index is 2 and slot 2 is empty, so slots 0 and 1 are printed;
         // after four locations index is 1, so the order is 1, 2, 0.
         int i = this.entries[this.index] == null ? 0 : this.index;
         while(true) {
            LocationRecord e = this.entries[i];
            if(e == null) {
               break;
            }

            if(builder.length() > 0) {
               builder.append(decrypt_string.decrypt(new int[]{44940, 160}));
            }

            builder.append(e.timeMillis);
            builder.append(decrypt_string.decrypt(new int[]{7879, 253}));
            builder.append(e.provider);
            i = (i + 1) % this.entries.length;
            // Returning to index means one full lap, so each record is printed once.
            if(i == this.index) {
               break;
            }
         }

         return builder.length() > 0?builder.toString():null;
      }
   }

   public static class LocationRecord {
      public long timeMillis;
      public String provider;
   }
}
