package com.bytedance.sdk.openadsdk.core.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.device.RomInfo;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Holds a lazily created single instance behind double-checked locking on the volatile field.
 */
public class PermissionManager {

  private static final String TAG = "ci";

  /**
   * Holds the permission names treated as known, not ones actually granted. Membership only
   * decides whether a permission is reported as ABSENT or checked for real.
   */
  private final CopyOnWriteArraySet<String> grantedPermissions = new CopyOnWriteArraySet();
  private final List<WeakReference<PermissionListener>> weakListeners = new ArrayList(1);
  /**
   * Strong references keep each registered listener alive until results are dispatched, while
   * dispatch itself walks weakListeners.
   */
  private final List<PermissionListener> listeners = new ArrayList(1);
  private static volatile PermissionManager instance;

  private PermissionManager() {
    loadPermissions();
  }

  public static PermissionManager getInstance() {
    if (instance == null) {
      synchronized (PermissionManager.class) {
        if (instance == null) {
          instance = new PermissionManager();
        }
      }
    }
    return instance;
  }

  private void loadPermissions() {
    // API 28 and later use the app's own requested permissions; earlier releases collect every
    // Manifest.permission constant through reflection.
    if (Build.VERSION.SDK_INT >= 28) {
      loadRequestedPermissions();
    } else {
      // Collect every permission constant declared in Manifest.permission
      Field[] fields = Manifest.permission.class.getFields();
      String clazzName = decrypt_string.decrypt(new int[]{27570});
      for (Field field : fields) {
        String p = null;
        try {
          // Field.get ignores its object argument for static fields. If access fails, p stays null
          // and is added as null.
          p = (String) field.get(clazzName);
        } catch (IllegalAccessException e) {
          Log.e(TAG, decrypt_string.decrypt(new int[]{65054, 93, 113, 107, 114, 122, 62, 112, 113, 106, 62, 127, 125, 125, 123, 109, 109, 62, 120, 119, 123, 114, 122}), e);
        }
        grantedPermissions.add(p);
      }
    }
  }

  /**
   * A missing context, package manager or package info, or any exception, leaves the set as it is,
   * possibly empty, and then every permission is reported ABSENT.
   */
  private void loadRequestedPermissions(){
    Context mAppContext = AppContext.getContext();
    if(mAppContext == null){
      return;
    }
    PackageManager packageManager= null;
    try {
      packageManager = mAppContext.getPackageManager();
      String packageName = mAppContext.getPackageName();
      if (packageManager == null) {
        return;
      }
      PackageInfo packageInfo = packageManager.getPackageInfo(
              packageName, PackageManager.GET_PERMISSIONS);
      if(packageInfo==null){
        return;
      }
      String[] permissions = packageInfo.requestedPermissions;
      if (permissions == null || permissions.length == 0){
        return;
      }
      for (int i = 0; i < permissions.length; i++) {
        if(!TextUtils.isEmpty(permissions[i])){
          grantedPermissions.add(permissions[i]);
        }
      }
    } catch (Throwable e) {
      // ignored
    }
  }

  private synchronized void addListener(String[] perms, PermissionListener listener) {
    if (listener == null) {
      return;
    }

    // Pending permissions must be recorded on the listener before any result can reach it.
    listener.addPermissions(perms);

    listeners.add(listener);

    weakListeners.add(new WeakReference<>(listener));
  }

  private synchronized void removeListener(PermissionListener listener) {

    Iterator<WeakReference<PermissionListener>> iterator = weakListeners.iterator();
    while (iterator.hasNext()) {
      WeakReference<PermissionListener> weak = iterator.next();
      // Also prunes references whose listener has already been garbage-collected.
      if (weak.get() == listener || weak.get() == null) {
        iterator.remove();
      }
    }

    Iterator<PermissionListener> it = listeners.iterator();
    while (it.hasNext()) {
      PermissionListener lis = it.next();
      if (lis == listener) {
        it.remove();
      }
    }
  }

  public boolean hasPermission(Context context, String perm) {
    if (context == null) {
      return false;
    }
    // When RomInfo.isClassPresent() is true, both the app-op check and the standard grant check
    // must pass; otherwise only the standard check counts.
    if (RomInfo.isClassPresent()) {
      return (AppOpsChecker.checkPermission(context, perm) && PermissionHelper.checkPermission(context, perm) == PackageManager.PERMISSION_GRANTED);
    }
    return PermissionHelper.checkPermission(context, perm) == PackageManager.PERMISSION_GRANTED;
  }

