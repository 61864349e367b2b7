/*
 * Creates an empty marker file in a fixed subdirectory of the app's files directory. The file is
 * named from a fixed prefix plus the current time in milliseconds. markOnce lets only its first
 * call in a process reach createMarkerFile. createMarkerFile can be called directly and
 * repeatedly, and does nothing unless RuntimeChecker reports that it is enabled.
 */
package com.ralnevan.insight.io;

import com.ralnevan.insight.ApmCore;
import com.ralnevan.insight.runtime.RuntimeChecker;
import com.common.decrypt_string;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

public class StartupMarker {
   private static AtomicBoolean creating = new AtomicBoolean(false);

   public static boolean markOnce() {
      // The flag is checked and set under one lock, so two concurrent callers cannot both get
      // through. Every later call returns false, even if the first attempt to create the file
      // failed.
      synchronized(creating) {
         if (creating.get()) {
            return false;
         }

         creating.set(true);
      }

      return createMarkerFile();
   }

   public static boolean createMarkerFile() {
      if (!RuntimeChecker.isEnabled()) {
         return false;
      } else {
         try {
            File dir = new File(ApmCore.getContext().getFilesDir(), decrypt_string.decrypt(new int[]{61697, 96, 113, 108, 104, 111, 114, 104, 102, 105, 117, 46, 98, 115, 96, 114, 105, 66, 110, 108, 108, 96, 111, 101}));
            // The result of mkdirs is ignored. If the directory is missing, createNewFile throws
            // and the method returns false.
            dir.mkdirs();
            StringBuilder builder = new StringBuilder();
            builder.append(decrypt_string.decrypt(new int[]{23083, 27, 116}));
            builder.append(System.currentTimeMillis());
            (new File(dir, builder.toString())).createNewFile();
            return true;
         } catch (Throwable e) {
            return false;
         }
      }
   }
}
