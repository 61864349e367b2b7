package com.ss.android.socialbase.downloader.impls;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.downloader.RetryDelayProvider;

/**
 * Retry delay provider built from a list of numbers split on a decoded separator. The constructor
 * parses the list once, and getDelay picks the entry for a retry attempt, reusing the last entry
 * once attempts run past the end.
 */
public class RetryDelayTable implements RetryDelayProvider {
   private final long[] delays;

   public RetryDelayTable(String config) {
      this.delays = this.parseDelays(config);
   }

   @Override
   public long getDelay(int attempt, int maxAttempts) {
      long[] table = this.delays;
      // A missing, empty or unparsable config leaves no table, so every attempt gets a delay of 0.
      if (table != null && table.length > 0) {
         // Attempts count from 1. Example with table [1000, 3000, 5000]: attempt 2 gives index 1
         // and 3000, attempt 0 clamps to index 0 and 1000, and attempt 9 clamps to index 2 and
         // 5000.
         int index = attempt - 1;
         if (index < 0) {
            index = 0;
         }

         if (index > table.length - 1) {
            index = table.length - 1;
         }

         return table[index];
      } else {
         return 0L;
      }
   }

   private long[] parseDelays(String config) {
      if (TextUtils.isEmpty(config)) {
         return null;
      } else {
         int[] encoded = new int[]{37199, 99};
         String separator = decrypt_string.decrypt(encoded);

         long[] result;
         try {
            // String.split treats the separator as a regular expression and drops trailing empty
            // parts. A config made only of separators therefore yields no parts.
            String[] parts = config.split(separator);
            if (parts.length == 0) {
               return null;
            }

            result = new long[parts.length];

            // A single non-numeric part makes Long.parseLong throw, and the whole table is then
            // discarded rather than kept in part.
            for(int i = 0; i < parts.length; ++i) {
               result[i] = Long.parseLong(parts[i]);
            }
         } catch (Throwable e) {
            e.printStackTrace();
            return null;
         }

         return result;
      }
   }
}
