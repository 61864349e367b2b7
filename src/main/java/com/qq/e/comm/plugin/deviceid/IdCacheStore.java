/*
 * Keeps one signed identifier record per process, loaded from a file on external storage or newly
 * created and saved there. loadCache parses the configured list of version/value pairs, tries the
 * file in the preferred directory and then the one in the fallback directory, accepting a file
 * only when parseAndVerify finds its version in the list and its signature matches. A verified
 * file is copied to the other directory; when neither verifies, a new record is built from the
 * last list entry and written to both. readFile and writeFile hold a channel lock around each
 * access, and the result sits in a static field shared by all callers.
 */
package com.qq.e.comm.plugin.deviceid;

import android.os.Environment;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.DigestUtil;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class IdCacheStore {
   /**
    * Written only inside the class lock in loadCache; volatile so the value is visible to other
    * threads.
    */
   private static volatile JSONObject cachedJson;

   /**
    * The signature is the upper-cased digest of uuid, version, time and value formatted into one
    * string, so a file verifies only against a list entry with the same version and value.
    */
   private static String computeSignature(IdCacheStore.IdRecord idRecord, String uuid, long time) throws Exception {
      return DigestUtil.digestOfString(String.format(decrypt_string.decrypt(new int[]{41305, 124, 42, 124, 61, 124, 61, 124, 42}),
                                               uuid, idRecord.getVersion(), time, idRecord.getValue())).toUpperCase();
   }

   /**
    * Each build gets a random UUID and the current time, so two builds from the same IdRecord give
    * different signatures; the record's value is not stored, only its version and the signature.
    */
   private static JSONObject buildRecord(IdCacheStore.IdRecord idRecord) throws Exception {
      JSONObject idCache = new JSONObject();
      String cacheUuid = UUID.randomUUID().toString();
      long cacheTime = System.currentTimeMillis();
      int cacheVersion = idRecord.version;
      idCache.put(decrypt_string.decrypt(new int[]{47146, 92}), cacheVersion);
      idCache.put(decrypt_string.decrypt(new int[]{24449, 244}), cacheUuid);
      idCache.put(decrypt_string.decrypt(new int[]{21578, 62}), cacheTime);
      String signature = computeSignature(idRecord, cacheUuid, cacheTime);
      idCache.put(decrypt_string.decrypt(new int[]{62469, 104}), signature);
      return idCache;
   }

   public static JSONObject loadCache(String jsonArrayRaw) {
      synchronized (IdCacheStore.class) {
         // Once a record is held, later calls return it whatever the argument, so a changed record
         // list has no effect until the process restarts.
         if (cachedJson != null) {
            return cachedJson;
         } else {
            File preferredDir = new File(Environment.getExternalStorageDirectory(), decrypt_string.decrypt(new int[]{18549, 33, 16, 27, 22, 16, 27, 1, 90, 20, 24, 6, 90, 22, 20, 22, 29, 16}));
            File fallbackDir = new File(Environment.getExternalStorageDirectory(), decrypt_string.decrypt(new int[]{50034, 51, 28, 22, 0, 29, 27, 22, 93, 22, 19, 6, 19, 93, 17, 29, 31, 92, 6, 23, 28, 17, 23, 28, 6, 92, 19, 31, 1, 93, 17, 19, 17, 26, 23}));
            List<IdCacheStore.IdRecord> records = null;

            try {
               records = parseRecords(jsonArrayRaw);
            } catch (JSONException e) {
               Logger2.logException(decrypt_string.decrypt(new int[]{27830, 195, 195, 223, 210, 150, 198, 215, 196, 197, 211, 150, 197, 218, 215, 194, 150, 211, 196, 196, 217, 196, 152}), e);
               // A malformed list returns cachedJson, which is still null here, so the next call
               // tries again.
               return cachedJson;
            }

            byte[] jsonBytes = null;
            // bit 1: write to the preferred dir, bit 2: write to the fallback dir; 3 marks a newly generated record
            int saveFlag = 1;

            try {
               jsonBytes = readFile(new File(preferredDir, decrypt_string.decrypt(new int[]{15256, 245, 253, 236, 249, 182, 252, 249, 236})));
               cachedJson = parseAndVerify(jsonBytes, records);
            } catch (Exception e) {
               Logger2.logException(decrypt_string.decrypt(new int[]{36664, 77, 77, 81, 92, 24, 74, 93, 89, 92, 24, 85, 89, 81, 86, 24, 94, 81, 84, 93, 24, 94, 89, 81, 84, 93, 92, 22}), e);
            }

            if (cachedJson != null) {
               Logger2.logArgs(decrypt_string.decrypt(new int[]{25978, 8, 31, 27, 30, 90, 15, 15, 19, 30, 90, 28, 8, 21, 23, 90, 23, 27, 19, 20}), new Object[0]);
               // A verified preferred-dir file is copied only to the fallback dir; when the
               // fallback file verifies instead, saveFlag stays 1 and it is copied to the
               // preferred dir.
               saveFlag = 2;
            } else {
               try {
                  jsonBytes = readFile(new File(fallbackDir, decrypt_string.decrypt(new int[]{24484, 201, 193, 208, 197, 138, 192, 197, 208})));
                  cachedJson = parseAndVerify(jsonBytes, records);
               } catch (Exception e) {
                  Logger2.logException(decrypt_string.decrypt(new int[]{20578, 23, 23, 11, 6, 66, 16, 7, 3, 6, 66, 0, 3, 1, 9, 23, 18, 66, 4, 11, 14, 7, 66, 4, 3, 11, 14, 7, 6, 76}), e);
               }

               if (cachedJson != null) {
                  Logger2.logArgs(decrypt_string.decrypt(new int[]{51583, 13, 26, 30, 27, 95, 10, 10, 22, 27, 95, 25, 13, 16, 18, 95, 29, 30, 28, 20, 10, 15}), new Object[0]);
               } else {
                  try {
                     // The last list entry is treated as the newest; an empty list makes get
                     // throw, which the catch turns into saveFlag 0 and a null result.
                     IdCacheStore.IdRecord lastRecord = records.get(records.size() - 1);
                     cachedJson = buildRecord(lastRecord);
                     Logger2.logArgs(decrypt_string.decrypt(new int[]{42548, 70, 81, 85, 80, 20, 65, 65, 93, 80, 20, 82, 70, 91, 89, 20, 90, 81, 67, 20, 83, 81, 90, 81, 70, 85, 64, 81, 20, 65, 65, 93, 80, 14}) + cachedJson + decrypt_string.decrypt(new int[]{4387, 3, 86, 80, 70, 3, 80, 66, 79, 87, 25}) + lastRecord, new Object[0]);
                     // saveFlag 3 has both bits set, so the new record goes to both directories.
                     jsonBytes = cachedJson.toString().getBytes(decrypt_string.decrypt(new int[]{12088, 109, 108, 126, 21, 0}));
                     saveFlag = 3;
                  } catch (Exception e) {
                     Logger2.logException(decrypt_string.decrypt(new int[]{17718, 81, 83, 88, 83, 68, 87, 66, 83, 22, 88, 83, 65, 22, 67, 67, 95, 82, 22, 83, 68, 68, 89, 68}), e);
                     saveFlag = 0;
                  }
               }
            }

            // jsonBytes holds the exact bytes of the verified file, or the new record's text, so a
            // copy preserves the original uuid, time and signature.
            if (jsonBytes != null && saveFlag != 0) {
               try {
                  if ((saveFlag & 1) != 0) {
                     writeFile(preferredDir, decrypt_string.decrypt(new int[]{29549, 0, 8, 25, 12, 67, 9, 12, 25}), jsonBytes);
                  }

                  if ((saveFlag & 2) != 0) {
                     writeFile(fallbackDir, decrypt_string.decrypt(new int[]{41445, 136, 128, 145, 132, 203, 129, 132, 145}), jsonBytes);
                  }
               } catch (Exception e) {
                  // Both writes share one try, so a failing preferred write also skips the
                  // fallback write. If a brand-new record could not be saved, an empty object is
                  // cached so no unsaved id is used this process; a failed copy keeps the loaded
                  // record.
                  if (saveFlag == 3) {
                     cachedJson = new JSONObject();
                  }

                  Logger2.logException(decrypt_string.decrypt(new int[]{55340, 91, 94, 69, 88, 73, 12, 89, 89, 69, 72, 12, 88, 67, 12, 74, 69, 64, 73, 12, 73, 94, 94, 67, 94}), e);
               }
            }

            return cachedJson;
         }
      }
   }

   /**
    * Throws on malformed JSON, a missing field, an unknown version or a signature mismatch, and
    * loadCache treats any throw as no usable file. Only the first list entry with a matching
    * version is checked; later duplicates are ignored.
    */
   private static JSONObject parseAndVerify(byte[] jsonBytes, List<IdCacheStore.IdRecord> records) throws Exception {
      JSONObject jsonObj = new JSONObject(new String(jsonBytes, 0, jsonBytes.length, decrypt_string.decrypt(new int[]{6884, 177, 176, 162, 201, 220})));
      int versionKey = jsonObj.getInt(decrypt_string.decrypt(new int[]{21104, 6}));
      String uuid = jsonObj.getString(decrypt_string.decrypt(new int[]{8370, 199}));
      long time = jsonObj.getLong(decrypt_string.decrypt(new int[]{649, 253}));
      String signature = jsonObj.getString(decrypt_string.decrypt(new int[]{2025, 132}));

      for (IdCacheStore.IdRecord record : records) {
         if (record.version == versionKey) {
            String exceptSign = computeSignature(record, uuid, time);
            if (!signature.equals(exceptSign)) {
               throw new Exception(decrypt_string.decrypt(new int[]{19129, 223, 208, 213, 220, 153, 202, 208, 222, 215, 216, 205, 204, 203, 220, 131}) + signature + decrypt_string.decrypt(new int[]{58952, 104, 38, 39, 60, 104, 37, 41, 60, 43, 32, 104, 43, 41, 36, 43, 61, 36, 41, 60, 45, 104, 59, 33, 47, 38, 41, 60, 61, 58, 45, 114}) + exceptSign);
            }
            return jsonObj;
         }
      }

      throw new Exception(decrypt_string.decrypt(new int[]{44347, 93, 82, 87, 94, 27, 77, 94, 73, 72, 82, 84, 85, 27, 85, 84, 79, 27, 94, 67, 82, 72, 79, 1}) + versionKey);
   }

   /**
    * A failed mkdirs is only logged; opening the file then throws and the exception reaches the
    * caller.
    */
   private static void writeFile(File dir, String filename, byte[] bytes) throws Exception {
      if (!dir.exists() && !dir.mkdirs()) {
         Logger2.logArgs(decrypt_string.decrypt(new int[]{38482, 49, 32, 55, 51, 38, 55, 114, 54, 59, 32, 114, 55, 32, 32, 61, 32}), new Object[0]);
      }

      RandomAccessFile writer = null;
      FileLock lock = null;

      try {
         writer = new RandomAccessFile(new File(dir, filename), decrypt_string.decrypt(new int[]{64457, 187, 190, 173}));
         // lock() blocks until it holds a lock on the whole file, serialising access with other
         // processes that lock the same file.
         lock = writer.getChannel().lock();
         // Truncating first means a shorter record leaves no trailing bytes from an older, longer
         // one.
         writer.setLength(0L);
         writer.write(bytes);
      } finally {
         try {
            if (lock != null) {
               lock.release();
            }
         } catch (IOException ignored) {
         }

         if (writer != null) {
            writer.close();
         }

      }

   }

   private static byte[] readFile(File file) throws Exception {
      RandomAccessFile reader = null;
      FileLock lock = null;

      byte[] result;
      try {
         reader = new RandomAccessFile(file, decrypt_string.decrypt(new int[]{58778, 232, 237, 254}));
         lock = reader.getChannel().lock();
         long fileLength = reader.length();
         // At most 10240 bytes are read; a longer file is cut at that point, and the cut JSON then
         // fails to parse in parseAndVerify.
         long maxLength = 10240L;
         int length = (int)(fileLength > maxLength ? maxLength : fileLength);
         byte[] bytes = new byte[length];
         int read = reader.read(bytes, 0, length);
         // A single read that returns fewer bytes than requested is reported as an error instead
         // of being retried.
         if (read != length) {
            throw new Exception(decrypt_string.decrypt(new int[]{16175, 93, 74, 78, 75, 15, 73, 70, 67, 74, 15, 67, 74, 65, 72, 91, 71, 114741}) + read + decrypt_string.decrypt(new int[]{2329, 127, 112, 117, 124, 57, 117, 124, 119, 126, 109, 113, 35}) + length + decrypt_string.decrypt(new int[]{58227, 83, 29, 28, 7, 83, 30, 18, 7, 16, 27, 83}) + file.getAbsolutePath());
         }

         result = bytes;
      } finally {
         try {
            if (lock != null) {
               lock.release();
            }
         } catch (IOException ignored) {
         }

         if (reader != null) {
            reader.close();
         }

      }

      return result;
   }

   /**
    * Each element must be an object with an int and a string under two short keys; one bad element
    * fails the whole list. List order is kept, so the last element is the one used for new
    * records.
    */
   private static List<IdCacheStore.IdRecord> parseRecords(String jsonString) throws JSONException {
      JSONArray jsonArray = new JSONArray(jsonString);
      List<IdCacheStore.IdRecord> records = new ArrayList<>();

      for(int i = 0; i < jsonArray.length(); ++i) {
         JSONObject jsonObject = jsonArray.getJSONObject(i);
         records.add(new IdCacheStore.IdRecord(jsonObject.getInt(decrypt_string.decrypt(new int[]{12170, 252})), jsonObject.getString(decrypt_string.decrypt(new int[]{11516, 143}))));
      }

      return records;
   }

   /**
    * Immutable version/value pair from the configured list; the value only feeds the signature and
    * is never written to the file.
    */
   private static final class IdRecord {
      private final int version;
      private final String value;

      public IdRecord(int version, String value) {
         this.version = version;
         this.value = value;
      }

      public String getValue() {
         return this.value;
      }

      public int getVersion() {
         return this.version;
      }
   }
}
