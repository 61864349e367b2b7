/*
 * Holds one process-wide copy of a key/value configuration, read lazily from a file in app-private
 * storage and replaced through save. loadCache reads the file only while the loaded flag is false,
 * and nothing here sets the flag back, so later calls reuse the stored data or null. lookup,
 * getFlag, getIdSet and getIdList all go through loadCache, so an unreadable file yields nulls or
 * built-in defaults. A read-write lock stops a save from running during a load, and data plus
 * loaded form the shared state.
 */
package com.tencent.turingfd.sdk.ams.au;

import android.content.Context;
import android.text.TextUtils;

import com.common.decrypt_string;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class Grape {
   public static final String cacheKey = FilePaths.decode(FilePaths.CACHE_KEY);
   /**
    * 32 hours in milliseconds: 32 × 3,600,000 = 115,200,000.
    */
   public static final long expireMillis = TimeUnit.HOURS.toMillis(32L);
   public static final Grape INSTANCE = new Grape();
   /**
    * Volatile, and written before loaded is set to true, so a thread that sees loaded as true on
    * the fast path also sees the data.
    */
   public volatile CacheData data = null;
   public final AtomicBoolean loaded = new AtomicBoolean(false);
   public final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

   /**
    * True only when a file was parsed or save supplied data; a failed parse keeps this false until
    * the next save.
    */
   public final boolean isCacheReady() {
      return this.loadCache() != null;
   }

   // Reads the cache file once; later calls return the loaded (or null) data.
   public final CacheData loadCache() {
      // Many readers can hold this at once, but it waits while save holds the write lock, so a
      // load never overlaps a write of the same file.
      this.lock.readLock().lock();

      CacheData result;
      try {
         if(this.loaded.get()) {
            return this.data;
         }

         // Synchronizing on the flag and checking it again lets only one reader parse the file;
         // the others wait, then find loaded already true.
         synchronized(this.loaded) {
            if(!this.loaded.get()) {
               Object cache1;
               try {
                  CacheData data = new CacheData();
                  byte[] content = Ara.readBytes(this.getCachePath());
                  Dorado reader = new Dorado(content);
                  data.readFrom(reader);
                  cache1 = data;
               } catch (Throwable e) {
                  // Any failure, such as a missing file or bad bytes, stores null and still marks
                  // the cache loaded, so the file is not read again.
                  cache1 = null;
               }

               this.data = (CacheData)cache1;
               this.loaded.set(true);
            }

            result = this.data;
         }
      } finally {
         this.lock.readLock().unlock();
      }

      return result;
   }

   /**
    * Builds the cache file path inside a subdirectory of an app-private directory and creates that
    * subdirectory when needed. When getDir gives null or mkdirs fails, a fixed decoded string is
    * returned in place of a path. AppContext.context must already be set.
    */
   public String getCachePath() {
      Context context;
      synchronized(AppContext.class) {
         context = AppContext.context;
      }

      File file = context.getDir(decrypt_string.decrypt(new int[]{25548, 184, 185, 190, 165, 162, 171, 170, 168}), 0);
      if(file == null) {
         return decrypt_string.decrypt(new int[]{63181});
      } else {
         String path = file.getAbsolutePath() + File.separator + decrypt_string.decrypt(new int[]{26640, 33, 34});
         File dir = new File(path);
         return !dir.exists() && !dir.mkdirs()?decrypt_string.decrypt(new int[]{44696}):dir.getAbsolutePath() + File.separator + Bilberry.tag + decrypt_string.decrypt(new int[]{24446, 33}) + decrypt_string.decrypt(new int[]{15007, 254, 234}) + decrypt_string.decrypt(new int[]{8990, 65}) + decrypt_string.decrypt(new int[]{40375, 134});
      }
   }

   /**
    * Serializes and overwrites the file only when persist is true, and swallows write errors. The
    * finally block installs data and marks it loaded even when the write failed, so memory and
    * file can differ until the next good save.
    */
   public void save(CacheData data, boolean persist) {
      this.lock.writeLock().lock();

      try {
         if(persist) {
            Draco writer = new Draco(128);
            data.writeTo(writer);
            byte[] content = writer.toByteArray();
            String tmp = this.getCachePath();
            BufferedOutputStream out = null;

            try {
               out = new BufferedOutputStream(new FileOutputStream(tmp));
               out.write(content);
               out.flush();
            } catch (Throwable e) {
               ;
            } finally {
               Ara.closeQuietly(out);
            }
         }
      } finally {
         this.data = data;
         this.loaded.set(true);
         this.lock.writeLock().unlock();
      }

   }

   // Id and version of the loaded config; null before one is cached.
   public ConfigMeta getConfigMeta() {
      CacheData cache = this.loadCache();
      return cache == null ? null : new ConfigMeta(cache.id, cache.version);
   }

   /**
    * Returns null for a null key, when no cache is loaded, or when the cache has no entry map.
    */
   public final String lookup(String key) {
      if(key == null) {
         return null;
      } else {
         CacheData cache = this.loadCache();
         if(cache != null) {
            Map data = cache.entries;
            if(data != null) {
               return (String)data.get(key);
            }
         }

         return null;
      }
   }

   /**
    * Only positive integers count as true: "1" gives true, "0" or "-2" give false, and "yes" fails
    * to parse, so def is returned.
    */
   public final boolean getFlag(String key, boolean def) {
      String value = this.lookup(key);
      if(value == null) {
         return def;
      } else {
         try {
            return Integer.parseInt(value) > 0;
         } catch (NumberFormatException e) {
            return def;
         }
      }
   }

   public Set<String> getIdSet() {
      String idList;
      // Without a loaded cache, a built-in default list is used; with one, the value comes from
      // the cache entry, which may be absent.
      if(!this.isCacheReady()) {
         idList = FilePaths.decode(FilePaths.ID_SET);
      } else {
         idList = this.lookup(decrypt_string.decrypt(new int[]{34132, 36, 11, 56, 11, 60, 11, 56}));
      }

      if(TextUtils.isEmpty(idList)) {
         return null;
      } else {
         HashSet result = new HashSet();
         // split takes a regular expression, and the set drops duplicates, so entries a, b and a
         // become {a, b}; an empty value returns null above.
         Collections.addAll(result, idList.split(decrypt_string.decrypt(new int[]{34707, 191})));
         return result;
      }
   }

   /**
    * Merges an online list (from the cache, or a built-in default when none is loaded) with a
    * cached local list into one set, then joins the set with the same separator. Returns null when
    * neither list adds an entry.
    */
   public String getIdList() {
      String online;
      if(!this.isCacheReady()) {
         online = FilePaths.decode(FilePaths.ID_LIST);
      } else {
         online = this.lookup(decrypt_string.decrypt(new int[]{2945, 224, 222, 231, 222, 238, 234, 222, 226}));
      }

      // When no cache is loaded this lookup returns null, so only the online entries count.
      String local = this.lookup(decrypt_string.decrypt(new int[]{59536, 241, 207, 246, 207, 255, 251, 207, 227}));
      HashSet list = new HashSet();
      String separator = decrypt_string.decrypt(new int[]{8486, 10});
      if(!TextUtils.isEmpty(online)) {
         String[] parts = online.split(separator);
         int count = parts.length;

         for(int i = 0; i < count; ++i) {
            String entry = parts[i];
            // Consecutive separators produce empty pieces, which are skipped here.
            if(!TextUtils.isEmpty(entry)) {
               list.add(entry);
            }
         }
      }

      // Local entries are merged only when the config is enabled and Scorpius.isSupported() holds.
      if(!TextUtils.isEmpty(local) && Herbaceous.instance.getConfig().isEnabled() && Scorpius.isSupported()) {
         String[] localParts = local.split(separator);
         int localCount = localParts.length;

         for(int i = 0; i < localCount; ++i) {
            String entry = localParts[i];
            if(!TextUtils.isEmpty(entry)) {
               list.add(entry);
            }
         }
      }

      // HashSet order is unspecified, so the joined order may differ from the input order, and
      // each duplicate appears once.
      if(list.isEmpty()) {
         return null;
      } else {
         StringBuilder builder = new StringBuilder();
         Iterator iterator = list.iterator();

         while(iterator.hasNext()) {
            String entry = (String)iterator.next();
            if(builder.length() > 0) {
               builder.append(separator);
            }

            builder.append(entry);
         }

         return builder.toString();
      }
   }
}
