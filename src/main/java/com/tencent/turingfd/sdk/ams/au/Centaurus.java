/*
 * Gathers environment text: the path of one matching entry in a fixed directory, a joined list of
 * file paths taken from the lines of a source file, the build fingerprint and the installer
 * package. collectPaths runs every line through extractPath, removes paths matched by Virgo's
 * exclusion patterns, and joins at most eight of the rest. Failures in the directory and file
 * reads are caught and turned into fallback strings.
 */
package com.tencent.turingfd.sdk.ams.au;

import android.content.Context;

import com.common.decrypt_string;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.regex.Pattern;

public class Centaurus {
   public static String findMatchingFile() {
      String dir = decrypt_string.decrypt(new int[]{58619, 212, 136, 130, 136, 143, 158, 150, 212, 151, 146, 153});

      // Any failure, including a null listing from listFiles, lands in the catch and gives the
      // same fallback as an unreadable directory or no matching name.
      try {
         File dirFile = new File(dir);
         if (dirFile.canRead()) {
            File[] files = dirFile.listFiles();
            int len = files.length;

            for(int i = 0; i < len; ++i) {
               File f = files[i];
               String name = f.getName();
               // The first entry in listFiles order whose name contains the text wins.
               if (name.contains(decrypt_string.decrypt(new int[]{5806, 220, 193, 205, 197, 205, 198, 199, 222}))) {
                  return f.getAbsolutePath();
               }
            }
         }
      } catch (Throwable ignored) {
      }

      return decrypt_string.decrypt(new int[]{36676});
   }

   public static String collectPaths(Context context) {
      System.currentTimeMillis();
      // The HashSet drops duplicate paths, and its iteration order decides which entries survive
      // the limit of eight.
      HashSet<String> paths = new HashSet<>();
      BufferedReader reader = null;

      try {
         String pkg = context.getPackageName();
         // pattern is built per call because it ends with this app's package name, and extractPath
         // rejects any path in which it is found.
         Pattern pattern = Pattern.compile(decrypt_string.decrypt(new int[]{34894, 16, 97, 42, 47, 58, 47, 97, 59, 61, 43, 60, 97, 18, 42, 101, 97}) + pkg);
         String nativeDir = context.getApplicationInfo().nativeLibraryDir;
         reader = new BufferedReader(new FileReader(FilePaths.decode(FilePaths.sourcePath)));
         String line;
         while ((line = reader.readLine()) != null) {
            String p = extractPath(line, pkg, pattern, nativeDir);
            if (p != null) {
               paths.add(p);
            }
         }
      } catch (Throwable error) {
      } finally {
         // Runs whether reading finished or failed; a read failure keeps the paths collected so
         // far.
         Ara.closeQuietly(reader);
      }

      Pattern[] patterns = Virgo.excludedPatterns();
      Iterator<String> it = paths.iterator();

      while(it.hasNext()) {
         String p = it.next();
         int patternCount = patterns.length;

         for(int idx = 0; idx < patternCount; ++idx) {
            Pattern pat = patterns[idx];
            // One pattern found anywhere in the path is enough to remove it; removal goes through
            // the iterator so the loop can continue.
            if (pat.matcher(p).find()) {
               it.remove();
               break;
            }
         }
      }

      if (paths.size() > 0) {
         StringBuilder sb = new StringBuilder();
         int count = 0;
         Iterator<String> joinIt = paths.iterator();

         // Join at most 8 entries.
         while(joinIt.hasNext()) {
            String p = joinIt.next();
            ++count;
            sb.append(p);
            // The limit is checked before the separator, so ten paths give eight entries joined by
            // seven separators and no trailing one.
            if (count >= 8) {
               break;
            }

            if (joinIt.hasNext()) {
               sb.append(decrypt_string.decrypt(new int[]{55976, 247}));
            }
         }

         return sb.toString();
      } else {
         return decrypt_string.decrypt(new int[]{36721});
      }
   }

   public static String extractPath(String line, String pkg, Pattern pattern, String nativeDir) {
      // Only lines ending in one of two suffixes count; the second is tested only when the first
      // fails, so hasFirstSuffix marks which extra rules apply below.
      boolean hasFirstSuffix = line.endsWith(decrypt_string.decrypt(new int[]{9616, 190, 227, 255}));
      boolean hasSecondSuffix = !hasFirstSuffix && line.endsWith(decrypt_string.decrypt(new int[]{47376, 62, 122, 113, 98}));
      if (!hasFirstSuffix && !hasSecondSuffix) {
         return null;
      } else {
         // The path begins at the first '/' (char 47) in the line and must then start with a fixed
         // prefix.
         int start = line.indexOf(47);
         if (start == -1) {
            return null;
         } else {
            String p = line.substring(start).trim();
            if (!p.startsWith(decrypt_string.decrypt(new int[]{10540, 3, 72, 77, 88, 77, 3}))) {
               return null;
            } else if (hasFirstSuffix && nativeDir != null && p.startsWith(nativeDir)) {
               return null;
            } else {
               String packagePrefix = decrypt_string.decrypt(new int[]{40214, 57, 114, 119, 98, 119, 57, 114, 119, 98, 119, 57}) + pkg + decrypt_string.decrypt(new int[]{30524, 19});
               if (p.startsWith(packagePrefix)) {
                  return null;
               } else if (p.startsWith(decrypt_string.decrypt(new int[]{20945, 254, 181, 176, 165, 176, 254, 176, 161, 161, 254}) + pkg)) {
                  return null;
               } else if (pattern.matcher(p).find()) {
                  return null;
               } else {
                  if (hasFirstSuffix) {
                     // For first-suffix lines, paths under the canonical form of a file beneath
                     // the package prefix are also dropped, and a canonical path that cannot be
                     // resolved drops the line too.
                     File f = new File(packagePrefix + decrypt_string.decrypt(new int[]{20694, 186, 191, 180}));

                     String cp;
                     try {
                        cp = f.getCanonicalPath();
                     } catch (IOException ioe) {
                        cp = null;
                     }

                     if (cp == null || p.startsWith(cp)) {
                        return null;
                     }
                  }

                  return p;
               }
            }
         }
      }
   }

   // The build fingerprint.
   public static String getBuildInfo() {
      return android.os.Build.FINGERPRINT;
   }

   // Package that installed this app; null when unknown.
   public static String getInstallerInfo(Context context) {
      try {
         return context.getPackageManager().getInstallerPackageName(context.getPackageName());
      } catch (Throwable e) {
         return null;
      }
   }
}
