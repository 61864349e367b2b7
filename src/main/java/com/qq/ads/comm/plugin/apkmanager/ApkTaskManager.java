/*
 * Wraps the context's ApkTaskDatabase with operations that look up APK download tasks, write
 * values and status codes onto them, and save them. A status change is written in two places: the
 * shared ApkStatusManager entry keyed by the task's referer, and the task's progress, which
 * saveTaskStatus saves to the store. setTaskStatus then reports the task, cancelTaskNotification
 * cancels its notification, and installOrLaunchTask either records a finished download or starts a
 * service for the task. Failures inside these operations are caught and returned as false.
 */
package com.qq.ads.comm.plugin.apkmanager;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.apkmanager.helper.ApkFiles;
import com.qq.e.comm.plugin.apkmanager.helper.ApkReporter;
import com.qq.e.comm.plugin.apkmanager.status.ApkStatusManager;
import com.qq.e.comm.plugin.apkmanager.status.ApkStatusUtil;
import com.qq.e.comm.plugin.notification.NotificationUtil;
import com.qq.ads.comm.plugin.util.Logger2;

import java.util.Iterator;
import java.util.List;

class ApkTaskManager
{
  private final Context context;
  /**
   * Comes from ApkTaskDatabase.getInstance(context), and every lookup and save in this class goes
   * through it.
   */
  private final ApkTaskDatabase taskStore;
  
  ApkTaskManager(Context paramContext)
  {
    context = paramContext;
    taskStore = ApkTaskDatabase.getInstance(paramContext);
  }
  
  /**
   * Writes one long and one int under fixed keys, then saves the task through storeView in a
   * single saveTask call, so both values land in the same write.
   */
  private void putTaskValues(ApkDownloadTask task, ApkTaskDatabase storeView, int intValue, long longValue)
  {
    String longKey = decrypt_string.decrypt(new int[]{1571, 87, 76, 87, 66, 79, 112, 74, 89, 70});
    task.putLong(longKey, longValue);
    
    String intKey = decrypt_string.decrypt(new int[]{47020, 220, 222, 195, 203, 222, 201, 223, 223});
    task.putInt(intKey, intValue);
    storeView.saveTask(task);
  }
  
  /**
   * The value is put on the task before saveTaskStatus runs, so its one save stores both the value
   * and the new status.
   */
  private void applyTaskStatus(ApkDownloadTask task, int status, int value)
  {
    String valueKey = decrypt_string.decrypt(new int[]{65040, 125, 113, 126, 101, 113, 124, 64, 113, 101, 99, 117});
    task.putInt(valueKey, value);
    saveTaskStatus(task, status);
  }
  
  /**
   * The status goes into the task's progress before saving so the stored task carries it; the
   * task's status field holds its row key, which saveTask matches.
   */
  private void saveTaskStatus(ApkDownloadTask task, int newStatus)
  {
    task.setProgress(newStatus);
    taskStore.saveTask(task);
  }
  
  int getTaskIndex(ApkDownloadTask task)
  {
    return taskStore.insertTask(task);
  }
  
  public ApkDownloadTask getTaskById(int taskId)
  {
    return taskStore.findById(taskId);
  }
  
  public ApkDownloadTask getTaskByName(String taskName)
  {
    return taskStore.findByKey(taskName);
  }
  
  public List<ApkDownloadTask> getAllTasks()
  {
    return taskStore.queryAll();
  }
  
  boolean setTaskStatusById(int taskId, int value)
  {
    return setTaskStatus(taskStore.findById(taskId), value);
  }
  
  /**
   * Returns false both when no task has taskId and when the write throws; only the thrown case is
   * logged.
   */
  boolean putTaskValuesById(int taskId, int intValue, long longValue)
  {
    try
    {
      ApkDownloadTask task = taskStore.findById(taskId);
      if (task != null)
      {
        putTaskValues(task, taskStore, intValue, longValue);
        return true;
      }
      return false;
    }
    catch (Throwable e)
    {
      String message = decrypt_string.decrypt(new int[]{6061, 216, 221, 201, 204, 217, 200, 253, 223, 194, 202, 223, 200, 222, 222, 141, 200, 223, 223});
      Logger2.logException(message, e);
    }
    return false;
  }
  
  /**
   * Uses status 32. The manager entry keyed by the referer is set first, then the task is saved
   * and reported with code 1100908. Returns false for a null task, or after logging any thrown
   * error.
   */
  public boolean setTaskStatus(ApkDownloadTask task, int value)
  {
    if (task == null) {
      return false;
    }
    try
    {
      int status = 32;
      ApkStatusManager.getInstance().setStatus(task.getReferer(), status);
      applyTaskStatus(task, status, value);
      ApkReporter.reportTaskStatus(1100908, task);
      return true;
    }
    catch (Throwable e)
    {
      String message = decrypt_string.decrypt(new int[]{59131, 139, 154, 142, 136, 158, 175, 154, 136, 144, 219, 158, 137, 137});
      Logger2.logException(message, e);
    }
    return false;
  }
  
