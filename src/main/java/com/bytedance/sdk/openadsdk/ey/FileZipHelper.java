/*
 * Static file helpers: zipDir packs each direct child of a directory into a zip file created
 * beside that directory, streaming each child's bytes through copyFile, while writeText writes a
 * string to a file and delete recurses through deleteChildren. Every stream is released through
 * close in a finally block. I/O failures are logged and not thrown, so callers get no error apart
 * from what the returned value or the files on disk show.
 */
package com.bytedance.sdk.openadsdk.ey;

import com.bytedance.sdk.component.utils.LogUtils;
import com.common.decrypt_string;

import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class FileZipHelper {
   /**
    * Null-safe, and a failing close is logged and swallowed, so finally blocks can call it without
    * a try of their own.
    */
   public static void close(Closeable c) {
      if (c != null) {
         try {
            c.close();
         } catch (IOException e) {
            LogUtils.e(decrypt_string.decrypt(new int[]{30942, 152, 183, 178, 187, 139, 170, 183, 178, 173}), new Object[]{e});
         }
      }

   }

   public static File zipDir(File dir, String name) {
      ZipOutputStream zos = null;
      File out = null;
      try {
         // The archive goes into dir's parent: dir /a/b with name x.zip gives /a/x.zip. out is
         // returned even when dir is not a directory or the write fails.
         out = new File(dir.getParentFile(), name);
         if (dir.exists() && dir.isDirectory()) {
            zos = new ZipOutputStream(new FileOutputStream(out));
            File[] files = dir.listFiles();
            for (File file : files) {
               // Entries carry only the bare file name, so the archive is flat: only direct
               // children are added, with no path prefix.
               zos.putNextEntry(new ZipEntry(file.getName()));
               // copyFile writes into the currently open entry, so it must run between
               // putNextEntry and closeEntry. It closes only its own input and leaves zos open.
               copyFile(zos, file);
               zos.closeEntry();
            }
            zos.flush();
         }
      } catch (IOException e) {
         LogUtils.e(decrypt_string.decrypt(new int[]{58297, 255, 208, 213, 220, 236, 205, 208, 213, 202}), e);
      } finally {
         // Closing the ZipOutputStream finishes the archive by writing its central directory, so
         // this must run even after a failure.
         close(zos);
      }
      return out;
   }

   public static void writeText(String content, File out) {
      BufferedWriter bw = null;
      try {
         // FileWriter truncates an existing file, so content replaces the old text and is not
         // appended.
         bw = new BufferedWriter(new FileWriter(out));
         bw.write(content);
      } catch (FileNotFoundException e) {
         LogUtils.e(decrypt_string.decrypt(new int[]{233, 175, 128, 133, 140, 188, 157, 128, 133, 154}), e);
      } catch (IOException e) {
         LogUtils.e(decrypt_string.decrypt(new int[]{233, 175, 128, 133, 140, 188, 157, 128, 133, 154}), e);
      } finally {
         // Closing the BufferedWriter flushes its buffer, so the text is written out in full only
         // at this point.
         close(bw);
      }
   }

   public static void copyFile(OutputStream os, File file) {
      FileInputStream fis = null;
      try {
         fis = new FileInputStream(file);
         // 1 MiB buffer. A read may fill less than that, so only len bytes are written on each
         // pass.
         byte[] b = new byte[1024 * 1024];
         int len = 0;
         while ((len = fis.read(b)) != -1) {
            os.write(b, 0, len);
         }
      } catch (FileNotFoundException e) {
         LogUtils.e(decrypt_string.decrypt(new int[]{64720, 150, 185, 188, 181, 133, 164, 185, 188, 163}), e);
      } catch (IOException e) {
         LogUtils.e(decrypt_string.decrypt(new int[]{64720, 150, 185, 188, 181, 133, 164, 185, 188, 163}), e);
      } finally {
         close(fis);
      }
   }

   // Directories are only emptied; files are deleted
   public static void delete(File f) {
      if (f.isDirectory()) {
         deleteChildren(f);
      } else {
         f.delete();
      }
   }

   private static void deleteChildren(File dir) {
      // listFiles returns null for a path it cannot list, hence the check. Recursion goes back
      // through delete, so nested directories are emptied as well.
      File[] files = dir.listFiles();
      if (files != null) {
         for (File child : files) {
            delete(child);
         }
      }
   }
}
