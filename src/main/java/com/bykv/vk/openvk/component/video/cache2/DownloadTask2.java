/*
 * Downloads a video into a local cache file, resuming from the file's current length and trying
 * the URLs offered by a UrlRotator in turn. run() holds the cache source for videoUrl while
 * attemptDownload walks the URL entries and calls downloadTo for each, stopping at the first one
 * that returns without throwing. downloadTo checks the size cap and the stored cache entry,
 * requests the remaining bytes, checks the server's total length against the cache store, then
 * appends chunks while reporting progress and waking threads that wait on lock. Cache-miss and IO
 * failures move on to the next URL, while cache-file and fatal failures end the attempt and are
 * kept for the getters. A Builder checks the required fields, and the Listener is told once run
 * has released the source.
 */
package com.bykv.vk.openvk.component.video.cache2;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.bykv.vk.openvk.component.video.cache.cache2.DownloadConfig2;
import com.bykv.vk.openvk.component.video.cache.file.CacheBase;
import com.bykv.vk.openvk.component.video.cache.loader.BaseTask;
import com.bykv.vk.openvk.component.video.cache.loader.UrlRotator;
import com.bykv.vk.openvk.component.video.cache.proxy.error.CacheMissException;
import com.bykv.vk.openvk.component.video.cache.proxy.error.DownloadException;
import com.bykv.vk.openvk.component.video.cache.proxy.error.FatalDownloadException;
import com.bykv.vk.openvk.component.video.loader.http.AbstractResponse;
import com.bykv.vk.openvk.component.video.cache3.CacheEntry;
import com.bykv.vk.openvk.component.video.cache3.CacheStore;
import com.bykv.vk.openvk.component.video.net.NetUtils;
import com.common.decrypt_string;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.util.List;

class DownloadTask2 extends BaseTask {

  /**
   * Byte cap for the cache file; zero or less means no cap, because every check requires maxSize >
   * 0.
   */
  private final int maxSize;

  private final Listener listener2;

  /**
   * Set to this in the constructor, so synchronizing on lock is the same as synchronizing on the
   * task itself.
   */
  final Object lock;

  /**
   * Volatile because it is written on the thread running run() and read through getCacheError,
   * presumably from another thread after onFinished.
   */
  private volatile LocalCacheFile.CacheFileException cacheError;

  private volatile FatalDownloadException fatalError;

  /**
   * Opaque caller value carried unchanged from the Builder; nothing in this class reads it.
   */
  final Object tag;

  /**
   * Maps builder fields onto BaseTask fields: url becomes currentUrl, fileName becomes videoUrl
   * (the key for the source and cache store), request becomes urlRotator and dataSource becomes
   * proxyRequest.
   */
  DownloadTask2(Builder builder) {
    super(builder.config, builder.cacheStore);
    maxSize = builder.maxSize;
    listener2 = builder.listener;
    lock = this;
    this.currentUrl = builder.url;
    this.videoUrl = builder.fileName;
    this.headers = builder.headers;
    this.urlRotator = builder.request;
    this.proxyRequest = builder.dataSource;
    tag = builder.tag;
  }

  @Override public void run() {
    // The retain here is matched by the release below; because every Throwable is caught, the
    // release and the listener call are reached however the download ends.
    source.retain(videoUrl);

    long downloadStart = SystemClock.elapsedRealtime();

    try {
      attemptDownload();
    } catch (Throwable ignored) {

    } finally {
      // bytesLoaded receives the elapsed milliseconds of the attempt, not a byte count.
      bytesLoaded.set(SystemClock.elapsedRealtime() - downloadStart);
    }

    source.release(videoUrl);

    // The listener runs once per run(), on success or failure; callers tell the outcome apart
    // through getCacheError and getFatalError.
    if (listener2 != null) {
      listener2.onFinished(this);
    }
  }

  LocalCacheFile.CacheFileException getCacheError() {
    return cacheError;
  }

  FatalDownloadException getFatalError() {
    return fatalError;
  }

