package com.bytedance.sdk.openadsdk.ey;

import android.os.Looper;

import com.bytedance.sdk.component.thread.NamedRunnable;
import com.bytedance.sdk.component.thread.TaskExecutor;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.component.utils.ThreadUtils;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.common.decrypt_string;

public class MainThreadUtils {
   public static boolean isMainThread() {
      return Looper.getMainLooper() == Looper.myLooper();
   }

   /**
    * Runs inline on the main thread; otherwise it posts to the main handler, so the task may run later.
    */
   public static void runOnMainThread(Runnable task) {
      if (Looper.getMainLooper() == Looper.myLooper()) {
         task.run();
      } else {
         ThreadUtils.getMainHandler().post(task);
      }

   }

   public static void execute(NamedRunnable runnable) {
      TaskExecutor.execute(runnable);
   }

   public static void executeOnPool(NamedRunnable runnable) {
      TaskExecutor.getPool().execute(runnable);
   }

   /**
    * When isRunOnCallerThread() is true, the runnable always runs inline on the calling thread, whatever that
    * thread is.
    */
   public static void runOnMainOrCallerThread(Runnable runnable) {
      boolean isUtm = AppContext.getSettings().isRunOnCallerThread();
      String prefix = decrypt_string.decrypt(new int[]{61312, 227, 242, 229, 225, 244, 229, 160, 225, 228, 160, 201, 207, 160, 189, 160});
      String tag = decrypt_string.decrypt(new int[]{32021, 97, 125, 103, 112, 116, 113, 56, 101, 109, 103});
      LogUtils.d(tag, prefix + isUtm);
      if (isUtm || Looper.getMainLooper() == Looper.myLooper()) {
         runnable.run();
      } else {
         ThreadUtils.getMainHandler().post(runnable);
      }
   }
}
