/*
 * Classifies the device with two probes and caches both results in static fields. detectRomName
 * runs a command and matches its first output line against fixed markers. getRomType reads one
 * byte from a file whose path includes the thread id, and maps it to a marker plus a numeric
 * romCode. isCompatible combines the two by SDK level and 64-bit state, reports mismatches through
 * StatReporter and caches its answer. loadLibrary passes a path and this class's loader to a
 * method found by reflection on a class named at run time.
 */
package com.qq.ads.comm.plugin.util;

import android.os.Build;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.cache3.StatReporter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class RomDetector {
   private static final String TAG = "u1";
   /**
    * Null until the first detectRomName call. After that it holds one of the three markers, the
    * fixed value from the first check, or romUnknown.
    */
   private static String cachedRomName;
   public static final String romMarkerB = TextUtil.base64Decode(decrypt_string.decrypt(new int[] { 7457, 120, 121, 107, 85, 111, 75, 112, 85, 69, 75, 73, 73 } ));
   private static final String romMarkerC = TextUtil.base64Decode(decrypt_string.decrypt(new int[] { 25935, 22, 23, 5, 59, 21, 24, 9, 38, 46, 28, 126, 125, 1, 125, 10 } ));
   public static final String romUnknown = TextUtil.base64Decode(decrypt_string.decrypt(new int[] { 59536, 201, 200, 218, 228, 202, 199, 214, 249, 241, 193 } ));
   /**
    * Null means the answer is not decided yet; after the first isCompatible call, every later call
    * returns the stored answer.
    */
   private static Boolean compatibleCache;
   private static String cachedRomType;
   /**
    * Stays 0 until getRomType runs. After that it is 1 to 4, or 999 for an unrecognized byte.
    */
   private static int romCode = 0;

   private static String detectRomName() {
      if (cachedRomName == null) {
         String name = null;

         try {
            Runtime runtime = Runtime.getRuntime();
            String prop = decrypt_string.decrypt(new int[] { 30938, 189, 191, 174, 170, 168, 181, 170, 250, 168, 181, 244, 170, 168, 181, 190, 175, 185, 174, 244, 185, 170, 175, 244, 187, 184, 179 } );
            Process process = runtime.exec(prop);
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String read;
            try {
               // Only the first output line is read. The process is destroyed and the reader
               // closed even if the read throws.
               read = reader.readLine();
            } finally {
               process.destroy();
               reader.close();
            }
            if (!TextUtils.isEmpty(read)) {
               String tmp = decrypt_string.decrypt(new int[] { 12595, 75, 11, 5 } );
               // The checks run in this order, so a line containing several markers takes the
               // first match.
               if (read.contains(tmp))
                  name = tmp;
               else if (read.contains(romMarkerB))
                  name = romMarkerB;
               else if (read.contains(romMarkerC))
                  name = romMarkerC;
               else
                  name = romUnknown;
            } else {
               name = romUnknown;
            }

            cachedRomName = name;
         } catch (Exception e) {
            Logger2.logMessage(decrypt_string.decrypt(new int[] { 28708, 127891, 74738, 103, 116, 113, 101, 102, 109, 76053, 130305, 102184, 74683, 75460, 102206, 1, 87 } ), e.toString());
            cachedRomName = romUnknown;
         }
      }

      Logger2.logMessage(decrypt_string.decrypt(new int[] { 34216, 121595, 120805, 235, 248, 253, 233, 234, 225, 96946, 141, 219 } ), cachedRomName);
      return cachedRomName;
   }

   public static boolean loadLibrary(String path) throws ClassNotFoundException, NoSuchMethodException, IllegalAccessException, IllegalArgumentException {
      Runtime runtime = Runtime.getRuntime();
      Class runtimeClass = Class.forName(decrypt_string.decrypt(new int[] { 42512,  122, 113, 102, 113, 62, 124, 113, 126, 119, 62, 66, 101, 126, 100, 121, 125, 117 }));
      int sdk = Build.VERSION.SDK_INT;
      // The method name depends on SDK level: one name above 27, another for 25 to 27, and a third
      // at 24 and below. Each is looked up with a (String, ClassLoader) signature.
      String methodName = sdk > 27 ? decrypt_string.decrypt(new int[] { 41359, 225, 238, 251, 230, 249, 234, 195, 224, 238, 235 } ) : (sdk > 24 ? decrypt_string.decrypt(new int[] { 46635,  79, 68, 103, 68, 74, 79 } ) :  decrypt_string.decrypt(new int[] { 37489,  29, 30, 16, 21 } ));
      Method method = runtimeClass.getDeclaredMethod(methodName, String.class, ClassLoader.class);
      method.setAccessible(true);
      ClassLoader loader = RomDetector.class.getClassLoader();

      try {
         // Above API 24 the method returns a String that is null on success. At 24 and below no
         // value is used, so reaching the end counts as success.
         if (Build.VERSION.SDK_INT > 24) {
            String err = (String)method.invoke(runtime, path, loader);
            return err != null ? false : true;
         } else {
            method.invoke(runtime, path, loader);
            return true;
         }
      } catch (InvocationTargetException e) {
         Logger2.logWarning(TAG, decrypt_string.decrypt(new int[] { 57188,  101828, 86041, 23, 11, 98807, 99925, 86593, 73832, 101627, 100740, 73854 } ) + e);
         return false;
      }
   }

   private static int readElfMachineByte(String readFrom) {
      int ret = 0;
      RandomAccessFile ra = null;

      try {

         ra = new RandomAccessFile(readFrom, decrypt_string.decrypt(new int[] { 43846, 52 }));

         // Reads a single unsigned byte at offset 18.
         ra.seek(18L);
         ret = ra.read();
      } catch (Exception e) {
         Logger2.logWarning(TAG, decrypt_string.decrypt(new int[] { 18427, 137, 158, 154, 159, 219, 190, 183, 189, 219, 158, 131, 152, 158, 139, 143, 146, 148, 149, 219 } ) + e);
      } finally {
         if (ra != null) {
            try {
               ra.close();
            } catch (IOException e) {
               ;
            }
         }

      }
      // Returns 0 on any error and -1 if the file ends before offset 18. Neither value matches a
      // case, so getRomType falls through to its default.
      return ret;
   }

   public static String getRomType() {
      if (cachedRomType == null) {
         int tid = android.os.Process.myTid();
         String lib = decrypt_string.decrypt(new int[] { 59881, 198, 153, 155, 134, 138, 198 } ) + tid + decrypt_string.decrypt(new int[] { 48984, 119, 61, 32, 61 } );
         int romType = readElfMachineByte(lib);
         // Bytes 3 and 40 map to romUnknown and bytes 62 and 183 map to romMarkerB. Each also sets
         // its own romCode for reporting.
         switch (romType) {
            case 3:
               cachedRomType = romUnknown;
               romCode = 3;
               break;
            case 40:
               cachedRomType = romUnknown;
               romCode = 1;
               break;
            case 62:
               cachedRomType = romMarkerB;
               romCode = 4;
               break;
            case 183:
               cachedRomType = romMarkerB;
               romCode = 2;
               break;
            default:
               cachedRomType = decrypt_string.decrypt(new int[] { 6993, 36, 63, 58, 63, 62, 38, 63 } );
               romCode = 999;
         }
      }
      return cachedRomType;
   }

   public static boolean isCompatible() {
      if (compatibleCache != null) {
         return compatibleCache.booleanValue();
      } else {
         // A 64-bit process on API 23 or later always counts as compatible. Mismatches are only
         // reported: code 5 for the name check and romCode for the type check.
         if (Build.VERSION.SDK_INT >= 23 && android.os.Process.is64Bit()) {
            String romName = detectRomName();
            if (!TextUtils.equals(romName, romMarkerB)) {
               StatReporter.report(9130032, null, 5, null, null);
            }

            // getRomType runs before romCode is read below, so the reported code reflects this
            // probe.
            String romType = getRomType();
            if (!TextUtils.equals(romType, romMarkerB)) {
               StatReporter.report(9130032, null, romCode, null, null);
            }

            compatibleCache = Boolean.valueOf(true);
            return true;
         } else if (Build.VERSION.SDK_INT < 23) {
            String romName = detectRomName();
            String romType = getRomType();
            if (!TextUtils.equals(romName, romType)) {
               StatReporter.report(9130033, null, romCode, null, null);
            }

            compatibleCache = Boolean.valueOf(TextUtils.equals(romType, romMarkerB));
            return compatibleCache.booleanValue();
         } else {
            compatibleCache = Boolean.valueOf(false);
            return false;
         }
      }
   }
}