  /**
   * Returns true as soon as downloadTo returns normally, including its early returns where nothing
   * was fetched, and false when the entries run out or a stopping error occurs.
   */
  private boolean attemptDownload() throws DownloadException {
    while (urlRotator.hasNext()) {
      // Checked before each entry so a cancelled task does not start another request.
      checkCancelled();

      final UrlRotator.UrlEntry urlEntry = urlRotator.next();

      try {
        downloadTo(urlEntry);
        return true;
      } catch (CacheMissException networkError) {
        urlEntry.markFailed();
        onError(isSourceLocal(), currentUrl, networkError);
      } catch (IOException ioError) {
        // A timeout marks the entry slow rather than failed, so the rotator can treat it
        // differently from a rejected response.
        if (ioError instanceof SocketTimeoutException) {
          urlEntry.markSlow();
        }

        // Once isCancelled() reports true, the IO error is not reported and the next entry is tried.
        if (isCancelled()) {
          continue;
        }

        onError(isSourceLocal(), currentUrl, ioError);
      } catch (LocalCacheFile.CacheFileException cacheError) {
        this.cacheError = cacheError;

        onError(isSourceLocal(), currentUrl, cacheError);

        return false;
      } catch (FatalDownloadException fatal) {
        fatalError = fatal;
        return false;
      } catch (Throwable ignored) {
        return false;
      }
    }
    return false;
  }

