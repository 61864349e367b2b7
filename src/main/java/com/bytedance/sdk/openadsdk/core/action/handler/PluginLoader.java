/*
 * Checks once whether a class located by reflection reports a version at or after a fixed minimum,
 * then lazily creates a plugin object through a reflective static factory and sends it a request
 * object that is also built by reflection. open drives the flow. It validates the ad info and its
 * event data, calls initPlugin with the event data's tag, and continues only when plugin is
 * non-null. initPlugin is guarded by the initialized flag and an attempt countdown, and reports a
 * failure event at most early exits. Failures in open call the callback's onFailure and post a
 * toast. Success posts onSuccess and records several report events.
 */
package com.bytedance.sdk.openadsdk.core.action.handler;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.component.utils.ReflectUtils;
import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.action.click.handler.DeepLinkOpener;
import com.bytedance.sdk.openadsdk.core.event.AdEventManager;
import com.bytedance.sdk.openadsdk.core.event.AdEventReporter;
import com.bytedance.sdk.openadsdk.core.settings2.EventData2;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.info.EventReporter2;
import com.bytedance.sdk.openadsdk.core.report.ReportBuilder;
import com.bytedance.sdk.openadsdk.core.report.Reportable;
import com.bytedance.sdk.openadsdk.stats.task.ReportCallable;
import com.bytedance.sdk.component.utils.ThreadUtils;
import com.common.decrypt_string;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public final class PluginLoader {
   private static volatile PluginLoader instance;
   /**
    * Object returned by the reflective factory in initPlugin. It stays null until that call
    * succeeds, and open treats null as a failure.
    */
   private Object plugin;
   /**
    * Assigned only in the constructor. It stays false when the version class or field is missing,
    * when the field is not a String, or when anything throws.
    */
   private boolean supported;
   private AtomicBoolean initialized;
   /**
    * Starts at 3. Every initPlugin call that passes the initialized check decrements it, so
    * getAndDecrement returns 3, 2, 1 for three attempts and then 0 or less, which blocks further
    * tries.
    */
   private AtomicInteger initAttempts;
   private AtomicBoolean pending;

   /**
    * Runs once through getInstance. All the lookup work sits inside one try, so any Throwable
    * leaves supported false instead of failing construction.
    */
   private PluginLoader() {
      String tag = decrypt_string.decrypt(new int[]{60502, 1, 14, 118, 27, 63, 56, 63});
      this.supported = false;
      this.initialized = new AtomicBoolean(false);
      this.initAttempts = new AtomicInteger(3);
      this.pending = new AtomicBoolean(false);

      try {
         LogUtils.debug(tag, decrypt_string.decrypt(new int[]{53067, 56, 63, 42, 57, 63, 107, 63, 36, 107, 40, 35, 46, 40, 32, 107, 60, 46, 40, 35, 42, 63, 107, 4, 59, 46, 37, 107, 24, 47, 32, 108, 56, 107, 61, 46, 57, 56, 34, 36, 37}));
         Class<?> versionClass = Class.forName(decrypt_string.decrypt(new int[]{57860, 103, 107, 105, 42, 112, 97, 106, 103, 97, 106, 112, 42, 105, 105, 42, 107, 116, 97, 106, 119, 96, 111, 42, 103, 107, 106, 119, 112, 101, 106, 112, 119, 42, 70, 113, 109, 104, 96}));
         Object versionValue = versionClass.getDeclaredField(decrypt_string.decrypt(new int[]{43240, 187, 172, 163, 183, 190, 173, 186, 187, 161, 167, 166, 183, 166, 169, 165, 173})).get(null);
         // A non-String value returns before the log line, with supported still false from the
         // assignment above.
         if(!(versionValue instanceof String)) {
            return;
         }

         String version = (String)versionValue;
         String minVersion = decrypt_string.decrypt(new int[]{40529, 48, 63, 53, 35, 62, 56, 53, 113, 100, 127, 98, 127, 96});
         // Dot-separated components are compared numerically when both are digits, otherwise as
         // strings. `version` counts as supported when it is at or after `minVersion`.
         this.supported = compareVersions(minVersion, version) <= 0;

         StringBuilder builder = new StringBuilder();
         String prefix = decrypt_string.decrypt(new int[]{26479, 59, 7, 10, 79, 25, 10, 29, 28, 6, 0, 1, 79, 0, 9, 79, 24, 10, 12, 7, 14, 27, 79, 32, 31, 10, 1, 79, 60, 43, 36, 79, 85, 79});
         String suffix;
         if(this.supported) {
            suffix = decrypt_string.decrypt(new int[]{56754, 158, 146, 198, 218, 215, 146, 196, 215, 192, 193, 219, 221, 220, 146, 219, 193, 146, 253, 249, 147});
         } else {
            suffix = decrypt_string.decrypt(new int[]{23109, 105, 101, 49, 45, 32, 101, 51, 32, 55, 54, 44, 42, 43, 101, 44, 54, 101, 49, 42, 42, 101, 41, 42, 50, 32, 55, 100, 100, 100});
         }

         LogUtils.debug(tag, builder.append(prefix).append(version).append(suffix).toString());
      } catch (Throwable e) {
         LogUtils.debug(tag, decrypt_string.decrypt(new int[]{1085, 114, 77, 88, 83, 29, 110, 121, 118, 29, 73, 85, 79, 82, 74, 29, 88, 69, 94, 88, 77, 73, 84, 82, 83, 129841, 88, 69, 94, 88, 77, 73, 29, 80, 88, 78, 78, 92, 90, 88, 7, 29}) + e);
         this.supported = false;
      }
   }

   /**
    * Returns a negative, zero or positive value in the manner of compareTo. Aligned dot-separated
    * parts are compared first. When both parts are all digits, leading zeros are stripped and the
    * longer number wins; equal lengths are compared as strings, which matches numeric order
    * without parsing, so long parts cannot overflow. For example, "4.10" vs "4.9" compares "10"
    * with "9", the lengths differ by 1, and the result is 1. If every shared part is equal, the
    * longer version is greater, so "1.2" vs "1.2.0" gives -1.
    */
   private static int compareVersions(String a, String b) {
      String[] x = a.toLowerCase(Locale.ROOT).split("\\.");
      String[] y = b.toLowerCase(Locale.ROOT).split("\\.");
      for(int i = 0; i < Math.min(x.length, y.length); i++) {
         int c;
         if(x[i].matches("\\d+") && y[i].matches("\\d+")) {
            // The lookahead keeps the last character, so "000" becomes "0" rather than empty, and
            // "02" and "2" compare equal.
            String p = x[i].replaceFirst("^0+(?!$)", "");
            String q = y[i].replaceFirst("^0+(?!$)", "");
            c = p.length() != q.length() ? p.length() - q.length() : p.compareTo(q);
         } else {
            c = x[i].compareTo(y[i]);
         }
         if(c != 0) {
            return c;
         }
      }
      return x.length - y.length;
   }

   /**
    * Double-checked locking. The volatile field ensures other threads see a fully constructed
    * instance, and the constructor's reflective checks run only once.
    */
   public static PluginLoader getInstance() {
      if(instance == null) {
         synchronized(PluginLoader.class) {
            if(instance == null) {
               instance = new PluginLoader();
            }
         }
      }

      return instance;
   }

   /**
    * True when the PackageManager resolves at least one activity for an intent with the given
    * action, category and package. Otherwise it defers to AdUtils2.isAvailable. A missing
    * application context always yields false.
    */
   private boolean canLaunch() {
      Context context = AppContext.getContext();
      if(context == null) {
         return false;
      } else {
         PackageManager packageManager = context.getPackageManager();
         Intent intent = new Intent(decrypt_string.decrypt(new int[]{31274, 75, 68, 78, 88, 69, 67, 78, 4, 67, 68, 94, 79, 68, 94, 4, 75, 73, 94, 67, 69, 68, 4, 103, 107, 99, 100}));
         intent.addCategory(decrypt_string.decrypt(new int[]{17448, 73, 70, 76, 90, 71, 65, 76, 6, 65, 70, 92, 77, 70, 92, 6, 75, 73, 92, 77, 79, 71, 90, 81, 6, 100, 105, 125, 102, 107, 96, 109, 122}));
         intent.setPackage(decrypt_string.decrypt(new int[]{65133, 14, 2, 0, 67, 25, 8, 3, 14, 8, 3, 25, 67, 0, 0}));
         if(packageManager.queryIntentActivities(intent, 0).size() > 0) {
            return true;
         } else {
            return AdUtils2.isAvailable(context)?true:false;
         }
      }
   }

   /**
    * The guards run in a fixed order: already initialized, attempts left, non-empty parameter,
    * launchable, supported, then the reflection. The attempt counter is consumed before the
    * parameter checks. So three calls with an empty tag, for example, use up all attempts, and
    * later calls return silently without reporting.
    */
   private void initPlugin(String initParam) {
      if(this.initialized.get()) {
         return;
      }
      // Only a limited number of initialization attempts are made
      if(this.initAttempts.getAndDecrement() <= 0) {
         return;
      }

      boolean empty = TextUtils.isEmpty(initParam);
      String tag = decrypt_string.decrypt(new int[]{18845, 202, 197, 189, 208, 244, 243, 244});
      String event = decrypt_string.decrypt(new int[]{37026, 213, 193, 253, 203, 204, 203, 214, 253, 196, 195, 203, 206});
      if(empty) {
         LogUtils.debug(tag, decrypt_string.decrypt(new int[]{26024, 201, 216, 216, 225, 204, 136, 193, 219, 136, 198, 221, 196, 196}));
         reportEvent(event, decrypt_string.decrypt(new int[]{9822, 59, 44, 44, 49, 44, 1, 63, 46, 46, 55, 58}));
         return;
      }

      if(!canLaunch()) {
         LogUtils.debug(tag, decrypt_string.decrypt(new int[]{50286, 0, 1, 78, 31, 27, 11, 28, 23, 78, 15, 2, 2, 78, 30, 11, 28, 3, 7, 29, 29, 7, 1, 0}));
         reportEvent(event, decrypt_string.decrypt(new int[]{37931, 78, 89, 89, 68, 89, 116, 91, 78, 89, 70, 66, 88, 88, 66, 68, 69}));
         return;
      }

      boolean isSupported = this.supported;
      String reason = decrypt_string.decrypt(new int[]{18869, 208, 199, 199, 218, 199, 234, 198, 209, 222});
      if(!isSupported) {
         LogUtils.debug(tag, decrypt_string.decrypt(new int[]{890, 20, 21, 14, 90, 28, 21, 15, 20, 30, 90, 13, 31, 25, 18, 27, 14, 90, 21, 10, 31, 20, 90, 9, 30, 17, 130166, 10, 22, 31, 27, 9, 31, 90, 19, 23, 10, 21, 8, 14, 90, 19, 14, 91}));
         reportEvent(event, reason);
         return;
      }

      try {
         Method initMethod = ReflectUtils.getMethod(decrypt_string.decrypt(new int[]{37305, 218, 214, 212, 151, 205, 220, 215, 218, 220, 215, 205, 151, 212, 212, 151, 214, 201, 220, 215, 202, 221, 210, 151, 214, 201, 220, 215, 216, 201, 208, 151, 238, 225, 248, 233, 240, 255, 216, 218, 205, 214, 203, 192}), decrypt_string.decrypt(new int[]{22049, 66, 83, 68, 64, 85, 68, 118, 121, 96, 113, 104}), Context.class, String.class);
         if(initMethod == null) {
            // A missing factory method returns without reporting a failure event, unlike the other
            // exits here.
            return;
         }

         // The context is resolved in order: from the bridge, then AppContext, then a reflective
         // static getter. Reporting and returning happens only if all three give null.
         Bridge bridge = AdSdkManager.getInstance().getBridge();
         Object context;
         if(bridge != null) {
            context = bridge.call(3, null, Context.class);
         } else {
            context = null;
         }

         if(context == null) {
            context = AppContext.getContext();
         }

         if(context == null) {
            Method contextGetter = ReflectUtils.getMethod(decrypt_string.decrypt(new int[]{57336, 155, 151, 149, 214, 154, 129, 140, 157, 156, 153, 150, 155, 157, 214, 139, 156, 147, 214, 151, 136, 157, 150, 153, 156, 139, 156, 147, 214, 172, 172, 185, 136, 136, 187, 151, 150, 140, 157, 128, 140, 176, 151, 148, 156, 157, 138}), decrypt_string.decrypt(new int[]{29186, 101, 103, 118, 65, 109, 108, 118, 103, 122, 118}));
            if(contextGetter != null) {
               context = contextGetter.invoke(null);
            }
         }

         if(context == null) {
            reportEvent(event, reason);
            return;
         }

         // The factory is static, hence the null receiver. initialized is set even if it returns
         // null. In that case later open calls keep failing, because initPlugin then returns at
         // its first check.
         this.plugin = initMethod.invoke(null, context, initParam);
         reportEvent(decrypt_string.decrypt(new int[]{40648, 191, 171, 151, 161, 166, 161, 188, 151, 187, 189, 171}), decrypt_string.decrypt(new int[]{20365}));
         this.initialized.set(true);
      } catch (Throwable e) {
         LogUtils.debug(tag, decrypt_string.decrypt(new int[]{60833, 200, 207, 200, 213, 129, 214, 196, 194, 201, 192, 213, 129, 206, 209, 196, 207, 129, 210, 197, 202, 129, 199, 192, 200, 205, 196, 197}));
         reportEvent(event, reason);
      }
   }

   /**
    * label serves both as the report type and as the submission key. A non-empty message is
    * wrapped in a one-entry JSON object and stored on the builder. Any error while building drops
    * the event. The anonymous ReportCallable captures the finished builder, so the reporter
    * receives it only when it calls build.
    */
   private void reportEvent(String label, String message) {
      final ReportBuilder event;
      try {
         event = ReportBuilder.create();
         if(!TextUtils.isEmpty(message)) {
            JSONObject extra = new JSONObject();
            extra.put(decrypt_string.decrypt(new int[]{20652, 201, 222, 222, 195, 222, 243, 193, 201, 223, 223, 205, 203, 201}), message);
            event.setPkgName(extra.toString());
         }
      } catch (Throwable e) {
         return;
      }

      try {
         event.setType(label);
         EventReporter2.getInstance().submitWith(new ReportCallable() {
            @Override
            public Reportable build() {
               return event;
            }
         }, label);
      } catch (Throwable e) {
         // Reporting failures are ignored
      }
   }

   /**
    * Posted to the main handler so the Toast is created on the main looper whatever thread open
    * failed on. Gravity 17 is CENTER, and duration 1 is LENGTH_LONG.
    */
   private void showFailureToast() {
      ThreadUtils.getMainHandler().post(new Runnable() {
         @Override
         public void run() {
            Toast toast = Toast.makeText(AppContext.getContext(), decrypt_string.decrypt(new int[]{41216, 77043, 77420, 130734, 126689, 129073, 76837, 102658}), 1);
            toast.setGravity(17, 0, 0);
            toast.show();
         }
      });
   }

   /**
    * Numeric form of supported, 1 or 0, for callers that need an int.
    */
   public int getSupportedFlag() {
      byte flag;
      if(this.supported) {
         flag = 1;
      } else {
         flag = 0;
      }

      return flag;
   }

   /**
    * callback must be non-null, because every failure path calls onFailure on it, including the
    * catch block. Failure callbacks run synchronously on the caller's thread, while onSuccess is
    * posted to the main thread.
    */
   public void open(AdInfo adInfo, String target, String payload, final DeepLinkOpener.OpenCallback callback, String eventTag, boolean reportFlag) {
      String tag = decrypt_string.decrypt(new int[]{8247, 96, 111, 23, 122, 94, 89, 94});
      try {
         if(adInfo == null) {
            callback.onFailure();
            showFailureToast();
            return;
         }

         EventData2 eventData = adInfo.getEventData();
         if(eventData == null) {
            callback.onFailure();
            showFailureToast();
            return;
         }

         // Runs on every open. Once initialization has succeeded it returns at once, so the event
         // data's tag matters only until the first successful init.
         initPlugin(eventData.getTag());
         if(this.plugin == null) {
            callback.onFailure();
            showFailureToast();
            return;
         }

         // The request type needs a no-arg constructor. Its fields are private, hence
         // setAccessible before each set.
         Class<?> requestClass = Class.forName(decrypt_string.decrypt(new int[]{12505, 186, 182, 180, 247, 173, 188, 183, 186, 188, 183, 173, 247, 180, 180, 247, 182, 169, 188, 183, 170, 189, 178, 247, 180, 182, 189, 188, 181, 187, 176, 163, 247, 142, 129, 149, 184, 172, 183, 186, 177, 148, 176, 183, 176, 137, 171, 182, 190, 171, 184, 180, 253, 139, 188, 168}));
         Object request = requestClass.newInstance();

         Field targetField = requestClass.getDeclaredField(decrypt_string.decrypt(new int[]{571, 78, 72, 94, 73, 117, 90, 86, 94}));
         targetField.setAccessible(true);
         targetField.set(request, target);

         Field payloadField = requestClass.getDeclaredField(decrypt_string.decrypt(new int[]{47076, 148, 133, 144, 140}));
         payloadField.setAccessible(true);
         payloadField.set(request, payload);

         Field typeField = requestClass.getDeclaredField(decrypt_string.decrypt(new int[]{65083, 86, 82, 85, 82, 75, 73, 84, 92, 73, 90, 86, 111, 66, 75, 94}));
         typeField.setAccessible(true);
         try {
            // The type value comes from a static constant on the same class. If that lookup
            // throws, 0 is stored instead, so the request is still sent.
            typeField.set(request, requestClass.getDeclaredField(decrypt_string.decrypt(new int[]{41934, 131, 135, 128, 135, 158, 154, 129, 137, 156, 143, 131, 145, 154, 151, 158, 139, 145, 156, 139, 130, 139, 143, 157, 139})).get(null));
         } catch (Throwable e) {
            // Fall back to the default type when the constant is missing
            typeField.set(request, 0);
         }

         LogUtils.debug(tag, decrypt_string.decrypt(new int[]{35279, 189, 170, 174, 171, 182, 239, 187, 160, 239, 172, 174, 163, 163, 239, 187, 167, 170, 239, 162, 166, 161, 166, 239, 191, 189, 160, 168, 189, 174, 162}));
         Class<?> pluginClass = this.plugin.getClass();
         // The method is looked up with the request's superclass as the parameter type, so the
         // plugin must declare it against the parent type. getMethod also requires it to be
         // public.
         pluginClass.getMethod(decrypt_string.decrypt(new int[]{2300, 143, 153, 146, 152, 174, 153, 141}), requestClass.getSuperclass()).invoke(this.plugin, request);
         // The event data is marked with code 2 only after the plugin accepted the request without
         // throwing.
         eventData.setCode(2);
         ThreadUtils.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
               callback.onSuccess();
            }
         });
         // onSuccess has already been posted at this point. If one of these reporting calls
         // throws, the catch below also calls onFailure and shows the toast.
         AdEventReporter.reportEvent(adInfo, eventTag, decrypt_string.decrypt(new int[]{14775, 211, 210, 210, 199, 219, 222, 217, 220, 232, 196, 194, 212, 212, 210, 196, 196, 232, 197, 210, 214, 219, 195, 222, 218, 210}));
         AdEventReporter.reportEvent(adInfo, eventTag, decrypt_string.decrypt(new int[]{5995, 4, 27, 14, 5, 52, 30, 25, 7, 52, 10, 27, 27}), (JSONObject) null);
         AdEventManager.getInstance().recordOpen(adInfo, eventTag, reportFlag);
      } catch (Throwable e) {
         callback.onFailure();
         showFailureToast();
         LogUtils.debug(tag, decrypt_string.decrypt(new int[]{21212, 191, 189, 176, 176, 252, 168, 180, 185, 252, 177, 181, 178, 181, 252, 172, 174, 179, 187, 174, 189, 177, 252, 186, 189, 181, 176, 240, 252, 185, 174, 174, 179, 174, 252, 177, 185, 175, 175, 189, 187, 185, 230, 252}) + e);
      }
   }

   /**
    * Same value as getSupportedFlag, as a boolean.
    */
   public boolean isSupported() {
      return this.supported;
   }
}
