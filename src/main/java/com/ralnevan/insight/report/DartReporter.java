/*
 * Records a Dart crash. The stack text is wrapped in a CrashEntity, enriched by the CrashType.DART
 * collectors, merged with up to three optional string maps under fixed JSON keys, and saved
 * through LogWriter. The work runs as a task on TaskExecutor, so the caller returns at once. The
 * timestamp is taken before posting, so it marks the moment of the report call, not the moment the
 * task runs. The optional callback learns whether saving succeeded, and every error is swallowed.
 */
package com.ralnevan.insight.report;

import android.content.Context;

import com.ralnevan.insight.ApmCore;
import com.ralnevan.insight.CrashType;
import com.ralnevan.insight.ReportCallback;
import com.ralnevan.insight.entity.CrashEntity;
import com.ralnevan.insight.runtime.TaskExecutor;
import com.ralnevan.insight.runtime.collector.CollectorManager;
import com.ralnevan.insight.upload.LogWriter;
import com.common.decrypt_string;

import java.util.Map;

import org.json.JSONObject;

public class DartReporter {
   public static void reportDart(final String stack, final Map<? extends String, ? extends String> fields, final Map<String, String> moreFields, final Map<String, String> extraFields, final ReportCallback callback) {
      final long time = System.currentTimeMillis();

      try {
         TaskExecutor.getInstance().post(new Runnable() {
            public void run() {
               String extraKey = decrypt_string.decrypt(new int[]{59200, 38, 41, 44, 52, 37, 50, 51});
               String moreKey = decrypt_string.decrypt(new int[]{35426, 1, 23, 17, 22, 13, 15, 61, 14, 13, 12, 5});
               String fieldsKey = decrypt_string.decrypt(new int[]{21275, 120, 110, 104, 111, 116, 118});
               // saved stays false if any step before saveJavaCrash throws.
               boolean saved = false;

               try {
                  Context context = ApmCore.getContext();
                  CrashEntity entity = CrashEntity.create(time, context, stack, null);
                  CrashEntity collected = CollectorManager.getInstance().collect(CrashType.DART, entity);
                  // Each caller map is merged into any object already stored under its key, or
                  // into a new object when there is none, so entries the collectors added under
                  // that key are not replaced wholesale.
                  if (fields != null) {
                     JSONObject object = collected.getJson().optJSONObject(fieldsKey);
                     if (object == null) {
                        object = new JSONObject();
                     }

                     CrashEntity.putAll(object, fields);
                     collected.put(fieldsKey, object);
                  }

                  if (moreFields != null) {
                     JSONObject object = collected.getJson().optJSONObject(moreKey);
                     if (object == null) {
                        object = new JSONObject();
                     }

                     CrashEntity.putAll(object, moreFields);
                     collected.put(moreKey, object);
                  }

                  if (extraFields != null) {
                     JSONObject object = collected.getJson().optJSONObject(extraKey);
                     if (object == null) {
                        object = new JSONObject();
                        // Unlike the two blocks above, put is called here only for a newly created
                        // object, and it happens before the object is filled.
                        collected.put(extraKey, object);
                     }

                     CrashEntity.putAll(object, extraFields);
                  }

                  // The same time value is used both for the entity and as the save timestamp.
                  saved = LogWriter.getInstance().saveJavaCrash(time, collected.getJson());
               } catch (Throwable ignored) {
               }

               // The callback runs outside the main try, so after a failure it is still called,
               // with false. Exceptions thrown by the callback are ignored.
               ReportCallback reportCallback = callback;
               if (reportCallback != null) {
                  try {
                     reportCallback.onReport(saved);
                  } catch (Throwable ignored) {
                  }
               }

            }
         });
      } catch (Throwable ignored) {
      }

   }

   /**
    * The shorter overloads pass null for each omitted map and for the callback.
    */
   public static void reportDart(String stack) {
      reportDart(stack, null, null, null);
   }

   public static void reportDart(String stack, Map<? extends String, ? extends String> fields, Map<String, String> moreFields, ReportCallback callback) {
      reportDart(stack, fields, moreFields, null, callback);
   }
}