  boolean cancelTaskNotification(ApkDownloadTask task, boolean deleteFiles)
  {
    if (task == null) {
      return false;
    }
    try
    {
      // Status 64 is set on the manager and saved on the task before the notification is touched,
      // so a throw during cancellation leaves the status saved but returns false.
      int newStatus = 64;
      ApkStatusManager.getInstance().setStatus(task.getReferer(), newStatus);
      saveTaskStatus(task, newStatus);
      
      // The notification is identified by a tag and an id stored on the task
      String tagKey = decrypt_string.decrypt(new int[]{40615, 201, 200, 211, 206, 193, 222, 243, 198, 192});
      // The tag and id read here must match the ones the notification was posted with, or cancel
      // has no effect.
      String notificationTag = task.getString(tagKey);
      
      String idKey = decrypt_string.decrypt(new int[]{59951, 65, 64, 91, 70, 73, 86, 102, 75});
      int notificationId = task.getInt(idKey);
      
      NotificationManager manager = NotificationUtil.getNotificationManager(context);
      // A null manager skips the cancel but the method still returns true.
      if (manager != null) {
        manager.cancel(notificationTag, notificationId);
      }
      // Cached files are removed only when deleteFiles is true.
      if (deleteFiles) {
        ApkFiles.deleteCachedFiles(task);
      }
      return true;
    }
    catch (Throwable localThrowable)
    {
      return false;
    }
  }
  
  boolean setTaskStatusByName(String taskName, int value)
  {
    return setTaskStatus(taskStore.findByKey(taskName), value);
  }
  
  int updateIntField(String fieldName, int value)
  {
    return taskStore.updateIntField(fieldName, value);
  }
  
  /**
   * Returns the store's list as is when it is null or empty. Otherwise it removes, in place, each
   * task whose APK file check fails; for example, three active tasks with one missing file give a
   * list of two.
   */
  List<ApkDownloadTask> getFilteredTasks()
  {
    List<ApkDownloadTask> tasks = taskStore.queryAllActive();
    if ((tasks == null) || (tasks.size() <= 0)) {
      return tasks;
    }
    // Drop tasks whose APK file is no longer present
    Iterator<ApkDownloadTask> iterator = tasks.iterator();
    for (;;)
    {
      if (!iterator.hasNext()) {
        break;
      }
      ApkDownloadTask task = iterator.next();
      if (!ApkFiles.apkFileExists(task)) {
        iterator.remove();
      }
    }
    return tasks;
  }
  
  boolean removeTaskById(int taskId)
  {
    ApkDownloadTask task = taskStore.findByTaskKey(taskId);
    return installOrLaunchTask(task);
  }
  
  boolean installOrLaunchTask(ApkDownloadTask task)
  {
    // A progress of 8 counts as already handled, so the method returns false.
    if (task == null || task.getProgress() == 8) {
      return false;
    }
    try
    {
      // When the manager reports the referer as downloaded, progress 8 is saved, so a second call
      // returns false. Otherwise status 128 is set on the manager and the task, a service is
      // started if an intent is built, and code 1100909 is reported. In that branch the task is
      // not saved here.
      if (ApkStatusUtil.isDownloaded(ApkStatusManager.getInstance().getStatus(context, task.getReferer())))
      {
        saveTaskStatus(task, 8);
      }
      else
      {
        ApkStatusManager.getInstance().setStatus(task.getReferer(), 128);
        
        task.setStatus(128);
        Intent launchIntent = IntentHelper.newTaskIntent(context, task);
        if (launchIntent != null) {
          context.startService(launchIntent);
        }
        ApkReporter.reportTaskStatus(1100909, task);
      }
      return true;
    }
    catch (Throwable localThrowable)
    {
      return false;
    }
  }
  
  boolean installTaskByName(String taskName)
  {
    ApkDownloadTask task = taskStore.findByKey(taskName);
    return installOrLaunchTask(task);
  }
  
  int addTask(ApkDownloadTask task)
  {
    return taskStore.saveTask(task);
  }
  
  List<ApkDownloadTask> getTaskList()
  {
    return taskStore.queryAllPending();
  }
  
  List<ApkDownloadTask> getCompletedTasks()
  {
    return taskStore.queryAllFinished();
  }
}