  /**
   * Appends to the file for videoUrl starting at its current length and returns without a request
   * when the file is already at the cap or already complete.
   */
  private void downloadTo(UrlRotator.UrlEntry urlEntry)
      throws IOException, LocalCacheFile.CacheFileException, DownloadException, FatalDownloadException {
    final File cacheFile = source.getFile(videoUrl);
    final long cacheSize = cacheFile.length();

    // Example: with maxSize 500000 and a 500000-byte file, the method returns here and
    // attemptDownload counts it as a success.
    if (maxSize > 0 && cacheSize >= maxSize) {
      if (DownloadConfig2.logEnabled) {
        Log.i(decrypt_string.decrypt(new int[] { 57185, 53, 32, 38, 62, 49, 51, 46, 57, 56,
            62, 37, 14, 22, 15, 13, 14, 0, 5, 53, 0, 18, 10 }), decrypt_string.decrypt(new int[] {
            84, 58, 59, 116, 58, 49, 55, 49, 39, 39, 53, 38, 45, 116, 32, 59, 116, 48,
            59, 35, 58, 56, 59, 53, 48, 116, 50, 59, 38, 116 }) + videoUrl + decrypt_string.decrypt(new int[] {
            9408, 236, 224, 163, 161, 163, 168, 165, 224, 166, 169, 172, 165, 224, 179,
            169, 186, 165, 250, 224 }) + cacheSize + decrypt_string.decrypt(new int[] { 3116, 0, 12, 65, 77, 84, 22, 12 }) + maxSize);
      }
      return;
    }

    final int sourceType = getSourceType();

    final CacheEntry cacheEntry = cacheStore.query(videoUrl, sourceType);

    // A file at least as long as the stored totalLength is taken as complete, so no request is
    // made.
    if (cacheEntry != null && cacheSize >= cacheEntry.totalLength) {
      if (DownloadConfig2.logEnabled) {
        Log.i(decrypt_string.decrypt(new int[] { 43868, 8, 29, 27, 3, 12, 14, 19, 4, 5,
            3, 24, 51, 43, 50, 48, 51, 61, 56, 8, 61, 47, 55 }), decrypt_string.decrypt(new int[] {
            35201, 231, 232, 237, 228, 161, 229, 238, 246, 239, 237, 238, 224, 229, 161,
            226, 238, 236, 241, 237, 228, 245, 228, 173, 161, 234, 228, 248, 187, 161 }) + videoUrl);
      }
      return;
    }

    checkCancelled();

    // The file's current length is the resume offset passed to buildRequest and the starting count
    // for progress.
    int downloadedSize = (int) cacheSize;

    final AbstractResponse abstractResponse =
        buildRequest(urlEntry, downloadedSize, maxSize, "GET");

    // A null response is treated like a completed download: the method returns normally and
    // attemptDownload reports success.
    if (abstractResponse == null) return;

    LocalCacheFile cacheOutputStream = null;
    boolean openNetAgain = true;
    boolean limitReached = false;

    try {
      checkCancelled();

      // The second argument is true only when no proxy request is attached and
      // DownloadConfig2.enabled is set.
      final String errorMessage =
          NetUtils.validateResponse(abstractResponse, proxyRequest == null && DownloadConfig2.enabled, true);
      if (errorMessage != null) {
        throw new CacheMissException(errorMessage + decrypt_string.decrypt(new int[] { 19170, 206, 194, 144, 131, 149, 169, 135, 155, 216, 194 })
            + currentUrl + decrypt_string.decrypt(new int[] { 58042, 150, 154, 207, 200, 214, 128, 154 }) + urlEntry);
      }

      int contentLength = NetUtils.getTotalLength(abstractResponse);
      // If the server's total length disagrees with the stored entry, the cached bytes cannot be
      // trusted to match. A FatalDownloadException stops every remaining URL.
      if (cacheEntry != null && cacheEntry.totalLength != contentLength) {
        if (DownloadConfig2.logEnabled) {
          Log.e(decrypt_string.decrypt(new int[] { 7921, 165, 176, 182, 174, 161, 163, 190, 169, 168,
              174, 181, 158, 134, 159, 157, 158, 144, 149, 165, 144, 130, 154 }), decrypt_string.decrypt(new int[] {
              11074, 1, 45, 44, 54, 39, 44, 54, 111, 14, 39, 44, 37, 54, 42,
              98, 44, 45, 54, 98, 47, 35, 54, 33, 42, 110, 98, 45, 46, 38,
              120, 98 }) + cacheEntry.totalLength + decrypt_string.decrypt(new int[] { 12243, 255, 243 }) + contentLength + decrypt_string.decrypt(new int[] { 45029, 201, 197, 142, 128, 156, 223,
              197 }) + videoUrl);
        }

        throw new FatalDownloadException(decrypt_string.decrypt(new int[] { 39536, 51, 31, 30, 4, 21, 30, 4, 93, 60, 21, 30, 23,
                4, 24, 80, 30, 31, 4, 80, 29, 17, 4, 19, 24, 92, 80, 31, 28, 20,
                80, 28, 21, 30, 23, 4, 24, 74, 80 }) + cacheEntry.totalLength + decrypt_string.decrypt(new int[] { 42285, 1, 13, 67, 72, 90, 13, 65, 72, 67, 74, 89, 69,
                23, 13 }) + contentLength + decrypt_string.decrypt(new int[] { 27775, 83, 95, 13, 30, 8, 52, 26, 6, 69, 95 }) + currentUrl + decrypt_string.decrypt(new int[] {
                27041, 141, 129, 194, 212, 211, 211, 196, 207, 213, 244, 211, 205, 155, 129 }) + urlEntry + decrypt_string.decrypt(new int[] {
                35336, 36, 40, 120, 122, 109, 126, 97, 103, 125, 123, 65, 102, 110, 103, 50,
                40 }) + cacheEntry.extra);
      }

      // The response is recorded in the cache store first and then read back, so totalLength comes
      // from the stored entry, or is 0 when none exists.
      NetUtils.queryOrInsert(abstractResponse, cacheStore, videoUrl, sourceType);
      final CacheEntry savedEntry = cacheStore.query(videoUrl, sourceType);
      final int totalLength = savedEntry == null ? 0 : savedEntry.totalLength;

      final InputStream inputStream = abstractResponse.getBody();

      // A mode string for LocalCacheFile: one value when debugEnabled is set, another otherwise.
      final String alwaysCheck = DownloadConfig2.debugEnabled ? decrypt_string.decrypt(new int[] { 63872, 242, 247, 228 }) : decrypt_string.decrypt(new int[] { 58943, 77, 72 });
      cacheOutputStream = new LocalCacheFile(cacheFile, alwaysCheck);
      // Seeking to the old length makes new bytes append after the cached prefix instead of
      // overwriting it.
      cacheOutputStream.seek(cacheSize);

      if (DownloadConfig2.logEnabled) {
        Log.i(decrypt_string.decrypt(new int[] { 807, 115, 102, 96, 120, 119, 117, 104, 127, 126,
            120, 99, 72, 80, 73, 75, 72, 70, 67, 115, 70, 84, 76 }), decrypt_string.decrypt(new int[] { 61032, 24, 26, 13, 4, 7, 9, 12, 72, 27, 28, 9, 26, 28, 72,
            14, 26, 7, 5, 82, 72 }) + cacheSize);
      }

      byte[] buffer = new byte[8192];
      int read;

      // A read of 0 bytes writes nothing but still passes the cap and cancellation checks; a
      // negative count ends the loop.
      while ((read = inputStream.read(buffer)) >= 0) {
        checkCancelled();
        if (read > 0) {
          cacheOutputStream.write(buffer, 0, read);
          downloadedSize += read;
          // Threads waiting on the lock for newly written data are woken only when a proxy request
          // is attached.
          if (proxyRequest != null) {
            synchronized (lock) {
              lock.notifyAll();
            }
          }
          // retryCount accumulates the bytes written during this download.
          retryCount.addAndGet(read);
          onProgress(totalLength, downloadedSize);
        }
        // The cap is checked after a write, so the file can pass it by up to one buffer: with
        // maxSize 1000000 and 995000 bytes cached, one 8192-byte read gives 1003192 and stops the
        // loop.
        if (maxSize > 0 && downloadedSize >= maxSize) {
          limitReached = true;
          break;
        }
        checkCancelled();
      }

      if (limitReached) {
        if (DownloadConfig2.logEnabled) Log.w(decrypt_string.decrypt(new int[] { 59697, 101, 112, 118, 110, 97, 99, 126, 105, 104,
            110, 117, 94, 70, 95, 93, 94, 80, 85, 101, 80, 66, 90 }), decrypt_string.decrypt(new int[] { 3354, 126, 117, 109, 116, 118, 117, 123, 126, 54,
                58, 119, 117, 104, 127, 58, 126, 123, 110, 123, 58, 104, 127, 121,
                127, 115, 108, 127, 126, 54, 58, 121, 111, 104, 104, 127, 116, 110,
                89, 123, 121, 114, 127, 92, 115, 118, 127, 73, 115, 96, 127, 32,
                58 }) + downloadedSize + decrypt_string.decrypt(new int[] { 16596, 248, 244, 185, 181, 172, 238, 244 }) + maxSize);
      } else {
        // the stream is fully read; a failure from here on must not call cancel()
        openNetAgain = false;
        // Reached only when the body is fully read without hitting the cap.
        markFinished();

        if (DownloadConfig2.logEnabled) {
          Log.i(decrypt_string.decrypt(new int[] { 54169, 205, 216, 222, 198, 201, 203, 214, 193, 192, 198, 221, 246, 238,
              247, 245, 246, 248, 253, 205, 248, 234, 242 }), decrypt_string.decrypt(new int[] { 15247, 235, 224, 248, 225, 227, 224, 238, 235, 175, 252, 250, 236, 236, 234, 234, 235, 163,
              175, 225, 224, 175, 225, 234, 234, 235, 175, 251, 224, 175, 236, 238, 225, 236,
              234, 227, 175, 236, 238, 227, 227 }));
        }
      }
    } catch (Throwable throwable) {
      // Both streams are closed before the throwable is rethrown to attemptDownload, which picks
      // the handling from its type.
      NetUtils.closeQuietly(abstractResponse.getBody());

      if (cacheOutputStream != null) {
        cacheOutputStream.close();
      }

      // Any failure before the stream was fully read calls cancel() before rethrowing.
      if (openNetAgain) {
        cancel();

        if (DownloadConfig2.logEnabled) {
          Log.w(decrypt_string.decrypt(new int[] { 7601, 229, 240, 246, 238, 225, 227, 254, 233, 232, 238, 245, 222, 198, 223, 221, 222, 208,
              213, 229, 208, 194, 218 }), decrypt_string.decrypt(new int[] { 42518, 117, 119, 120, 117, 115, 122, 54, 117, 119, 122, 122 }));
        }
      }

      // The rethrow is allowed by Java's precise rethrow rule, since the try block throws only the
      // checked types this method declares.
      throw throwable;
    }

    // On the normal path both streams are closed here.
    NetUtils.closeQuietly(abstractResponse.getBody());

    if (cacheOutputStream != null) {
      cacheOutputStream.close();
    }

    // Stopping at the cap is not an error; cancel() is called after both streams are closed.
    if (limitReached) {
      cancel();

      if (DownloadConfig2.logEnabled) {
        Log.w(decrypt_string.decrypt(new int[] { 137, 221, 200, 206, 214, 217, 219, 198, 209, 208, 214, 205, 230, 254, 231, 229, 230, 232,
            237, 221, 232, 250, 226 }), decrypt_string.decrypt(new int[] { 55363, 32, 34, 45, 32, 38, 47, 99, 32, 34, 47, 47 }));
      }
    }
  }

