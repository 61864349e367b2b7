/*
 * A click step that decides whether to handle a click by asking LiveManager to check a small
 * parameter map built from its result code, request id and extra value. The result code normally
 * comes from the ad info through refreshStatus. setResultCode and handleResponse can replace it,
 * but execute calls refreshStatus after every run, so a replaced code applies to one execute only.
 * When LiveManager's status byte is zero, dispatch notifies a UI listener on the main thread. It
 * then runs the primary dispatcher, and the fallback only when the primary returns false.
 */
package com.bytedance.sdk.openadsdk.core.action.handler;

import com.bytedance.sdk.openadsdk.core.click.handler.ClickStep;

import android.content.Context;

import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.view.AdInteractionView;
import com.bytedance.sdk.openadsdk.core.view.BaseAdLayout;
import com.bytedance.sdk.openadsdk.core.action.component.dispatch.FallbackDispatcher;
import com.bytedance.sdk.openadsdk.core.action.component.dispatch.PrimaryDispatcher;
import com.bytedance.sdk.openadsdk.core.action.component.ui.UiComponent;
import com.bytedance.sdk.openadsdk.core.action.component.ui.UiState;
import com.bytedance.sdk.openadsdk.core.live.LiveManager;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.settings2.TemplateClickInfo;
import com.bytedance.sdk.component.utils.ThreadUtils;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RequestHandler extends ClickStep {
   /**
    * Copied into the check parameters on every request, even when null.
    */
   private String requestId;
   /**
    * -1 when there is no ad info. Values below 2 make doRequest decline.
    */
   private int resultCode;
   /**
    * Source of the UI and dispatcher components. When null, dispatch does nothing.
    */
   private BaseAdLayout eventBus;

   public RequestHandler() {
   }

   /**
    * adInfo and context are inherited fields. refreshStatus seeds resultCode from the ad info
    * right away.
    */
   public RequestHandler(AdInfo adInfo, Context context, BaseAdLayout eventBus) {
      this.adInfo = adInfo;
      this.context = context;
      this.eventBus = eventBus;
      this.refreshStatus();
   }

   /**
    * Looks up the handler attached to the view and resyncs its code. A NullPointerException from a
    * half-released view is swallowed.
    */
   public static void refreshFrom(AdInteractionView view) {
      try {
         RequestHandler handler;
         if(view == null) {
            handler = null;
         } else {
            handler = view.getComponent(RequestHandler.class);
         }

         if(handler != null) {
            handler.refreshStatus();
         }
      } catch (NullPointerException e) {
         // The view may already be torn down
      }
   }

   /**
    * Only codes 101, 102 and 103 are copied into the check parameters by doRequest.
    */
   public static boolean isSpecialCode(int code) {
      boolean special;
      switch(code) {
      case 101:
      case 102:
      case 103:
         special = true;
         break;
      default:
         special = false;
      }

      return special;
   }

   /**
    * A missing key gives -1, which makes the next execute decline. A null response throws inside
    * the try and leaves resultCode unchanged.
    */
   public void handleResponse(TemplateClickInfo response) {
      try {
         JSONObject json = response.toJson();
         String key = decrypt_string.decrypt(new int[]{37346, 142, 139, 148, 135, 189, 145, 131, 131, 145, 189, 146, 131, 144, 131, 143, 189, 139, 140, 150, 135, 144, 131, 129, 150, 139, 141, 140, 189, 150, 155, 146, 135});
         int code = json.optInt(key, -1);
         String tag = decrypt_string.decrypt(new int[]{8248, 95, 84, 75, 89, 75});
         StringBuilder builder = new StringBuilder();
         String prefix = decrypt_string.decrypt(new int[]{7706, 118, 105, 115, 110, 32, 58});
         LogUtils.debug(tag, builder.append(prefix).append(code).toString());
         this.resultCode = code;
         String responseTag = decrypt_string.decrypt(new int[]{31090, 62, 27, 4, 23, 33, 19, 19, 1, 58, 71, 49, 30, 27, 17, 25, 58, 19, 28, 22, 30, 23, 0});
         LogUtils.info(responseTag, response.toJson());
      } catch (Exception e) {
         // Errors while reading the response are ignored
      }

   }

   public void refreshStatus() {
      if(this.adInfo != null) {
         this.resultCode = this.adInfo.getResultCode();
      } else {
         this.resultCode = -1;
      }

   }

   public void setRequestId(String requestId) {
      this.requestId = requestId;
   }

   public void setResultCode(int resultCode) {
      String prefix = decrypt_string.decrypt(new int[]{7505, 61, 34, 56, 37, 107, 113});
      String message = prefix + resultCode;
      LogUtils.debug(decrypt_string.decrypt(new int[]{27804, 251, 240, 239, 253, 239}), message);
      this.resultCode = resultCode;
   }

   /**
    * handled is still false when doRequest throws, so errors count as not handled. refreshStatus
    * runs on both paths.
    */
   @Override
   public boolean execute(Map<String, Object> params) {
      boolean handled = false;

      try {
         handled = this.doRequest(params);
      } catch (Throwable e) {
         this.refreshStatus();
         return handled;
      }

      try {
         String tag = decrypt_string.decrypt(new int[]{28670, 153, 146, 141, 159, 141});
         StringBuilder builder = new StringBuilder();
         String prefix = decrypt_string.decrypt(new int[]{43967, 219, 205, 133, 159});
         LogUtils.debug(tag, builder.append(prefix).append(handled).toString());
      } catch (Throwable e) {
         // Logging failures are ignored
      }

      this.refreshStatus();
      return handled;
   }

   /**
    * The ad info is dereferenced below. Without one, resultCode is -1 and this check returns
    * first, unless a code was set through setResultCode or handleResponse.
    */
   private boolean doRequest(Map<String, Object> params) {
      if(this.resultCode < 2) {
         return false;
      }

      Map<String, Object> liveParams = new HashMap<>(2);
      if(isSpecialCode(this.resultCode)) {
         Integer code = this.resultCode;
         liveParams.put(decrypt_string.decrypt(new int[]{48589, 161, 164, 187, 168, 146, 190, 172, 172, 190, 146, 189, 172, 191, 172, 160, 146, 164, 163, 185, 168, 191, 172, 174, 185, 164, 162, 163, 146, 185, 180, 189, 168}), code);
      }

      String requestId = this.requestId;
      liveParams.put(decrypt_string.decrypt(new int[]{5629, 152, 139, 152, 147, 137, 162, 137, 156, 154}), requestId);
      if(this.extra != null) {
         String value = this.extra.getValue();
         if(value != null) {
            liveParams.put(decrypt_string.decrypt(new int[]{30753, 69, 81, 64, 126, 85, 64, 70}), value);
         }
      }

      LiveManager.getInstance().fillParams(this.tag, this.adInfo.getSlotParams(), liveParams, params);
      int result = LiveManager.getInstance().checkLive(this.context, this.adInfo, liveParams);
      // Low byte holds the status, the second byte an optional reason code
      int status = result & 0xff;
      // For example, a result of 0x0300 gives status 0 and reason 3: the reason is written into
      // the caller's map and dispatch runs. A result of 0x0201 gives status 1 and reason 2: the
      // reason is still written, but the method returns false.
      int reason = (result & 0xff00) >> 8;
      if(reason > 0) {
         Integer reasonCode = reason;
         params.put(decrypt_string.decrypt(new int[]{14678, 53, 58, 63, 53, 61, 9, 37, 55, 55, 37, 9, 55, 53, 34, 63, 57, 56}), reasonCode);
      }

      if(status != 0) {
         return false;
      }

      this.dispatch(params);
      return true;
   }

   /**
    * The listener and state are captured when the task is posted, so the callback uses them even
    * if the component changes later. Errors in the UI lookup are printed and do not stop the
    * dispatchers. A PrimaryDispatcher component must be present on the event bus.
    */
   private void dispatch(Map<String, Object> params) {
      BaseAdLayout eventBus = this.eventBus;
      if(eventBus != null) {
         try {
            UiComponent component = eventBus.getComponent(UiComponent.class);
            if(component != null && component.getState() != null) {
               final UiState state = component.getState();
               final UiComponent.Listener listener = state.getListener();
               ThreadUtils.getMainHandler().post(new Runnable() {
                  @Override
                  public void run() {
                     UiComponent.Listener current = listener;
                     if(current != null) {
                        current.onHandled(RequestHandler.this.tag, state.getData());
                     }
                  }
               });
            }
         } catch (Exception e) {
            e.printStackTrace();
         }

         if(!this.eventBus.getComponent(PrimaryDispatcher.class).execute(params)) {
            this.eventBus.getComponent(FallbackDispatcher.class).execute(params);
         }
      }
   }
}