  public synchronized void requestPermissions(Activity activity, String[] perms, PermissionListener listener) {
    if (activity == null) {
      return;
    }
    try {


      addListener(perms, listener);

      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
        dispatchWithoutM(activity, perms, listener);
      } else {
        List<String> needRequestPerms = collectUngranted(activity, perms, listener);
        if (needRequestPerms.isEmpty()) {

          // Nothing is left to ask the system for, and every permission has already been reported
          // through processResult, so the listener is dropped.
          removeListener(listener);

        } else {

          // Results reach listeners only if the activity's result callback is routed into
          // onRequestPermissionsResult.
          PermissionHelper.requestPermissions(activity, needRequestPerms.toArray(new String[needRequestPerms.size()]), 1);

        }
      }
    }catch (Throwable e){
      e.printStackTrace();
    }
  }

  /**
   * Checks each known permission directly and stops at the first result that finishes the
   * listener. Example: with perms {A, B} and A unknown, A goes in as ABSENT and leaves {B} with
   * false, then a granted B empties the set, posts onAllGranted and stops the loop.
   */
  private void dispatchWithoutM(Activity activity, String[] perms, PermissionListener listener) {
    boolean handled = false;
    for (String p : perms) {
      if (listener != null) {
        try {
          if (grantedPermissions.contains(p)) {
            if (PermissionHelper.checkPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
              handled = listener.processResult(p, PermissionResult.DENIED);
            } else {
              handled = listener.processResult(p, PermissionResult.GRANTED);
            }
          } else {
            handled = listener.processResult(p, PermissionResult.ABSENT);
          }
        } catch (Throwable e) {
          e.printStackTrace();
        }
        if (handled) {
          break;
        }
      }
    }

    removeListener(listener);
  }

  /**
   * Unknown permissions are reported ABSENT and known ones already held are reported GRANTED,
   * while the rest are returned for a system request. Return values are ignored, so a listener can
   * finish before any request is made.
   */
  private List<String> collectUngranted(Activity activity, String[] perms, PermissionListener listener) {
    List<String> needRequestPerms = new ArrayList<>(perms.length);
    for (String p : perms) {
      if (!grantedPermissions.contains(p)) {
        if (listener != null) {
          listener.processResult(p, PermissionResult.ABSENT);
        }
        continue;
      }
      if (!hasPermission(activity, p)) {
        needRequestPerms.add(p);
      } else {
        if (listener != null) {
          listener.processResult(p, PermissionResult.GRANTED);
        }
      }
    }
    return needRequestPerms;
  }

  /**
   * Overwrites entries of results in place before dispatching them.
   */
  public synchronized void onRequestPermissionsResult(Activity activity, String[] perms, int[] results) {

    try {
      // Permissions granted by the system but blocked by app ops are treated as denied
      ArrayList<Integer> indicesOfAppOpsDenied = new ArrayList<>(3);
      for (int i = 0, len = perms.length; i < len; i++) {
        String perm = perms[i];

        if (results[i] == PackageManager.PERMISSION_DENIED) {
        } else {

          // A system grant still counts as denied when the app-op check fails.
          if (RomInfo.isClassPresent()) {
            if (!AppOpsChecker.checkPermission(activity, perm)) {
              indicesOfAppOpsDenied.add(i);
            }
          }
        }
        // The index list grows across the outer loop and is reapplied on each pass; setting DENIED
        // again has no effect, so the final array is unchanged by the repetition.
        for (int j : indicesOfAppOpsDenied) {
          if (results[j] != PackageManager.PERMISSION_DENIED) {
            results[j] = PackageManager.PERMISSION_DENIED;
          }
        }

      }
      dispatchResults(perms, results, null);
    }catch (Throwable e){
      e.printStackTrace();
    }
  }

  /**
   * Limits len to the shorter array so mismatched lengths can't go out of range. Each live weak
   * listener is fed results in order until one finishes it, and cleared or finished listeners are
   * removed. Unfinished ones stay in weakListeners.
   */
  private void dispatchResults(String[] perms, int[] results, String[] settingsPermissions) {
    try {
      int len = perms.length;
      if (results.length < len) {
        len = results.length;
      }

      Iterator<WeakReference<PermissionListener>> weakIterator = weakListeners.iterator();

      while (weakIterator.hasNext()) {

        WeakReference<PermissionListener> weak = weakIterator.next();

        PermissionListener listener = weak.get();

        hasPermissionHandled:
        for (int i = 0; i < len; i++) {
          if (listener == null || listener.handleResult(perms[i], results[i])) {
            weakIterator.remove();
            break hasPermissionHandled;
          }
        }
      }

      // Drops every strong reference, so a listener left unfinished above survives only while its
      // caller still holds it.
      Iterator<PermissionListener> iterator = this.listeners.iterator();
      while (iterator.hasNext()) {
        iterator.next();
        iterator.remove();
      }
    }catch (Throwable e){
      e.printStackTrace();
    }
  }

}
