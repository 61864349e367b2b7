/*
 * Implements the download cache store by forwarding each read and write to a bound service through
 * the IDownloadManager interface, so the data lives on the service side rather than in this
 * object. The constructor starts and binds the service. onServiceConnected stores the proxy,
 * pushes any queued progress callback on the CPU executor, releases readyLatch and links a death
 * watcher that either rebinds through scheduleReconnect or notifies the listener. init waits up to
 * five seconds on readyLatch before calling flush and reporting completion. Every forwarding
 * method reads remoteService once into a local, returns null or false when it is absent, and
 * prints and swallows RemoteException.
 */
package com.ss.android.socialbase.downloader.cache;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.SparseArray;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.config.SegmentRange;
import com.ss.android.socialbase.downloader.downloader.DownloadCacheStore;
import com.ss.android.socialbase.downloader.downloader.DownloadManager2;
import com.ss.android.socialbase.downloader.downloader.SqlDownloadCacheService;
import com.ss.android.socialbase.downloader.db.InitCallback;
import com.ss.android.socialbase.downloader.logger.Logger2;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.sqlutil.NetworkUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class RemoteDownloadCache implements ServiceConnection, DownloadCacheStore {

   /**
    * These fields are static, so connection state, retry count and last retry time are shared by
    * every instance in the process; scheduleReconnect reads all three.
    */
   private static boolean connected;
   private static long lastRetryTime;
   private static int retryCount;
   /**
    * Set in onServiceConnected and cleared in onServiceDisconnected; each method copies it to a
    * local first, so a concurrent clear between the null check and the call cannot cause a null
    * dereference.
    */
   private IDownloadManager remoteService;
   private DownloadManager2.ComponentFactory.Callback2 listener;
   /**
    * Bound to the main looper, so retryRunnable and the delayed rebind run on the main thread, and
    * removeCallbacks can cancel them.
    */
   private Handler mainHandler = new Handler(Looper.getMainLooper());
   /**
    * Future of the task submitted in onServiceConnected; init cancels it when readyLatch times
    * out.
    */
   private Future<?> pendingFuture;
   private IProgressCallback pendingRequest = null;
   /**
    * Posted two seconds after a binder death when no rebind was scheduled; it calls onComplete
    * only if the service is still disconnected by then.
    */
   private Runnable retryRunnable = new Runnable() {
      @Override
      public void run() {
         if ((!RemoteDownloadCache.connected) && RemoteDownloadCache.this.listener != null) {
            RemoteDownloadCache.this.listener.onComplete();
         }
      }
   };
   /**
    * Counted down once, in the finally block of the connection task. It is single-use, so after
    * the first connection a later reconnect does not make init wait again.
    */
   private CountDownLatch readyLatch = new CountDownLatch(1);


   @Override
   public List<SegmentRange> getSegments(int paramInt) {
      // Delegates to getCachedPages, which returns null here, so this result is always null.
      return this.getCachedPages(paramInt);
   }

   public RemoteDownloadCache() {
      // Binding only starts here; remoteService stays null until onServiceConnected runs, and
      // until then every forwarding method returns its default.
      SqlDownloadCacheService.startAndBind(DownloadManager2.getAppContext(), this);
   }

   public void setListener(DownloadManager2.ComponentFactory.Callback2 listener) {
      this.listener = listener;
   }

   @Override
   public void onServiceConnected(ComponentName name, final IBinder service) {
      RemoteDownloadCache.connected = true;
      // Cancels a listener notification posted after an earlier binder death, because the service
      // is back.
      this.mainHandler.removeCallbacks(this.retryRunnable);

      try {
         // If the conversion throws, remoteService keeps its previous value and the rest of the
         // connection work still runs.
         this.remoteService = IDownloadManager.Stub.asInterface(service);
      } catch (Throwable throwable) {
         throwable.printStackTrace();
      }

      // Runs on the CPU executor rather than the binder callback thread, because
      // registerProgressCallback is a blocking cross-process call.
      this.pendingFuture = DownloadManager2.getCpuThreadExecutor().submit(new Runnable() {
         @Override
         public void run() {
            // The monitor here is the cache instance, the same lock that submitRequest holds.
            synchronized (RemoteDownloadCache.this){
               try {
                  // first try to flush any pending request
                  if (pendingRequest != null && remoteService != null) {
                     // pendingRequest is set only when submitRequest ran with no service, and it
                     // is cleared here once registered.
                     remoteService.registerProgressCallback(pendingRequest);
                     pendingRequest = null;
                  }
               } catch (Throwable throwable) {
                  // A failed registration skips the null assignment, so pendingRequest stays set
                  // and is pushed again on the next connection.
                  Logger2.errorWithThrowable(decrypt_string.decrypt(new int[]{30225, 66, 96, 125, 85, 126, 102, 127, 125, 126, 112, 117, 82, 112, 114, 121, 116, 80, 120, 117, 125, 70, 99, 112}), decrypt_string.decrypt(new int[]{17162, 101, 100, 89, 111, 120, 124, 99, 105, 111, 73, 101, 100, 100, 111, 105, 126, 111, 110, 42, 108, 107, 99, 102}), throwable);
                  // notify the listener if the push failed
                  if (listener != null) {
                     listener.onComplete();
                  }
               } finally {
                  // Released in finally so init stops waiting whether the push succeeded, failed
                  // or had nothing to send.
                  readyLatch.countDown();
                  try {
                     // A death watcher is linked on every connection. It marks the store
                     // disconnected and either schedules a rebind or, if none was scheduled and a
                     // listener exists, posts retryRunnable with a 2000 ms delay.
                     service.linkToDeath(new IBinder.DeathRecipient() {
                        @Override
                        public void binderDied() {
                           RemoteDownloadCache.connected = false;
                           if (!RemoteDownloadCache.this.scheduleReconnect()) {
                              if (listener != null)
                                 mainHandler.postDelayed(RemoteDownloadCache.this.retryRunnable, 2000L);
                           }
                        }
                     }, 0);
                  } catch (Throwable ignored) {
                  }
               }
            }
         }
      });
   }

   @Override
   public void onServiceDisconnected(ComponentName componentName) {
      // Clearing the proxy makes every forwarding method return its default until a new connection
      // arrives.
      this.remoteService = null;
      connected = false;
   }

   // Rebinds the cache service after a delay; gives up after too many or too frequent attempts.
   private boolean scheduleReconnect() {
      // On API 26 and later this never rebinds, so the delayed listener notification is the only
      // reaction to a binder death.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
         return false;
      } else if (connected) {
         return false;
      } else {
         // retryCount only grows here, so at most six rebinds are scheduled per process: counts 0
         // through 5 pass, and after the sixth increment the count is 6, which fails.
         if (retryCount > 5) {
            Logger2.warn(decrypt_string.decrypt(new int[]{12994, 145, 179, 174, 134, 173, 181, 172, 174, 173, 163, 166, 129, 163, 161, 170, 167, 131, 171, 166, 174, 149, 176, 163}), decrypt_string.decrypt(new int[]{24356, 70, 77, 74, 64, 105, 69, 77, 74, 116, 86, 75, 71, 65, 87, 87, 30, 4, 70, 77, 74, 64, 4, 80, 75, 75, 4, 73, 69, 74, 93, 4, 80, 77, 73, 65, 87, 5, 5, 5, 4}));
            return false;
         } else {
            long currentTime = System.currentTimeMillis();
            // Attempts less than 15 s after the last scheduled one are refused. For example, with
            // a retry at 0 ms, a death at 10 000 ms returns false and a death at 16 000 ms
            // proceeds. Because lastRetryTime starts at 0, the first attempt passes this check.
            if (currentTime - lastRetryTime < 15000L) {
               Logger2.warn(decrypt_string.decrypt(new int[]{12994, 145, 179, 174, 134, 173, 181, 172, 174, 173, 163, 166, 129, 163, 161, 170, 167, 131, 171, 166, 174, 149, 176, 163}), decrypt_string.decrypt(new int[]{2626, 32, 43, 44, 38, 15, 35, 43, 44, 18, 48, 45, 33, 39, 49, 49, 120, 98, 54, 43, 47, 39, 98, 54, 45, 45, 98, 49, 42, 45, 48, 54, 98, 49, 43, 44, 33, 39, 98, 46, 35, 49, 54, 98, 32, 43, 44, 38, 99, 99, 99, 98}));
               return false;
            } else {
               // Both values are updated before the delayed rebind runs, so a second death inside
               // the window is refused even if the rebind has not happened yet.
               retryCount++;
               lastRetryTime = currentTime;
               this.mainHandler.postDelayed(new Runnable() {
                  @Override
                  public void run() {
                     // Rebinding passes this same instance as the ServiceConnection, so
                     // onServiceConnected repeats the pending push and links a new death watcher.
                     SqlDownloadCacheService.startAndBind(DownloadManager2.getAppContext(), RemoteDownloadCache.this);
                  }
               }, 1000L);
               // True tells binderDied that a rebind is pending, so binderDied does not post
               // retryRunnable.
               return true;
            }
         }
      }
   }

   @Override
   public void init(final SparseArray<DownloadInfo> downloadInfos, final SparseArray<List<DownloadChunk>> segments, final InitCallback callback) {
      // Runs on the executor because it blocks for up to five seconds on readyLatch.
      DownloadManager2.getCpuThreadExecutor().submit(new Runnable() {
         @Override
         public void run() {
            // The service calls this stub with its loaded maps. If no service is bound yet, the
            // stub is stored as pendingRequest and registered when the connection comes up.
            RemoteDownloadCache.this.submitRequest(new IProgressCallback.Stub() {
               @Override
               public void onDataLoaded(Map downloadInfosMap, Map segmentsMap) {
                  // The arrays are filled before onInitialized, so the callback sees loaded data.
                  NetworkUtils.copyToSparseArray(downloadInfos, downloadInfosMap);
                  NetworkUtils.copyToSparseArray(segments, segmentsMap);
                  callback.onInitialized();
                  // With no service, this clears pendingRequest so a later connection does not
                  // register this callback again. With a service, null is passed to
                  // registerProgressCallback.
                  RemoteDownloadCache.this.submitRequest((IProgressCallback)null);
               }
            });

            // Stays false if await throws, so an interrupted wait is handled like a successful
            // one.
            boolean readyFailed = false;

            try {
               // await returns false only when five seconds pass before the latch reaches zero.
               readyFailed = !RemoteDownloadCache.this.readyLatch.await(5000L, TimeUnit.MILLISECONDS);
            } catch (Throwable throwable) {
               throwable.printStackTrace();
            }

            if (readyFailed) {
               // Cancels the connection task with interruption; a task that has already finished
               // is not affected.
               Future<?> future = pendingFuture;
               if (future != null) {
                  future.cancel(true);
               }
            }

            // Calls the service's cancelAll on both the success and the timeout path; it does
            // nothing when no service is bound.
            RemoteDownloadCache.this.flush();
            // Only the timeout path calls onInitialized here. The stub can still call it if data
            // arrives afterwards.
            if (readyFailed && callback != null) {
               // On timeout the caller is released without loaded data, so the arrays may still be
               // empty at this point.
               callback.onInitialized();
            }
         }
      });
   }

   /**
    * Registers the callback with the bound service, or stores it as the single pending callback
    * when none is bound, replacing any earlier one. A RemoteException is printed, and the callback
    * is not kept for a retry.
    */
   public void submitRequest(IProgressCallback callback){

      synchronized (this)
      {
         IDownloadManager service = this.remoteService;

         // try to push directly
         if (service != null) {
            try {
               service.registerProgressCallback(callback);
            } catch (RemoteException under) {
               under.printStackTrace();
            }

            // queue for later push if service not ready
         } else {
            this.pendingRequest = callback;
         }

      }


   }

   /**
    * Forwards to the service's cancelAll; a RemoteException is printed and not rethrown.
    */
   public void flush() {
      try {
         IDownloadManager service = this.remoteService;
         if (service != null) {
            service.cancelAll();
         }
      } catch (final RemoteException remoteException) {
         remoteException.printStackTrace();

      }


   }

   @Override
   public DownloadInfo getDownloadInfo(int id) {
      try {
         IDownloadManager service = this.remoteService;
         if (service != null) {
            return service.getDownloadInfo(id);
         }
      } catch (final RemoteException remoteException) {
         remoteException.printStackTrace();

      }

      return null;

   }

   @Override
   public List<DownloadInfo> getDownloadInfosByGroup(String localPath) {
      try {
         IDownloadManager service = this.remoteService;
         if (service != null) {
            // Passes the string to the service's getDownloadInfosByTag and returns that list
            // unchanged.
            return service.getDownloadInfosByTag(localPath);
         }
      } catch (final RemoteException remoteException) {
         remoteException.printStackTrace();

      }

      return null;
   }

   @Override
   public List<DownloadInfo> getFailedDownloadInfos(String localPath) {
      try {
         IDownloadManager service = this.remoteService;
         if (service != null) {
            // Passes the string to getDownloadInfosByName; null when unbound or on failure.
            return service.getDownloadInfosByName(localPath);
         }
      } catch (final RemoteException remoteException) {
         remoteException.printStackTrace();

      }

      return null;
   }

   @Override
   public List<DownloadInfo> getUnfinishedDownloadInfos(String localPath) {
      try {
         IDownloadManager service = this.remoteService;
         if (service != null) {
            // Passes the string to getDownloadInfosByPath; null when unbound or on failure.
            return service.getDownloadInfosByPath(localPath);
         }
      } catch (final RemoteException remoteException) {
         remoteException.printStackTrace();

      }

      return null;

   }

   @Override
   public List<DownloadInfo> getDownloadInfosByUrl(String localPath) {
      try {
         IDownloadManager service = this.remoteService;
         if (service != null) {
            return service.getDownloadInfosByUrl(localPath);
         }
      } catch (final RemoteException remoteException) {
         remoteException.printStackTrace();

      }

      return null;

   }

   @Override
   public List<DownloadInfo> getAllDownloadInfos() {
      try {
         IDownloadManager service = this.remoteService;
         if (service != null) {
            return service.getAllDownloadInfo();
         }
      } catch (final RemoteException remoteException) {
         remoteException.printStackTrace();

      }

      return null;

   }

   @Override
   public List<DownloadChunk> getDownloadChunks(int id) {
      try {
         IDownloadManager service = this.remoteService;
         if (service != null) {
            // Returns the service's getSegments list for the id, or null.
            return service.getSegments(id);
         }
      } catch (final RemoteException remoteException) {
         remoteException.printStackTrace();

      }

      return null;

   }

   @Override
   public void deleteDownloadChunks(int id) {
      try {
         IDownloadManager service = this.remoteService;
         if (service != null) {
            // Forwards the id to removeTask; nothing is returned, so a failure is visible only in
            // the log.
            service.removeTask(id);
         }
      } catch (final RemoteException remoteException) {
         remoteException.printStackTrace();

      }

   }

   @Override
   public void addDownloadChunk(DownloadChunk chunk) {
      try {
         IDownloadManager service = this.remoteService;
         if (service != null) {
            // Sends the chunk to updateChunk, while persistDownloadChunk below sends it to
            // addSegment.
            service.updateChunk(chunk);
         }
      } catch (final RemoteException remoteException) {
         remoteException.printStackTrace();

      }


   }

   @Override
   public void persistDownloadChunk(DownloadChunk chunk) {
      try {
         IDownloadManager service = this.remoteService;
         if (service != null) {
            service.addSegment(chunk);
         }
      } catch (final RemoteException remoteException) {
         remoteException.printStackTrace();

      }


   }

   @Override
   public void updateChunkCursor(int downloadInfo, int confirmationState, long chunkCount) {
      try {
         IDownloadManager service = this.remoteService;
         if (service != null) {
            // Arguments pass through in the same order to updateChunkProgress; nothing is checked
            // here.
            service.updateChunkProgress(downloadInfo, confirmationState, chunkCount);
         }
      } catch (RemoteException remoteException) {
         remoteException.printStackTrace();

      }

   }

   @Override
   public void updateSubChunkOffset(int downloadInfo, int confirmationState, int binaryType, long chunkCount) {

      try {
         IDownloadManager service = this.remoteService;
         if (service != null) {
            // The four arguments go in order to updateSegmentProgress.
            service.updateSegmentProgress(downloadInfo, confirmationState, binaryType, chunkCount);
         }

      } catch (RemoteException remoteException) {
         remoteException.printStackTrace();

      }

   }

   @Override
   public void updateSubChunkRetryCount(int downloadInfo, int confirmationState, int binaryType, int x) {
      try {
         IDownloadManager service = this.remoteService;
         if (service != null) {
            // The four arguments go in order to updateProgress.
            service.updateProgress(downloadInfo, confirmationState, binaryType, x);
         }
      } catch (RemoteException remoteException) {
         remoteException.printStackTrace();

      }

   }

   @Override
   public DownloadInfo updateStatus(int url, int sheetKey) {
      try {
         IDownloadManager service = this.remoteService;
         if (service != null) {
            // Returns the service's getDownloadInfoByPair result for the two ints, or null.
            return service.getDownloadInfoByPair(url, sheetKey);
         }
      } catch (final RemoteException remoteException) {
         remoteException.printStackTrace();

      }

      return null;

   }

   @Override
   public boolean updateDownloadInfo(DownloadInfo downloadInfo) {
      try {
         IDownloadManager service = this.remoteService;
         if (service != null) {
            // Returns the service's insertDownloadInfo result, or false when unbound or on
            // failure.
            return service.insertDownloadInfo(downloadInfo);
         }
      } catch (final RemoteException remoteException) {
         remoteException.printStackTrace();

      }

      return false;
   }

   /**
    * Does nothing: nothing is sent to the service.
    */
   public void syncDownloadInfo(int key) {
   }

   @Override
   public boolean deleteDownloadInfo(int key) {
      try {
         IDownloadManager service = this.remoteService;
         if (service != null) {
            // Returns the service's isTaskRunning result for the key; false when unbound, the same
            // value a failed call gives.
            return service.isTaskRunning(key);
         }
      } catch (final RemoteException remoteException) {
         remoteException.printStackTrace();

      }

      return false;

   }

   @Override
   public boolean deleteDownloadTaskData(int x) {
      try {
         IDownloadManager service = this.remoteService;
         if (service != null) {
            // Returns the service's isPaused result for the id, or false.
            return service.isPaused(x);
         }
      } catch (final RemoteException remoteException) {
         remoteException.printStackTrace();

      }

      return false;

   }

   @Override
   public void clearData() {
      try {
         IDownloadManager service = this.remoteService;
         if (service != null) {
            // Forwards to the service's pauseAll.
            service.pauseAll();
         }
      } catch (final RemoteException remoteException) {
         remoteException.printStackTrace();

      }


   }

   /**
    * Always null, so getSegments also returns null.
    */
   public ArrayList<SegmentRange> getCachedPages(int id) {
      return null;
   }

   @Override
   public boolean updateSegments(int first, Map<Long, SegmentRange> second) {
      // Always false; ranges are never sent to the service.
      return false;
   }

   @Override
   public Map<Long, SegmentRange> getSegmentMap(int key) {
      // Always null; this store holds no range map.
      return null;
   }

   @Override
   public DownloadInfo onDownloadPrepare(int sheetKey) {
      try {
         IDownloadManager service = this.remoteService;
         if (service != null) {
            // Returns the service's getCachedInfo result for the key, or null.
            return service.getCachedInfo(sheetKey);
         }
      } catch (final RemoteException remoteException) {
         remoteException.printStackTrace();

      }

      return null;

   }

   @Override
   public DownloadInfo onDownloadConnected(int url, long time, String extJson, String name) {
      try {
         IDownloadManager service = this.remoteService;
         if (service != null) {
            // All four arguments pass in order to findDownloadInfoByKey.
            return service.findDownloadInfoByKey(url, time, extJson, name);
         }
      } catch (final RemoteException remoteException) {
         remoteException.printStackTrace();
      }

      return null;

   }

   @Override
   public DownloadInfo onDownloadCompleted(int url, long segIdx) {
      try {
         IDownloadManager service = this.remoteService;
         if (service != null) {
            // Returns the service's findDownloadInfo result for the int and long, or null.
            return service.findDownloadInfo(url, segIdx);
         }
      } catch (final RemoteException remoteException) {
         remoteException.printStackTrace();

      }

      return null;

   }

   @Override
   public DownloadInfo onDownloadProgress(int timeout, long family) {

      try {
         IDownloadManager service = this.remoteService;
         if (service != null) {
            // Returns the service's getDownloadInfoWithTime result, or null.
            return service.getDownloadInfoWithTime(timeout, family);
         }
      } catch (final RemoteException remoteException) {
         remoteException.printStackTrace();

      }

      return null;

   }

   @Override
   public DownloadInfo onDownloadRetry(int fid) {
      try {
         IDownloadManager service = this.remoteService;
         if (service != null) {
            // Returns the service's getDownloadInfoByGroup result, or null.
            return service.getDownloadInfoByGroup(fid);
         }
      } catch (final RemoteException remoteException) {
         remoteException.printStackTrace();

      }

      return null;

   }

   @Override
   public DownloadInfo onDownloadPause(int width, long height) {
      try {
         IDownloadManager service = this.remoteService;
         if (service != null) {
            // Returns the service's getDownloadInfoForRange result for the two values, or null.
            return service.getDownloadInfoForRange(width, height);
         }
      } catch (final RemoteException remoteException) {
         remoteException.printStackTrace();

      }

      return null;


   }

   @Override
   public DownloadInfo onDownloadError(int url, long key) {
      try {
         IDownloadManager service = this.remoteService;
         if (service != null) {
            // Returns the service's getLatestInfo result, or null.
            return service.getLatestInfo(url, key);
         }
      } catch (final RemoteException remoteException) {
         remoteException.printStackTrace();

      }

      return null;

   }

   @Override
   public DownloadInfo onDownloadIntercept(int fid) {
      try {
         IDownloadManager service = this.remoteService;
         if (service != null) {
            // Returns the service's getCompletedInfo result, or null.
            return service.getCompletedInfo(fid);
         }
      } catch (final RemoteException remoteException) {
         remoteException.printStackTrace();

      }

      return null;

   }

   @Override
   public DownloadInfo onDownloadCancel(int fid) {
      try {
         IDownloadManager service = this.remoteService;
         if (service != null) {
            // Returns the service's getLastDownloadInfo result, or null.
            return service.getLastDownloadInfo(fid);
         }
      } catch (final RemoteException remoteException) {
         remoteException.printStackTrace();

      }

      return null;

   }

   @Override
   public boolean ensureInitialized() {
      try {
         IDownloadManager service = this.remoteService;
         if (service != null) {
            // Returns the service's isIdle result; false when unbound, the same value a failed
            // call gives.
            return service.isIdle();
         }
      } catch (final RemoteException remoteException) {
         remoteException.printStackTrace();
      }

      return false;

   }

   @Override
   public boolean isInitialized() {
      try {
         IDownloadManager service = this.remoteService;
         if (service != null) {
            // Returns the service's hasRunningTasks result; false when unbound or on failure.
            return service.hasRunningTasks();
         }
      } catch (final RemoteException remoteException) {
         remoteException.printStackTrace();
      }

      return false;
   }

   @Override
   public void putDownloadInfo(DownloadInfo downloadInfo) {
      try {
         IDownloadManager service = this.remoteService;
         if (service != null) {
            // Forwards the object to the service's updateDownloadInfo; the result is not reported
            // back.
            service.updateDownloadInfo(downloadInfo);
         }
      } catch (final RemoteException remoteException) {
         remoteException.printStackTrace();
      }

   }

   @Override
   public void putDownloadChunks(int expireTime, List<DownloadChunk> parts) {
      try {
         IDownloadManager service = this.remoteService;
         if (service != null) {
            // Passes the whole list to replaceSegments in one call, with the int as its first
            // argument.
            service.replaceSegments(expireTime, parts);
         }
      } catch (final RemoteException remoteException) {
         remoteException.printStackTrace();
      }

   }

   @Override
   public void syncDownloadChunks(int downloadId, List<DownloadChunk> segments) {
      try {
         IDownloadManager service = this.remoteService;
         if (service != null) {
            // Passes the id and the list to the service's updateSegments in one call.
            service.updateSegments(downloadId, segments);
         }
      } catch (final RemoteException remoteException) {
         remoteException.printStackTrace();
      }


   }

    /** The store of the download process keeps no ranges (see getSegmentMap): nothing to remove. */
    @Override
    public void removeSegments(int id) {
    }
}
