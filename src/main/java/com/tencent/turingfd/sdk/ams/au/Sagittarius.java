/*
 * Reports whether this app's installed package looks different from the last check. buildAppInfo
 * collects facts about the installed APK into one separated string. loadOrStoreId digests that
 * string and compares the encoded digest with the value kept in a caller-named file in an
 * app-private directory. When they differ it rewrites the file and returns the string. The class
 * lock serializes checks within the process, and file locks guard the file across processes.
 */
package com.tencent.turingfd.sdk.ams.au;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import com.common.decrypt_string;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;

public class Sagittarius {
   /**
    * Each key joins a decoded prefix, Bilberry.tag, a decoded suffix and the number 1.
    */
   public static final String cacheKeyV1;
   public static final String cacheKeyV1Alt;

   static {
      StringBuilder v = Apple.builder(decrypt_string.decrypt(new int[]{45437, 16, 13, 25, 30, 34})).append(Bilberry.tag);
      String ver = decrypt_string.decrypt(new int[]{20071, 56});
      cacheKeyV1 = v.append(ver).append(1).toString();
      cacheKeyV1Alt = Apple.builder(decrypt_string.decrypt(new int[]{47238, 235, 246, 226, 229, 217, 244, 217})).append(Bilberry.tag).append(ver).append(1).toString();
   }

   // Returns the app info string when its digest differs from the stored one (and stores the new digest),
   // otherwise a fixed marker.
   public static String loadOrStoreId(Context cxt, String id) {
      // Holding the class lock keeps two threads from reading and rewriting the stored digest at
      // the same time.
      synchronized(Sagittarius.class) {
         String packageInfoStr = buildAppInfo(cxt);

         if(packageInfoStr != null) {
            byte[] infoBytes = packageInfoStr.getBytes();
            byte[] hash = null;

            try {
               MessageDigest messageDigest = MessageDigest.getInstance(decrypt_string.decrypt(new int[]{51059, 62, 55, 70}));
               messageDigest.update(infoBytes);
               hash = messageDigest.digest();
            } catch (NoSuchAlgorithmException e) {
               ;
            }

            // This encoded digest is what gets compared with the file content and written back
            // when it differs.
            String cacheKey = Chestnut.encode(hash);
            File cache = cxt.getDir(decrypt_string.decrypt(new int[]{10413, 217, 216, 223, 196, 195, 202, 203, 201}), 0);
            File cacheFile = null;
            if(cache == null) {
               cacheFile = null;
            } else {
               cacheFile = new File(cache, id);
            }

            String localId = null;
            if(cacheFile != null) {
               boolean isFile = false;
               // A directory or other non-file entry at that path is deleted and then handled like
               // a missing file.
               if(cacheFile.exists()) {
                  if(cacheFile.isFile()) {
                     isFile = true;
                  } else {
                     Ara.delete(cacheFile);
                  }
               }

               if(isFile) {
                  ByteArrayOutputStream out = new ByteArrayOutputStream();
                  RandomAccessFile raf = null;
                  FileChannel channel = null;
                  FileLock readLock = null;
                  try {
                     raf = new RandomAccessFile(cacheFile, decrypt_string.decrypt(new int[]{61806, 28, 25}));
                     channel = raf.getChannel();
                     // Blocks until an exclusive lock on the whole file is held, so a writer in
                     // another process cannot interleave with the read.
                     readLock = channel.lock();
                     ByteBuffer buffer = ByteBuffer.allocate(32);
                     // Reads through a fixed 32-byte buffer, and the loop stops as soon as a read
                     // returns zero or less.
                     while(true) {
                        int read = channel.read(buffer);
                        if(read <= 0) {
                           break;
                        }
                        out.write(buffer.array(), 0, read);
                     }
                     localId = out.toString();
                  } catch (Throwable e) {
                     // A read failure leaves localId null, so nothing is written and the fixed
                     // marker is returned.
                     localId = null;
                  } finally {
                     if(readLock != null && readLock.isValid()) {
                        try {
                           readLock.release();
                        } catch (IOException e) {
                           ;
                        }
                     }
                     Ara.closeQuietly(channel);
                     Ara.closeQuietly(raf);
                     Ara.closeQuietly(out);
                  }
               } else {
                  // A missing file is stood for by a fixed decoded value, which is then compared
                  // with the digest like stored content.
                  localId = decrypt_string.decrypt(new int[]{13980});
               }
            }

            // localId is null when getDir gave null or the read failed; both cases fall through to
            // the marker.
            if(localId != null) {
               if(!TextUtils.equals(localId, cacheKey)) {
                  File cache2 = cxt.getDir(decrypt_string.decrypt(new int[]{15166, 74, 75, 76, 87, 80, 89, 88, 90}), 0);
                  File cacheFile2 = null;
                  if(cache2 == null) {
                     cacheFile2 = null;
                  } else {
                     cacheFile2 = new File(cache2, id);
                  }

                  if(cacheFile2 != null) {
                     RandomAccessFile raf = null;
                     FileLock lock = null;
                     FileChannel channel = null;
                     try {
                        raf = new RandomAccessFile(cacheFile2, decrypt_string.decrypt(new int[]{42083, 17, 20}));
                        channel = raf.getChannel();
                        lock = channel.lock();
                        byte[] data = cacheKey.getBytes();
                        ByteBuffer buffer = ByteBuffer.allocate(data.length);
                        buffer.put(data);
                        ((Buffer) buffer).flip();
                        // write may take only part of the buffer at a time, so it is repeated
                        // until nothing remains.
                        while (buffer.hasRemaining()) {
                           channel.write(buffer);
                        }
                        // Truncating removes bytes left over when the earlier content was longer
                        // than the new digest.
                        channel.truncate(data.length);
                     } catch (Throwable e) {
                        ;
                     } finally {
                        if (lock != null && lock.isValid()) {
                           try {
                              lock.release();
                           } catch (IOException e) {
                              ;
                           }
                        }
                        Ara.closeQuietly(channel);
                        Ara.closeQuietly(raf);
                     }
                  }

                  // Returned even when the write failed, because write errors are swallowed above.
                  return packageInfoStr;
               }
            }
         }
      }

      // Reached when buildAppInfo gives null, when localId is null, or when the stored value
      // equals the digest.
      return decrypt_string.decrypt(new int[]{2962});
   }

