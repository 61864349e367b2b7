/*
 * Empties a fixed subdirectory of the app's files directory by deleting each entry that listFiles
 * returns. Each entry's name is split on a fixed separator. When the first part equals "0", the
 * parts are passed to handleNameParts before the entry is deleted. An error on one entry is logged
 * and does not stop the loop.
 */
package com.ralnevan.insight.io;

import com.ralnevan.insight.ApmCore;
import com.ralnevan.insight.ApmLogger;
import com.common.decrypt_string;

import java.io.File;

public class FileCleaner {
   public static void cleanUp() {
      File dir = new File(ApmCore.getContext().getFilesDir(), decrypt_string.decrypt(new int[]{46808, 185, 168, 181, 177, 182, 171, 177, 191, 176, 172, 247, 187, 170, 185, 171, 176, 155, 183, 181, 181, 185, 182, 188}));
      if (dir.exists()) {
         File[] files = dir.listFiles();
         // listFiles returns null when the path is not a directory or when an I/O error occurs; in
         // that case nothing is deleted.
         if (files != null) {
            int count = files.length;

            for(int i = 0; i < count; ++i) {
               File file = files[i];

               try {
                  // String.split treats its argument as a regular expression. For a non-empty name
                  // it returns at least one element, so reading nameParts[0] stays in bounds.
                  String[] nameParts = file.getName().split(decrypt_string.decrypt(new int[]{35629, 114}));
                  // entries whose first name part is "0" are handed on before deletion
                  if (nameParts[0].equals(String.valueOf(0))) {
                     handleNameParts(nameParts);
                  }

                  file.delete();
               } catch (Throwable e) {
                  // After an error, deletion of the same file is still attempted, and a second
                  // failure is ignored, so the loop moves on to the next entry.
                  ApmLogger.getInstance().logError(decrypt_string.decrypt(new int[]{355, 45, 51, 55, 43, 60, 32, 34, 55, 32, 43}), e);

                  try {
                     file.delete();
                  } catch (Throwable ignored) {
                  }
               }
            }

         }
      }
   }

   private static void handleNameParts(String... nameParts) {
   }
}
