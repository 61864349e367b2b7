package com.bytedance.sdk.openadsdk.ey;

import android.text.TextUtils;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.SdkVersion;
import com.common.decrypt_string;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public final class PluginBridgeHelper {

   private static Map<String, Field> u = new HashMap<String, Field>();

   /**
    * When SdkVersion.VERSION_CODE is 5500 or more, arg goes through bridge 4 with call type 100; lower values use
    * reflection. Errors are printed, not thrown.
    */
   public static void u(String arg) {
      try {
         if (SdkVersion.VERSION_CODE < 5500) {
            invokeByReflection(arg);
         } else {
            Bridge bridge = AdSdkManager.getInstance().getBridge(4);
            if (bridge != null) {
               bridge.call(100, com.bykv.u.u.u.u.f.u().u(0, arg).f(), null);
            }
         }
      } catch (Throwable th) {
         th.printStackTrace();
      }
   }

   // Older versions: call the static method by reflection
   private static void invokeByReflection(String arg) {
      try {
         String className = decrypt_string.decrypt(new int[]{9153, 162, 174, 172, 239, 163, 184, 181, 164, 165, 160, 175, 162, 164, 239, 177, 160, 175, 166, 173, 164, 239, 155, 164, 180, 178});
         Class<?> loader = Class.forName(className);
         String methodName = decrypt_string.decrypt(new int[]{51100, 233, 242, 213, 242, 239, 232, 253, 240, 240, 204, 240, 233, 251, 245, 242});
         Method m = loader.getDeclaredMethod(methodName, String.class);
         // The null receiver means the target method must be static.
         m.invoke(null, arg);
      } catch (Throwable th) {
         // Ignore
      }
   }

   /**
    * A key equal to the fixed string returns SdkVersion.VERSION_CODE directly; any other key asks the bridge with
    * type 101.
    */
   public static int f(String key) {
      if (TextUtils.equals(decrypt_string.decrypt(new int[]{629, 22, 26, 24, 91, 23, 12, 1, 16, 17, 91, 5, 20, 27, 18, 25, 16}), key)) {
         return SdkVersion.VERSION_CODE;
      }
      return callBridge(key, 101);
   }

   /**
    * A key equal to the fixed string returns the constant 6466; any other key asks the bridge with
    * type 103.
    */
   public static int z(String key) {
      if (TextUtils.equals(decrypt_string.decrypt(new int[]{60857, 218, 214, 212, 151, 219, 192, 205, 220, 221, 151, 201, 216, 215, 222, 213, 220}), key)) {
         return 6466;
      }
      return callBridge(key, 103);
   }

   /**
    * A key equal to the fixed string returns SdkVersion.VERSION_CODE; any other key asks the bridge with type 102.
    */
   public static int it(String key) {
      if (TextUtils.equals(decrypt_string.decrypt(new int[]{45856, 67, 79, 77, 14, 66, 89, 84, 69, 68, 14, 80, 65, 78, 71, 76, 69}), key)) {
         return SdkVersion.VERSION_CODE;
      }
      return callBridge(key, 102);
   }

   /**
    * Returns 0 when the bridge is absent, returns null or throws, so a failure cannot be told
    * apart from a real 0.
    */
   private static int callBridge(String key, int type) {
      try {
         Bridge bridge = AdSdkManager.getInstance().getBridge(4);
         if (bridge != null) {
            Integer res = bridge.call(type, com.bykv.u.u.u.u.f.u().u(0, key).f(), Integer.class);
            if (res != null) {
               return res;
            }
         }
         return 0;
      } catch (Throwable th) {
         LogUtils.e(decrypt_string.decrypt(new int[]{63928, 226, 221, 205, 203, 237, 204, 209, 212}), new Object[]{th});
         return 0;
      }
   }
}