   /**
    * Builds one string from the installed package, with fields in this order: APK size, signing
    * certificate, package name, version name, version code, first install time, last update time,
    * application flags and APK modification time in seconds. The fields are joined by a decoded
    * separator. Returns null when the package name, package info, application info or source dir
    * is missing.
    */
   public static String buildAppInfo(Context cxt) {
      String name = cxt.getPackageName();
      if(TextUtils.isEmpty(name)) {
         return null;
      } else {
         PackageManager packageManager = cxt.getPackageManager();
         PackageInfo packageInfo;
         try {
            // 64 is PackageManager.GET_SIGNATURES, which fills packageInfo.signatures read below.
            packageInfo = packageManager.getPackageInfo(name, 64);
         } catch (Throwable e) {
            return null;
         }

         if(packageInfo == null) {
            return null;
         } else {
            ApplicationInfo appInfo = packageInfo.applicationInfo;
            if(appInfo == null) {
               return null;
            } else {
               String sourceDir = appInfo.sourceDir;
               if(sourceDir == null) {
                  return null;
               } else {
                  File propName = new File(sourceDir);
                  int appFlags = appInfo.flags;
                  // -1 stays in size, and likewise in date, when that value cannot be read.
                  long size = -1L;

                  try {
                     size = propName.length();
                  } catch (Throwable e) {
                     ;
                  }

                  long date = -1L;

                  try {
                     date = propName.lastModified();
                     // Milliseconds to whole seconds: 5,250 becomes 5.
                     date /= 1000L;
                  } catch (Throwable e) {
                     ;
                  }

                  String version = packageInfo.versionName;
                  String fallback = decrypt_string.decrypt(new int[]{63061});
                  // A missing version name is replaced by the fallback, so the text "null" never
                  // appears in that field.
                  if(version == null) {
                     version = fallback;
                  }

                  int versionCode = packageInfo.versionCode;
                  long time = packageInfo.firstInstallTime;
                  long time2 = packageInfo.lastUpdateTime;

                  System.currentTimeMillis();
                  Signature[] signatures = packageInfo.signatures;
                  String signature = fallback;
                  if(signatures != null) {
                     if(signatures.length > 0) {
                        Signature s = signatures[0];
                        ByteArrayInputStream bais = null;

                        try {
                           bais = new ByteArrayInputStream(s.toByteArray());
                           String certType = decrypt_string.decrypt(new int[]{26372, 92, 42, 49, 52, 61});
                           CertificateFactory certFactory = CertificateFactory.getInstance(certType);
                           X509Certificate cert = (X509Certificate)certFactory.generateCertificate(bais);
                           // Parses the first signature as an X.509 certificate and passes its
                           // encoded bytes to Chestnut.encode; on failure signature keeps the
                           // fallback.
                           signature = Chestnut.encode(cert.getEncoded());
                        } catch (Throwable e) {
                           e.printStackTrace();
                        } finally {
                           Ara.closeQuietly(bais);
                        }
                     }
                  }

                  // When no non-empty signature was obtained, the APK's signatures are read
                  // through Serpens and the first one is used; a null first entry gives the
                  // fallback, and errors are ignored.
                  if(TextUtils.isEmpty(signature)) {
                     try {
                        ArrayList list = (ArrayList)Serpens.readSignatures(new File(sourceDir));
                        if(list.size() > 0) {
                           String first = (String)list.get(0);
                           signature = first == null ? fallback : first;
                        }
                     } catch (Throwable e) {
                        ;
                     }
                  }

                  String separator = decrypt_string.decrypt(new int[]{13459, 169});
                  // The field order feeds the digest in loadOrStoreId, so changing it makes every
                  // stored value mismatch once.
                  return size + separator + signature + separator + name + separator + version + separator + versionCode + separator + time + separator + time2 + separator + appFlags + separator + date;
               }
            }
         }
      }
   }
}
