/*
 * Chooses which of two load callbacks becomes the result: the loaded callback, or a fallback that
 * is used once the request has finished. Three kinds of event feed tryDispatch: run, after the
 * delay posted by scheduleTimeout; markRequestFinished; and markTimeout or start, which close the
 * wait. The first dispatch wins through the finished flag, prepares its callback on the main
 * thread and calls onShow on the other callback. If no callback exists when the wait closes, the
 * listener gets the stored error instead.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.flow;

import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.component.utils.ThreadUtils;
import com.bykv.vk.openvk.component.video.net.NetUtils;
import com.bytedance.sdk.component.utils.ThreadUtils;
import com.bytedance.sdk.openadsdk.core.settings2.GlobalConfig;
import com.common.decrypt_string;

import java.util.concurrent.atomic.AtomicBoolean;

public class LoadTimeoutRunner implements Runnable {

   /**
    * Set by the first dispatch or error, so at most one onPrepare or onError ever happens.
    */
   private final AtomicBoolean finished = new AtomicBoolean(false);
   /**
    * Set when the delayed run fires; it lets a finished request use the fallback before the wait
    * closes.
    */
   private final AtomicBoolean started = new AtomicBoolean(false);
   private final AtomicBoolean listenerReady = new AtomicBoolean(false);
   private final AtomicBoolean requestFinished = new AtomicBoolean(false);
   /**
    * Once true, a loaded callback is dispatched at once, and a finished request either falls back
    * or reports the error.
    */
   private final AtomicBoolean timeoutDone = new AtomicBoolean(false);
   private GlobalConfig.ControlConfig loadParams;
   private BaseRewardLoader.LoadCallback loadedCallback;
   private LoadListener listener;
   private BaseRewardLoader.LoadCallback fallbackCallback;
   private int errorCode;
   private String message;
   /**
    * Type of the winning dispatch: 1 for loaded, 2 for fallback, and -1 until one wins.
    */
   private int resultType = -1;

   public LoadTimeoutRunner(GlobalConfig.ControlConfig controlConfig) {
      this.loadParams = controlConfig;
   }

   public void setLoadedCallback(BaseRewardLoader.LoadCallback loadedCallback) {
      LogUtils.d(decrypt_string.decrypt(new int[]{42485, 182, 154, 152, 133, 148, 135, 144, 180, 145, 186, 151, 159, 144, 150, 129}), decrypt_string.decrypt(new int[]{59944, 79, 77, 92, 8, 70, 77, 92, 95, 71, 90, 67}));
      this.loadedCallback = loadedCallback;
   }

   public void setFallbackCallback(BaseRewardLoader.LoadCallback fallbackCallback) {
      LogUtils.d(decrypt_string.decrypt(new int[]{54071, 116, 88, 90, 71, 86, 69, 82, 118, 83, 120, 85, 93, 82, 84, 67}), decrypt_string.decrypt(new int[]{50563, 228, 230, 247, 163, 224, 226, 224, 235, 230, 231}));
      this.fallbackCallback = fallbackCallback;
   }

   /**
    * Closes the wait like markTimeout, but first stores the listener and the error used when no
    * callback is available.
    */
   public void start(LoadListener loadListener, int errorCode, String message) {
      LogUtils.d(decrypt_string.decrypt(new int[]{54918, 197, 233, 235, 246, 231, 244, 227, 199, 226, 201, 228, 236, 227, 229, 242}), decrypt_string.decrypt(new int[]{60660, 154, 145, 128, 131, 155, 134, 159, 212, 145, 134, 134, 155, 134}));
      this.listener = loadListener;
      this.errorCode = errorCode;
      this.message = message;
      listenerReady.set(true);
      timeoutDone.set(true);
      tryDispatch();
   }

   public void scheduleTimeout() {
      LogUtils.d(decrypt_string.decrypt(new int[]{61664, 163, 143, 141, 144, 129, 146, 133, 161, 132, 175, 130, 138, 133, 131, 148}), decrypt_string.decrypt(new int[]{26832, 163, 164, 177, 162, 164}));
      // The delay is the config's getPriority value in milliseconds, posted on the main handler.
      // Branches that close the wait remove it.
      ThreadUtils.getMainHandler().postDelayed(this, loadParams.getPriority());
   }

   @Override
   public void run() {
      LogUtils.d(decrypt_string.decrypt(new int[]{27792, 211, 255, 253, 224, 241, 226, 245, 209, 244, 223, 242, 250, 245, 243, 228}), decrypt_string.decrypt(new int[]{61341, 233, 244, 240, 248, 242, 232, 233}));
      this.started.set(true);
      tryDispatch();
   }

   /**
    * Example: the request finishes with only a fallback set, then the delay fires. Both started
    * and requestFinished hold, so the fallback wins as type 2. A later markTimeout with a loaded
    * callback set dispatches type 1, which loses and only gets onShow. Setting a callback does not
    * itself call tryDispatch.
    */
   public void tryDispatch() {
      if (timeoutDone.get()) {
         if (loadedCallback != null) {
            ThreadUtils.getMainHandler().removeCallbacks(this);
            dispatchResult(loadedCallback, 1);
         } else if (requestFinished.get()) {
            ThreadUtils.getMainHandler().removeCallbacks(this);
            if (fallbackCallback != null) {
               dispatchResult(fallbackCallback, 2);
            } else if (listener != null && finished.compareAndSet(false, true)) {
               listener.onError(errorCode, message);
            }
         }
      } else if (started.get() && requestFinished.get()) {
         if (fallbackCallback != null) {
            dispatchResult(fallbackCallback, 2);
         }
      }
   }

   // Delivers only the first result on the main thread; the other callback gets onShow
   private void dispatchResult(BaseRewardLoader.LoadCallback callback, int type) {
      if (this.finished.compareAndSet(false, true)) {
         String builder = decrypt_string.decrypt(new int[]{60254, 50, 49, 63, 58, 10, 39, 46, 59, 100}) + type;
         LogUtils.d(decrypt_string.decrypt(new int[]{56388, 7, 43, 41, 52, 37, 54, 33, 5, 32, 11, 38, 46, 33, 39, 48}), builder);
         resultType = type;
         // onPrepare runs inline when already on the main thread; otherwise it is posted and may
         // run after this method returns.
         if (NetUtils.isMainThread()) {
            callback.onPrepare();
         } else {
            ThreadUtils.getMainHandler()
                    .post(new Runnable() {
                       @Override
                       public void run() {
                          callback.onPrepare();
                       }
                    });
         }
         if (type == 1 && fallbackCallback != null) {
            fallbackCallback.onShow();
         }
         if (type == 2 && loadedCallback != null) {
            loadedCallback.onShow();
         }
      } else if (type != resultType) {
         // A later dispatch of the losing type only shows; a repeat of the winning type does
         // nothing.
         callback.onShow();
      }
   }

   public void markRequestFinished() {
      requestFinished.set(true);
      tryDispatch();
   }

   public void markTimeout() {
      timeoutDone.set(true);
      tryDispatch();
   }
}
