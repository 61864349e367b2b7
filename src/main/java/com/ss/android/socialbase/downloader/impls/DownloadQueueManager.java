/*
 * Download manager backed by a DownloadScheduler and the chunk thread pool from DownloadManager2.
 * All instances share one static scheduler, and each constructor call replaces it. saveTask wraps
 * a task in a DownloadTaskRunner and enqueues it. The lookup, cancel and progress methods pass a
 * task id through to that scheduler. The static helpers run batches of chunk work on the pool, and
 * pollQueuedTask pulls a submitted chunk back out of the pool's queue before a worker starts it.
 */
package com.ss.android.socialbase.downloader.impls;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.constants.DownloadStatus;
import com.ss.android.socialbase.downloader.download.DownloadScheduler;
import com.ss.android.socialbase.downloader.download.DownloadTaskRunner;
import com.ss.android.socialbase.downloader.downloader.DownloadManager2;
import com.ss.android.socialbase.downloader.logger.Logger2;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadTask;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;

public class DownloadQueueManager extends AbstractDownloadManager {
   /**
    * Because this is static, a new DownloadQueueManager discards the scheduler of any earlier
    * instance. saveTask and getAllTaskIds need it to exist already; the other methods check it for
    * null.
    */
   private static DownloadScheduler taskQueue;

   /**
    * Blocks until every callable has finished. When no chunk executor is available, the tasks are
    * not run at all and nothing is reported.
    */
   public static void invokeAllTasks(List<Callable<Object>> tasks) throws InterruptedException {
      ExecutorService executor = DownloadManager2.getChunkThreadExecutor();
      if (executor != null) {
         executor.invokeAll(tasks);
      }

   }

   /**
    * Returns the futures in the same order as the runnables. Unlike invokeAllTasks, this needs the
    * chunk executor to exist.
    */
   public static List<Future> submitAllTasks(List<Runnable> tasks) {
      ExecutorService executor = DownloadManager2.getChunkThreadExecutor();
      List<Future> futures = new ArrayList<>(tasks.size());
      Iterator<Runnable> iterator = tasks.iterator();

      while(iterator.hasNext()) {
         futures.add(executor.submit(iterator.next()));
      }

      return futures;
   }

   public DownloadQueueManager() {
      taskQueue = new DownloadScheduler();
   }

   // Takes the first of the given futures that is still waiting in the executor's queue out of it.
   public static Runnable pollQueuedTask(List<Future> futures) {
      if (futures != null && !futures.isEmpty()) {
         try {
            ExecutorService executor = DownloadManager2.getChunkThreadExecutor();
            // Only a ThreadPoolExecutor exposes its work queue. With any other executor, or an
            // empty queue, the method returns null.
            if (executor instanceof ThreadPoolExecutor) {
               Queue<Runnable> queue = ((ThreadPoolExecutor)executor).getQueue();
               if (queue != null && !queue.isEmpty()) {
                  Iterator<Future> iterator = futures.iterator();
                  Runnable found = null;

                  while(iterator.hasNext()) {
                     Future future = iterator.next();
                     // ThreadPoolExecutor.submit queues a FutureTask, which is itself a Runnable
                     // and is the future handed back. Removing it from the queue therefore
                     // unschedules it. A future already taken by a worker is no longer queued and
                     // is skipped.
                     if (future instanceof Runnable && queue.remove(future)) {
                        found = (Runnable)future;
                        break;
                     }
                  }

                  if (found != null) {
                     // The future is also dropped from the caller's list. Example: with futures
                     // [a, b, c] where a is running and b is still queued, b is returned and the
                     // list becomes [a, c].
                     futures.remove(found);
                     return found;
                  }
                  return null;
               }
            }
         } catch (Throwable e) {
            // Any failure, including one from the executor lookup, is logged and ends in the null
            // result below.
            String message = decrypt_string.decrypt(new int[]{14074, 157, 159, 142, 175, 148, 137, 142, 155, 136, 142, 159, 158, 174, 155, 137, 145, 210, 211, 218, 159, 136, 136, 149, 136, 192, 218}) + e.toString();
            Logger2.error(decrypt_string.decrypt(new int[]{25444, 32, 1, 2, 5, 17, 8, 16, 32, 11, 19, 10, 8, 11, 5, 0, 33, 10, 3, 13, 10, 1}), message);
         }
      }

      return null;
   }

   @Override
   public boolean hasTaskRecord(int id) {
      DownloadScheduler scheduler = taskQueue;
      if (scheduler == null) {
         return false;
      } else if (!scheduler.isRunning(id)) {
         return false;
      } else {
         DownloadInfo info = this.getDownloadInfo(id);
         if (info == null) {
            return false;
         } else if (!DownloadStatus.isDownloading(info.getStatus())) {
            this.removeTaskRecord(id);
            return false;
         } else {
            return true;
         }
      }
   }

   @Override
   public void insertRecord(DownloadTaskRunner runner) {
      DownloadScheduler scheduler = taskQueue;
      if (scheduler == null) {
         return;
      }
      scheduler.remove(runner);
   }

   @Override
   public void saveTask(int id, DownloadTask task) {
      if (task != null) {
         String message = decrypt_string.decrypt(new int[]{20252, 111, 104, 125, 110, 104, 60, 120, 115, 88, 115, 107, 114, 112, 115, 125, 120, 60, 122, 115, 110, 60, 104, 125, 111, 119, 60, 38, 60}) + id;
         Logger2.debug(decrypt_string.decrypt(new int[]{6858, 142, 165, 189, 164, 166, 165, 171, 174, 158, 171, 185, 161}), message);
         // The runner is given this manager's mainHandler along with the task.
         DownloadTaskRunner runner = new DownloadTaskRunner(task, this.mainHandler);
         // This needs the constructor to have created the scheduler; the log line above runs first
         // even so.
         taskQueue.enqueue(runner);
      }

   }

   @Override
   public void removeTaskRecord(int id) {
      DownloadScheduler scheduler = taskQueue;
      if (scheduler != null) {
         scheduler.cancel(id);
      }
   }

   @Override
   protected DownloadTaskRunner getTaskRecord(int id) {
      DownloadScheduler scheduler = taskQueue;
      return scheduler == null ? null : scheduler.pollTask(id);
   }

   @Override
   public List<Integer> getAllTaskIds() {
      return taskQueue.getTaskIds();
   }

   @Override
   public void saveThrottleNetSpeed(int id, long speed) {
      DownloadScheduler scheduler = taskQueue;
      if (scheduler != null) {
         // The throttled speed value for the id is handed to the scheduler's updateProgress.
         scheduler.updateProgress(id, speed);
      }
   }
}
