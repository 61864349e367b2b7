/*
 * Makes log sending wait until this process holds an exclusive lock on a file in the cache
 * directory. state moves from 0 (idle or failed) to 1 (acquiring) to 2 (held). The lock is taken
 * on a new background thread because FileChannel.lock blocks while another process holds it.
 * LogSendHandler calls isReady for each message and treats any state other than 2 as not ready.
 */
package com.efs.sdk.base.core.dispatch;

import android.content.Context;

import com.common.decrypt_string;
import com.efs.sdk.base.core.controller.ControllerCenter;
import com.efs.sdk.base.core.util.CacheFileUtil;
import com.efs.sdk.base.core.util.Log;
import com.efs.sdk.base.core.util.ProcessUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

public final class ProcessFileLock {
  /**
   * volatile, so a value written by the acquiring thread is seen by isReady callers on other
   * threads.
   */
  volatile int state = 0;
  /**
   * Holds the most recently acquired lock; nothing here releases it.
   */
  static FileLock lock;

  public static final class ProcessFileLockHolder {
    private static final ProcessFileLock instance = new ProcessFileLock();

    public static ProcessFileLock getInstance() {
      return instance;
    }
  }

  /**
   * Acquisition starts when the singleton is first requested, which reads the app context from the
   * global env struct.
   */
  private ProcessFileLock() {
    acquireLock(ControllerCenter.getGlobalEnvStruct().mAppContext);
  }

  /**
   * While state is 1, this returns false without a new attempt. At 0 it starts an attempt and
   * still returns false, so success shows up only on a later call.
   */
  public final boolean isReady() {
    if (state == 2) {
      return true;
    } else if (state == 0) {
      acquireLock(ControllerCenter.getGlobalEnvStruct().mAppContext);
    }
    return false;
  }

  private void acquireLock(final Context context) {
    // The state write and the thread start happen under the instance monitor.
    synchronized (this) {
      String tag = decrypt_string.decrypt(new int[]{27041,196,199,210,143,210,196,207,197,254,205,206,198});
      Log.w(tag, decrypt_string.decrypt(new int[]{23977,221,219,208,239,192,197,204,229,198,202,194,137,218,221,200,219,221,136,137}));
      state = 1;
      new Thread(new Runnable() {
        @Override
        public final void run() {
          try {
            File logDir = CacheFileUtil.getCacheDir(context);
            if (!logDir.exists()) {
              logDir.mkdirs();
            }
            String lockName = logDir.getPath() + File.separator + decrypt_string.decrypt(new int[]{24833,114,100,111,101,109,110,98,106});
            File lockFile = new File(lockName);
            if (!lockFile.exists()) {
              lockFile.createNewFile();
            }
            boolean valid = false;
            // channel.lock blocks until this process gets the exclusive lock; if the returned lock
            // is not valid, the loop opens a new stream and tries again.
            while (!valid) {
              FileOutputStream fout = new FileOutputStream(lockFile);
              FileChannel channel = fout.getChannel();
              lock = channel.lock();
              valid = lock.isValid();
            }
            String tag = decrypt_string.decrypt(new int[]{21860, 1, 2, 23, 74, 23, 1, 10, 0, 59, 8, 11, 3});
            Log.w(tag, new StringBuilder(decrypt_string.decrypt(new int[]{44538, 142, 136, 131, 188, 147, 150, 159, 182, 149, 153, 145, 218, 137, 159, 148, 158, 150, 149, 153, 145, 218, 137, 143, 153, 159, 137, 137, 219, 218, 138, 136, 149, 153, 159, 137, 137, 148, 155, 151, 159, 192, 218})).append(ProcessUtil.getCurrentProcessName()).toString());
            state = 2;
          } catch (Exception e) {
            String tag = decrypt_string.decrypt(new int[]{21860, 1, 2, 23, 74, 23, 1, 10, 0, 59, 8, 11, 3});
            Log.w(tag, new StringBuilder(decrypt_string.decrypt(new int[]{1187, 215, 209, 218, 229, 202, 207, 198, 239, 204, 192, 200, 131, 197, 194, 202, 207, 130, 131})).append(e.getMessage()).toString());
            state = 0;
          }
        }
      }).start();
    }
  }
}
