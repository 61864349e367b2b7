/*
 * Tracks the permissions still outstanding for one request and turns each outcome into a callback
 * posted to the main thread. addPermissions fills the set before any result arrives. Each
 * processResult removes its permission and returns true once the listener is finished, either
 * because the set is now empty or because a denial ended the request. Callers use that return
 * value to stop feeding results.
 */
package com.bytedance.sdk.openadsdk.core.permission;

import android.content.pm.PackageManager;
import android.util.Log;

import com.bytedance.sdk.component.utils.ThreadUtils;
import com.common.decrypt_string;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public abstract class PermissionListener {

  private static final String TAG = "ln";

  private final Set<String> permissions = new HashSet<>(1);

  /**
   * Always returns true, so the ABSENT branch of processResult never reports a denial and treats
   * an undeclared permission like a granted one.
   */
  public boolean logPermission(final String permission) {
    synchronized (this) {
      Log.d(TAG, decrypt_string.decrypt(new int[]{57987, 211, 230, 241, 238, 234, 240, 240, 234, 236, 237, 163, 237, 236, 247, 163, 229, 236, 246, 237, 231, 185, 163}) + permission);
      return true;
    }
  }

  protected final synchronized boolean handleResult(String permission, int result) {
    if (result == PackageManager.PERMISSION_GRANTED) {
      return processResult(permission, PermissionResult.GRANTED);
    } else {
      return processResult(permission, PermissionResult.DENIED);
    }
  }

  /**
   * Returns true once a callback has been posted that ends this listener's request. Callbacks are
   * posted rather than called, so they run on the main thread and outside this lock.
   */
  protected final synchronized boolean processResult(final String permission, PermissionResult result) {
    // Removing first is what lets the emptiness checks below detect the last outstanding
    // permission; a permission never added is simply ignored here.
    permissions.remove(permission);
    switch (result) {
      case GRANTED:
        // Example: with {A, B} pending, GRANTED for A leaves {B} and returns false, then GRANTED
        // for B empties the set, posts onAllGranted and returns true.
        if (permissions.isEmpty()) {
          ThreadUtils.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
              onAllGranted();
            }
          });
          return true;
        }
        return false;
      case ABSENT:
        if (!logPermission(permission)) {
          ThreadUtils.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
              onPermissionDenied(permission);
            }
          });
          return true;
        } else {
          if (permissions.isEmpty()) {
            ThreadUtils.getMainHandler().post(new Runnable() {
              @Override
              public void run() {
                onAllGranted();
              }
            });
            return true;
          } else {
            return false;
          }
        }
      // A single denial ends the request even while other permissions are still pending.
      case DENIED:
        ThreadUtils.getMainHandler().post(new Runnable() {
          @Override
          public void run() {
            onPermissionDenied(permission);
          }
        });
        return true;
      default:
        return false;
    }
  }

  protected final synchronized void addPermissions(String[] perms) {
    Collections.addAll(this.permissions, perms);
  }

  public abstract void onAllGranted();

  public abstract void onPermissionDenied(String permission);


}
