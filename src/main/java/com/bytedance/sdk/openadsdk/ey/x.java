package com.bytedance.sdk.openadsdk.ey;

import android.os.Looper;

import com.bytedance.sdk.component.utils.xz;
import com.bytedance.sdk.openadsdk.core.ag_2;
import com.bytedance.sdk.openadsdk.core.uy_2;
import com.common.decrypt_string;

public class x {
   public static boolean u() {
      return Looper.getMainLooper() == Looper.myLooper();
   }

   /**
    * Runs inline on the main thread; otherwise it posts to uy_2.ln(), so the task may run later.
    */
   public static void u(Runnable task) {
      if (Looper.getMainLooper() == Looper.myLooper()) {
         task.run();
      } else {
         uy_2.ln().post(task);
      }

   }

   public static void u(com.bytedance.sdk.component.dr.oe runnable) {
      com.bytedance.sdk.component.dr.lb.f(runnable);
   }

   public static void f(com.bytedance.sdk.component.dr.oe runnable) {
      com.bytedance.sdk.component.dr.lb.z(runnable);
   }

   /**
    * When ja() is true, the runnable always runs inline on the calling thread, whatever that
    * thread is.
    */
   public static void f(Runnable runnable) {
      boolean isUtm = ag_2.f().ja();
      String prefix = decrypt_string.decrypt(new int[]{61312, 227, 242, 229, 225, 244, 229, 160, 225, 228, 160, 201, 207, 160, 189, 160});
      String tag = decrypt_string.decrypt(new int[]{32021, 97, 125, 103, 112, 116, 113, 56, 101, 109, 103});
      xz.f(tag, prefix + isUtm);
      if (isUtm || Looper.getMainLooper() == Looper.myLooper()) {
         runnable.run();
      } else {
         uy_2.ln().post(runnable);
      }
   }
}