  /**
   * Collects the constructor's inputs; url, fileName, request, config and cacheStore are required,
   * and the rest may stay null or 0.
   */
  static final class Builder {
    String url;

    String fileName;

    UrlRotator request;

    List<ProxyRequest.HeaderLine> headers;

    int maxSize;

    CacheBase config;

    CacheStore cacheStore;

    Listener listener;

    ProxyRequest dataSource;

    Object tag;

    Builder setUrl(String url) {
      // Empty or null URLs are rejected when set, and build checks again in case the setter was
      // never called.
      if (TextUtils.isEmpty(url)) throw new IllegalArgumentException(decrypt_string.decrypt(new int[] { 33738, 184, 171, 189, 129, 175, 179, 234, 247, 247,
        234, 164, 191, 166, 166 }));
      this.url = url;
      return this;
    }

    Builder setFileName(String fileName) {
      if (TextUtils.isEmpty(fileName)) {
        throw new IllegalArgumentException(decrypt_string.decrypt(new int[] { 25183, 52, 58, 38, 127, 98, 98, 127, 49, 42, 51, 51 }));
      }

      this.fileName = fileName;
      return this;
    }

    Builder setRequest(UrlRotator request) {
      if (request == null) {
        throw new IllegalArgumentException(decrypt_string.decrypt(new int[] { 39780, 17, 22, 8, 23, 68, 13, 23, 68, 1, 9, 20, 16,
            29 }));
      }
      this.request = request;
      return this;
    }

