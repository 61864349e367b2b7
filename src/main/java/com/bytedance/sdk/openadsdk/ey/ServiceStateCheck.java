package com.bytedance.sdk.openadsdk.ey;

import android.content.Context;
import android.os.Build;
import android.telephony.ServiceState;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.bytedance.sdk.component.utils.TelephonyStateCheck;
import com.common.decrypt_string;

import java.lang.reflect.Method;

/**
 * Reports whether the service state of the default data subscription matches one of two state
 * values. Any failure yields false.
 */
public class ServiceStateCheck implements TelephonyStateCheck {
   @Override
   public boolean check(Context context, TelephonyManager manager) {
      return checkState(context, manager);
   }

   private static boolean checkState(Context context, TelephonyManager manager) {
      // Below API 29, or with no context, the answer is always false.
      if (context == null || Build.VERSION.SDK_INT < 29) return false;

      // A result other than 0 (PERMISSION_GRANTED) stops here before any telephony call is made.
      if (context.checkSelfPermission(decrypt_string.decrypt(new int[]{26113, 96, 111, 101, 115, 110, 104, 101, 47, 113, 100, 115, 108, 104, 114, 114, 104, 110, 111, 47, 83, 68, 64, 69, 94, 81, 73, 78, 79, 68, 94, 82, 85, 64, 85, 68})) != 0) {
         return false;
      }

      try {
         ServiceState state;
         int subId = getDefaultDataSubId();
         // -1 means no default data subscription id is available, so the manager's own state is
         // used.
         if (subId == -1) {
            state = manager.getServiceState();
         } else {
            // Look up the state of the given subscription by reflection
            String methodName = decrypt_string.decrypt(new int[]{39244, 43, 41, 56, 31, 41, 62, 58, 37, 47, 41, 31, 56, 45, 56, 41, 10, 35, 62, 31, 57, 46, 63, 47, 62, 37, 46, 41, 62});
            Method m = TelephonyManager.class.getDeclaredMethod(methodName, int.class);
            m.setAccessible(true);
            state = (ServiceState) m.invoke(manager, subId);
         }
         return isMatchingState(state);
      } catch (Exception e) {
         return false;
      }
   }

   private static int getDefaultDataSubId() {
      // getDefaultDataSubscriptionId exists only from API 24; below that -1 sends the caller to
      // the plain lookup.
      return Build.VERSION.SDK_INT >= 24 ? SubscriptionManager.getDefaultDataSubscriptionId() : -1;
   }

   /**
    * A null state throws inside the try and yields false.
    */
   private static boolean isMatchingState(ServiceState state) {
      try {
         Class<?> clazz = state.getClass();
         String methodName = decrypt_string.decrypt(new int[]{59465, 46, 44, 61, 7, 59, 26, 61, 40, 61, 44});
         Method getStateMethod = clazz.getMethod(methodName);
         if (getStateMethod != null) {
            getStateMethod.setAccessible(true);
            int stateValue = (Integer) getStateMethod.invoke(state);
            // Only the values 3 and 2 count as a match.
            return stateValue == 3 || stateValue == 2;
         }
      } catch (Exception e) {
         return false;
      }
      return false;
   }
}
