/*
 * Wraps a JSONObject and fills it through chained put methods, each storing one value, list or map
 * under a key returned by decrypt_string.decrypt. buildCrashReport creates a fresh instance and
 * records a throwable's formatted stack trace, build time, crash time, process name, thread name
 * and thread info. ProcessInfoUtils also adds memory info by writing into the underlying object
 * directly. Most writes catch their own exceptions, so a failed entry is simply absent and the
 * chained method still returns this instance. toJson returns the live field rather than a copy, so
 * later puts stay visible to anyone already holding it.
 */
package com.bytedance.filecache.config;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.report.params.ActivityTracker;
import com.bytedance.diagnostics.process.LogUtils;
import com.bytedance.diagnostics.process.ProcessInfoUtils;
import com.bytedance.diagnostics.process.StackTraceFormatter;
import com.common.decrypt_string;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventParams
{
  /**
   * Target of every write; the one-argument constructor adopts the caller's object as is, so
   * writes here change that object too.
   */
  protected JSONObject params;

  public EventParams()
  {
    this.params = new JSONObject();
  }

  public EventParams(JSONObject params)
  {
    this.params = params;
  }

  public static EventParams buildCrashReport(long timeMill, Context context, Thread thread, Throwable throwable)
  {
    // Zero means no crash time was given, and the current clock is used instead.
    if (timeMill == 0L)
      timeMill = System.currentTimeMillis();
    EventParams eventParams = new EventParams();
    eventParams.put(decrypt_string.decrypt(new int[] { 56249, 208, 202, 243, 216, 207, 216 }), Integer.valueOf(1));
    eventParams.put(decrypt_string.decrypt(new int[] { 22257, 148, 135, 148, 159, 133, 174, 133, 136, 129, 148 }), decrypt_string.decrypt(new int[] { 6998, 60, 55, 32, 55, 9, 53, 36, 55, 37, 62 }));

    // Read from the clock at build time, independent of timeMill, so the two stored times differ
    // whenever the caller passed an earlier crash time.
    eventParams.put(decrypt_string.decrypt(new int[] { 36539, 207, 210, 214, 222, 200, 207, 218, 214, 203 }), Long.valueOf(System.currentTimeMillis()));
    String stackTraceString = StackTraceFormatter.formatStackTrace(throwable);
    eventParams.put(decrypt_string.decrypt(new int[] { 43215, 171, 174, 187, 174 }), stackTraceString);
    boolean isMainThread = StackTraceFormatter.isMainThread(throwable);
    eventParams.put(decrypt_string.decrypt(new int[] { 64183, 222, 196, 248, 248, 250 }), Boolean.valueOf(isMainThread));
    eventParams.put(decrypt_string.decrypt(new int[] { 45548, 143, 158, 141, 159, 132, 179, 152, 133, 129, 137 }), Long.valueOf(timeMill));

    String processName = ProcessInfoUtils.getProcessName(context);
    eventParams.put(decrypt_string.decrypt(new int[] { 12134, 22, 20, 9, 5, 3, 21, 21, 57, 8, 7, 11, 3 }), processName);
    // The marker is written only for a non-main process; main-process reports lack the key
    // entirely rather than carrying 0.
    if (!ProcessInfoUtils.isMainProcess(context))
    {
      eventParams.put(decrypt_string.decrypt(new int[] { 7392, 146, 133, 141, 143, 148, 133, 191, 144, 146, 143, 131, 133, 147, 147 }), Integer.valueOf(1));
    }
    // appendMemoryInfo receives the underlying object itself, so whatever it adds lands in this
    // report without passing through put.
    ProcessInfoUtils.appendMemoryInfo(context, eventParams.toJson());

    // A null thread skips the thread-name key, but buildThreadInfo is still called below with
    // null.
    String threadName = thread == null ? null : thread.getName();
    if (null != threadName)
      eventParams.put(decrypt_string.decrypt(new int[] { 52725, 150, 135, 148, 134, 157, 170, 129, 157, 135, 144, 148, 145, 170, 155, 148, 152, 144 }), threadName);

    JSONObject threadInfo = StackTraceFormatter.buildThreadInfo(threadName);
    eventParams.put(decrypt_string.decrypt(new int[] { 7766, 55, 58, 58, 9, 34, 62, 36, 51, 55, 50, 9, 37, 34, 55, 53, 61, 37 }), threadInfo);

    return eventParams;
  }

  public JSONObject toJson()
  {
    return this.params;
  }

  public EventParams putItem(DeviceInfo item)
  {
    // A null item throws here, before anything is stored.
    JSONObject obj = item.toJson();
    put(decrypt_string.decrypt(new int[] { 36443, 51, 62, 58, 63, 62, 41 }), obj);
    return this;
  }

  public EventParams putTime(long time)
  {

    String TIME_NAME = decrypt_string.decrypt(new int[] { 62647, 196, 195, 214, 197, 195, 232, 195, 222, 218, 210 });

    try
    {
      put(TIME_NAME, Long.valueOf(time));
    } catch (Exception e) {
      e.printStackTrace();
      return this;
    }

    // The pattern is passed to SimpleDateFormat with the default locale; if construction or
    // formatting throws, the method returns with only the numeric time stored.
    String format =  decrypt_string.decrypt(new int[] { 27655, 126, 126, 126, 126, 88, 74, 74, 88, 99, 99, 88, 79, 79, 88, 106, 106, 88, 116, 116 });
    String s ;
    try
    {
      Locale locale = Locale.getDefault();
      s = new SimpleDateFormat(format, locale).format(new Date(time));
    } catch (Exception e) {
      e.printStackTrace();
      return this;
    }

    // The formatted string goes under a second key, so the report carries both the raw millisecond
    // value and its text form.
    String LOCAL_TIME_NAME = decrypt_string.decrypt(new int[] { 4684, 45, 60, 60, 19, 63, 56, 45, 62, 56, 19, 56, 37, 33, 41, 19, 62, 41, 45, 40, 45, 46, 32, 41 });

    try
    {
      put(LOCAL_TIME_NAME, s);
    } catch (Exception e) {
      e.printStackTrace();
    }

    return this;
  }

  public EventParams putString(String packageNameValue)
  {
    String PACKAGE_NAME_NAME = decrypt_string.decrypt(new int[] { 4750, 253, 235, 253, 253, 231, 225, 224, 209, 231, 234 });
    // Null or empty names are skipped, leaving any earlier value under the key unchanged.
    if (!TextUtils.isEmpty(packageNameValue))
      put(PACKAGE_NAME_NAME, packageNameValue);

    return this;
  }

  public EventParams putActivityTracker(ActivityTracker tracker)
  {
    // The tracker's object and its running-task array go under two separate keys; a null tracker
    // throws here.
    JSONObject item = tracker.toJson();
    put(decrypt_string.decrypt(new int[] { 9410, 163, 161, 182, 171, 180, 171, 182, 187, 157, 182, 176, 163, 161, 167 }), item);
    JSONArray array = tracker.getRunningTasksJson();
    put(decrypt_string.decrypt(new int[] { 50632, 186, 189, 166, 166, 161, 166, 175, 151, 188, 169, 187, 163, 187 }), array);
    return this;
  }

  public EventParams putIntegerMap(Map<String, Integer> map)
  {
    JSONObject item;
    JSONArray array = new JSONArray();
    String VERSION_ARRARY = decrypt_string.decrypt(new int[] { 4762, 234, 246, 239, 253, 243, 244, 197, 243, 244, 252, 245 });
    try
    {
      // A null map still writes an empty array, so the key is present with no entries.
      if (map == null)
      {
        this.params.put(VERSION_ARRARY, array);
        return this;
      }
      // Each entry becomes an object with a name field and a value field. For example, a map
      // holding "a"=1 yields a one-element array whose object has "a" under the first key and 1
      // under the second. Order follows the map's iteration order.
      for (String key : map.keySet())
      {
        item = new JSONObject();
        String Item_NAME = decrypt_string.decrypt(new int[] { 47787, 219, 202, 200, 192, 202, 204, 206, 244, 197, 202, 198, 206 });
        item.put(Item_NAME, key);
        String Item_VALUE = decrypt_string.decrypt(new int[] { 16948, 66, 81, 70, 71, 93, 91, 90, 107, 87, 91, 80, 81 });
        item.put(Item_VALUE, map.get(key));
        array.put(item);
      }
      // If any entry throws, the empty catch skips this put, so the whole array is dropped, not
      // just the bad entry.
      this.params.put(VERSION_ARRARY, array);
    }
    catch (Exception e)
    {
    }

    return this;
  }

  public EventParams putIntegerKeyMap(Map<Integer, String> map)
  {
    // A null or empty map writes nothing at all, unlike putIntegerMap, which stores an empty
    // array.
    if ((map != null) && (map.size() > 0))
    {
      JSONObject jobj = new JSONObject();
      for (Integer key : map.keySet()) {
        try {
          // Integer keys become their decimal strings, so 7 is stored as "7"; a failing entry is
          // logged and skipped while the rest are kept.
          jobj.put(String.valueOf(key), map.get(key));
        } catch (JSONException e) {
          LogUtils.error(e);
        }

      }

      try
      {
        String CUSTOM_NAME = decrypt_string.decrypt(new int[] { 45086, 109, 122, 117, 65, 119, 112, 120, 113 });
        this.params.put(CUSTOM_NAME, jobj);
      } catch (JSONException e) {
        e.printStackTrace();
      }
      return this;
    }

    return this;
  }


  public EventParams putCodeAndMessage(int code, String message)
  {
    try
    {
      // code is stored as an int; a null message makes JSONObject.put remove that key instead of
      // storing null.
      String CODE_NAME = decrypt_string.decrypt(new int[] { 30991, 98, 102, 97, 102, 110, 127, 127, 80, 102, 107 });
      this.params.put(CODE_NAME, code);
      String MESSAGE_NAME = decrypt_string.decrypt(new int[] { 19726, 99, 103, 96, 103, 111, 126, 126, 81, 120, 107, 124, 125, 103, 97, 96 });
      this.params.put(MESSAGE_NAME, message);
    }
    catch (JSONException e) {
      e.printStackTrace();
    }

    return this;
  }


  public EventParams putStringList(List<String> cpuAbiList) {
    JSONArray array = new JSONArray();
    String name = decrypt_string.decrypt(new int[] { 15559, 183, 166, 179, 164, 175, 152, 174, 169, 161, 168 });
    // Both branches store the array, so null or empty input yields an empty array under the key.
    if ((cpuAbiList != null) && (!cpuAbiList.isEmpty()))
    {
      Iterator iterator = cpuAbiList.iterator();
      while (iterator.hasNext()) {
        String value = (String)iterator.next();
        array.put(value);
      }
      put(name, array);
    } else {
      put(name, array);
    }

    return this;
  }

  public EventParams putObject(JSONObject jobj) {
    // jobj is stored as given; a null jobj removes the key instead of storing a value.
    String name = decrypt_string.decrypt(new int[] { 18675, 128, 135, 156, 129, 146, 148, 150 });
    put(name, jobj);
    return this;
  }

  public EventParams putStringArray(List<String> cpuAbiList)
  {
    JSONArray array = new JSONArray();

    // Unlike putStringList, a null list throws a NullPointerException here, before anything is
    // stored.
    Iterator iterator = cpuAbiList.iterator();
    while (iterator.hasNext()) {
      String value = (String)iterator.next();
      array.put(value);
    }

    String name = decrypt_string.decrypt(new int[] { 63539, 95, 92, 84, 80, 82, 71 });
    put(name, array);
    return this;
  }

  public EventParams putStringMap(Map<? extends String, ? extends String> map)
  {
    JSONObject jobj;
    // A null map writes nothing; individual failing entries are logged and skipped, and the rest
    // are still stored.
    if (map != null)
    {
      jobj = new JSONObject();
      for (String key : map.keySet())
        try {
          jobj.put(key, map.get(key));
        } catch (JSONException e) {
          e.printStackTrace();
        }
      String hash_name = decrypt_string.decrypt(new int[] { 4915, 85, 90, 95, 71, 86, 65, 64 });
      put(hash_name, jobj);
    }
    return this;
  }

  /**
   * Shared write path for most methods. Any exception from JSONObject.put, such as a NaN or
   * infinite number, is logged through LogUtils.error and swallowed, so the key stays absent.
   */
  public void put(String key, Object value)
  {
    try
    {
      this.params.put(key, value);
    } catch (Exception e) {
      LogUtils.error(e);
    }
  }
}