    Builder setConfig(CacheBase config) {
      if (config == null) {
        throw new IllegalArgumentException(decrypt_string.decrypt(new int[] { 52064, 3, 1, 3, 8, 5, 64, 93, 93, 64, 14,
            21, 12, 12 }));
      }
      this.config = config;
      return this;
    }

    Builder setCacheStore(CacheStore cacheStore) {
      if (cacheStore == null) {
        throw new IllegalArgumentException(decrypt_string.decrypt(new int[] { 61793, 5, 3, 65, 92, 92, 65, 15, 20, 13, 13 }));
      }
      this.cacheStore = cacheStore;
      return this;
    }

    /**
     * Headers are stored as given; null is accepted.
     */
    Builder setHeaders(List<ProxyRequest.HeaderLine> headers) {
      this.headers = headers;
      return this;
    }

    /**
     * Leaving this at the default 0 disables the size cap.
     */
    Builder setMaxSize(int maxSize) {
      this.maxSize = maxSize;
      return this;
    }

    Builder setListener(Listener listener) {
      this.listener = listener;
      return this;
    }

    /**
     * When a proxy request is set, each written chunk wakes threads waiting on the task's lock,
     * and response checking changes as described in downloadTo.
     */
    Builder setDataSource(ProxyRequest dataSource) {
      this.dataSource = dataSource;
      return this;
    }

    Builder setTag(Object tag) {
      this.tag = tag;
      return this;
    }

    /**
     * Repeats the setter checks because a field whose setter was never called is still null, and
     * throws an IllegalArgumentException with no message if any required field is missing.
     */
    DownloadTask2 build() {
      if (config == null
          || cacheStore==null
          || TextUtils.isEmpty(url)
          || TextUtils.isEmpty(fileName)
          || request==null)
        throw new IllegalArgumentException();
      return new DownloadTask2(this);
    }
  }

  /**
   * Callback for when run() has finished and released the cache source.
   */
  public interface Listener {
    void onFinished(DownloadTask2 task);
  }
}
