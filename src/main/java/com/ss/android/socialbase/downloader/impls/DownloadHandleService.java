/*
 * Android service that turns start intents into download actions. Each start reads the intent's
 * action and an integer id extra. The action is matched against three decoded action strings, and
 * the match decides the step: run a task action for that id on the CPU executor, apply a task
 * action for it directly, or start the download service. The application context is registered
 * with DownloadManager2 in onCreate, before any intent is handled.
 */
package com.ss.android.socialbase.downloader.impls;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.downloader.DownloadManager2;
import com.ss.android.socialbase.downloader.impls.DownloadProcessRouter;

public class DownloadHandleService extends Service {
   private static final String TAG = "DownloadHandleService";

   @Override
   public IBinder onBind(Intent intent) {
      // Returning null means clients can only start this service, never bind to it.
      return null;
   }

   @Override
   public void onCreate() {
      super.onCreate();
      // Registered here so the DownloadManager2 calls made later in handleIntent have a context to
      // work with.
      DownloadManager2.setAppContext(this);
   }

   @Override
   public int onStartCommand(Intent intent, int flags, int startId) {
      super.onStartCommand(intent, flags, startId);
      this.handleIntent(intent);
      // START_NOT_STICKY
      return 2;
   }

   private void handleIntent(Intent intent) {
      if (intent == null) {
         return;
      }
      String action = intent.getAction();
      if (TextUtils.isEmpty(action)) {
         return;
      }
      int[] encoded = new int[]{44343, 82, 79, 67, 69, 86, 104, 83, 88, 64, 89, 91, 88, 86, 83, 104, 94, 83};
      // A missing extra yields the default 0, which is treated as no task and drops the whole
      // intent.
      final int id = intent.getIntExtra(decrypt_string.decrypt(encoded), 0);
      if (id == 0) {
         return;
      }
      encoded = new int[]{60168, 107, 103, 101, 38, 123, 123, 38, 105, 102, 108, 122, 103, 97, 108, 38, 108, 103, 127, 102, 100, 103, 105, 108, 109, 122, 38, 105, 107, 124, 97, 103, 102, 38, 76, 71, 95, 70, 68, 71, 73, 76, 87, 95, 73, 67, 77, 93, 88};
      if (action.equals(decrypt_string.decrypt(encoded))) {
         // This work runs off the calling thread. Any exception from the router is caught and
         // printed instead of being thrown into the executor.
         DownloadManager2.getCpuThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
               try {
                  DownloadProcessRouter repository = DownloadProcessRouter.getInstance();
                  repository.runTaskAction(id);
               } catch (Exception e) {
                  e.printStackTrace();
               }

            }
         });
      } else {
         encoded = new int[]{43020, 111, 99, 97, 34, 127, 127, 34, 109, 98, 104, 126, 99, 101, 104, 34, 104, 99, 123, 98, 96, 99, 109, 104, 105, 126, 34, 109, 111, 120, 101, 99, 98, 34, 92, 94, 67, 79, 73, 95, 95, 83, 66, 67, 88, 69, 74, 85};
         if (action.equals(decrypt_string.decrypt(encoded))) {
            // Unlike the branch above, this runs synchronously on the thread that delivered
            // onStartCommand.
            DownloadProcessRouter.getInstance().applyTaskAction(id);
         } else {
            encoded = new int[]{12542, 157, 145, 147, 208, 141, 141, 208, 159, 144, 154, 140, 145, 151, 154, 208, 154, 145, 137, 144, 146, 145, 159, 154, 155, 140, 208, 159, 157, 138, 151, 145, 144, 208, 179, 171, 178, 170, 183, 161, 174, 172, 177, 189, 187, 173, 173, 161, 176, 177, 170, 183, 184, 167};
            if (action.equals(decrypt_string.decrypt(encoded))) {
               // The id is not passed on here, but a nonzero id is still needed to reach this
               // branch.
               DownloadManager2.startDownloadService();
            }
         }
      }

   }
}
