/*
 * Handles one ad's click on a given context. It checks the click against the bridge's rules and
 * shows compliance dialogs, then either hands a download request to the shared Bridge or opens the
 * ad's deep link or landing URL, reporting events along the way. start leads the download path:
 * prepareAndShow builds a parameter map from the report session and routes it through openByMode
 * or checkComplianceAndShow to handleDialogResult, which forwards the map to the bridge.
 * setClickParams leads the landing path: showAdPage, handleLandingClick and openDeepLink, with a
 * delayed main-looper message that reports a playable result three seconds later. Lifecycle calls
 * keep the bridge in step through syncStateToBridge and notifyPaused, which share pendingResume
 * under the instance lock.
 */
package com.bytedance.sdk.openadsdk.core.action.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.widget.Toast;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.component.thread.NamedRunnable;
import com.bytedance.sdk.component.thread.TaskExecutor;
import com.bytedance.sdk.component.utils.MessageHandler;
import com.bytedance.sdk.component.netutil.NetworkUtils;
import com.bytedance.sdk.component.utils.ResourceUtils2;
import com.bytedance.sdk.openadsdk.core.AdClickDispatcher;
import com.bytedance.sdk.openadsdk.core.AdEvent;
import com.bytedance.sdk.openadsdk.core.AdModelParser;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.MaterialLoader;
import com.bytedance.sdk.openadsdk.core.IRemoteAdService;
import com.bytedance.sdk.component.utils.ThreadUtils;
import com.bytedance.sdk.openadsdk.core.SdkVersion;
import com.bytedance.sdk.openadsdk.core.action.ActionRunner;
import com.bytedance.sdk.openadsdk.core.callback.download.AdCallbackManager;
import com.bytedance.sdk.openadsdk.core.download.listener.DownloadEventListener;
import com.bytedance.sdk.openadsdk.core.oe.bridge.link.AdBridgeSender;
import com.bytedance.sdk.openadsdk.core.interaction.dialog.callback.DialogDismissListener;
import com.bytedance.sdk.openadsdk.core.oe.prompt.ActiveDialogStrategy;
import com.bytedance.sdk.openadsdk.core.oe.prompt.InteractionReporter;
import com.bytedance.sdk.openadsdk.core.oe.prompt.ManualDownloadStrategy;
import com.bytedance.sdk.openadsdk.core.oe.prompt.PassiveDialogStrategy;
import com.bytedance.sdk.openadsdk.core.oe.prompt.PlayTipChecker;
import com.bytedance.sdk.openadsdk.core.activity.base.TTMiddlePageActivity;
import com.bytedance.sdk.component.adexpress.ClickInfo;
import com.ss.android.download.api.config.IDownloadButtonClickListener;
import com.ss.android.download.api.config.OnItemClickListener;
import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.bytedance.sdk.openadsdk.core.device.ActivityLifecycleTracker;
import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.bytedance.sdk.openadsdk.core.device.ParamBuilder;
import com.bytedance.sdk.openadsdk.core.action.handler.ClickActionHandler;
import com.bytedance.sdk.openadsdk.core.action.click.handler.DeepLinkOpener;
import com.bytedance.sdk.openadsdk.core.event.AdEventManager;
import com.bytedance.sdk.openadsdk.core.event.AdEventReporter;
import com.bytedance.sdk.openadsdk.core.lb.jump.target.PageJumpInterceptor;
import com.bytedance.sdk.openadsdk.core.live.LiveManager;
import com.bytedance.sdk.openadsdk.core.settings2.AdExtraInfo;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.settings2.AdMaterialInfo;
import com.bytedance.sdk.openadsdk.core.settings2.AdSettings;
import com.bytedance.sdk.openadsdk.core.settings2.ReportInfo;
import com.bytedance.sdk.openadsdk.core.multipro.MultiProcessUtils;
import com.bytedance.sdk.openadsdk.core.multipro.state.ProcessState;
import com.bytedance.sdk.openadsdk.core.multipro.aidl.RemoteServiceProvider;
import com.bytedance.sdk.openadsdk.core.multipro.aidl.callback.EventCallbackStub;
import com.bytedance.sdk.openadsdk.core.multipro.aidl.callback2.MediaCallbackManager;
import com.bytedance.sdk.openadsdk.core.ugeno.AdTypeUtils;
import com.bytedance.sdk.openadsdk.downloadnew.core.ITTDownloadAdapter;
import com.bytedance.sdk.openadsdk.helper.ThreadUtils2;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * One instance serves one ad on one context. The messageHandler built in the constructor calls
 * back into handleMessage on the main thread, so timed checks land here.
 */
public class AdClickHandler extends AdActionBase {
   /**
    * Set once openDeepLink reports its fallback event. Together with pendingShow it keeps that
    * report from repeating.
    */
   protected boolean reported;
   /**
    * Report info taken from the model at construction. When it is null, the bridge-sync methods
    * return early and prepareAndShow does nothing.
    */
   protected ReportInfo adSession;
   /**
    * Stored by tryAutoOpen. When the delayed check finds the app in the foreground and this is
    * true, openIfReady runs the click again.
    */
   private boolean autoOpen;
   /**
    * Created lazily by setEventLogHandler. destroy unregisters each id through the bridge and then
    * empties the set.
    */
   private HashSet<Integer> eventIds;
   /**
    * Built lazily in getDialogController. It is volatile so that the unlocked first null check
    * sees a fully built controller.
    */
   private volatile InteractionReporter dialogController;
   /**
    * True after onComplianceResult reports a shown dialog. While it is set, notifyComplianceState
    * sends nothing. It is cleared after each forward in handleDialogResult and runAfterDialog.
    */
   private volatile boolean complianceShown;
   /**
    * Set by setClicked. It picks the dialog strategy, the deep-link events and whether
    * DeepLinkOpener may show a dialog.
    */
   protected volatile boolean interactive;
   /**
    * Set by setClickType. openByMode and openWithRemoteCheck branch on 1 and 2, and any other
    * value forwards at once.
    */
   private int actionType;
   private boolean allowDialog;
   /**
    * Starts at 1, and this class only reads it after that. handleState branches on 1, and the
    * values 3, 4 and 6 decide pendingShow there and whether openDeepLink reports its fallback
    * event.
    */
   protected AtomicInteger state;
   protected AdInfo adModel;
   /**
    * Bound to the main looper so that the delayed message from scheduleVideoCheck reaches
    * handleMessage on the UI thread.
    */
   private MessageHandler messageHandler;
   /**
    * Registration and unregistration with the remote service both use this key, so it must not
    * change between registerRemoteListener and flushRemoteEvents.
    */
   private String remoteKey;
   protected AtomicBoolean pendingShow;
   /**
    * True from a syncStateToBridge until the next notifyPaused or release. notifyPaused only sends
    * its pause call while this is set.
    */
   private AtomicBoolean pendingResume;
   /**
    * Guarded by its own monitor. Worker threads add to it in registerRemoteListener and drain it
    * in flushRemoteEvents.
    */
   private List<AdEvent> remoteEvents;
   private AdCallbackManager listenerManager;
   protected Bridge bridge;
   protected WeakReference<Context> contextRef;
   protected String adTag;
   /**
    * Sent to the bridge with every state sync.
    */
   private ClickInfo clickInfo;
   /**
    * Non-null only while a lifecycle callback is pending. This stops a second registration, and
    * the callback clears it when it runs.
    */
   private volatile Runnable activityCallback;
   /**
    * Set by setSkipped. An interactive click that is not ready is sent down the download branch of
    * handleLandingClick.
    */
   protected volatile boolean ready;

   /**
    * The handler of the ad's clicks on this context, its events reported under adTag. Its
    * download starts idle (state 1) and goes to the host's bridge.
    */
   public AdClickHandler(Context context, AdInfo adModel, String adTag) {
      this.contextRef = new WeakReference<>(context);
      this.adModel = adModel;
      this.adTag = adTag;
      // With no model there is no session, which disables the bridge sync and the click flow.
      this.adSession = adModel == null ? null : adModel.getReportInfo();
      this.state = new AtomicInteger(1);
      this.pendingShow = new AtomicBoolean(false);
      this.pendingResume = new AtomicBoolean(false);
      this.remoteEvents = new ArrayList<>();
      // With a model this is string concatenation of its hash and its HTML, e.g. hash 42 and html
      // "<a>" give "42<a>". Without a model the handler's own hash is used.
      this.remoteKey = adModel == null ? String.valueOf(hashCode()) : adModel.hashCode() + adModel.getHtml();
      this.listenerManager = new AdCallbackManager();
      // This handler is the message target, so messages arrive in handleMessage.
      this.messageHandler = new MessageHandler(Looper.getMainLooper(), this);
      // May be null. Every bridge call below checks for that first.
      this.bridge = AdSdkManager.getInstance().getBridge();
   }

   /**
    * The host's landing jump takes the click when it opens the ad's page itself. With the player
    * of the page the click comes from, the landing page goes on from its state.
    */
   static boolean interceptByHost(Context context, AdInfo adModel, String adTag, ProcessState.StateSource source) {
      // Without a context or a model the host is never asked, and the caller goes on with its own
      // dialog.
      if (context == null || adModel == null) {
         return false;
      }
      PageJumpInterceptor interceptor = new PageJumpInterceptor(adModel, context, adTag, AdUtils2.getTagCode(adTag));
      // With no source the interceptor gets no target, no click mark and no extras, only the empty
      // map passed to handle.
      if (source != null) {
         interceptor.setTarget(source);
         interceptor.setFromClick(true);
         interceptor.setExtras(new HashMap<String, Object>());
      }
      // True means the host consumed the click. checkComplianceAndShow then returns without
      // showing its dialog.
      return interceptor.handle(new HashMap<String, Object>());
   }

   /**
    * Lazily creates one controller per handler, built with the context and model current at that
    * moment. Later strategy changes go through setHandler or bindHandler on this same instance.
    */
   @Override
   public InteractionReporter getDialogController() {
      if (this.dialogController == null) {
         synchronized (this) {
            if (this.dialogController == null) {
               this.dialogController = new InteractionReporter(this.getContext(), this.adModel);
            }
         }
      }

      return this.dialogController;
   }

   @Override
   public void restart() {
      // A restart only re-sends the resume state to the bridge.
      this.syncStateToBridge();
   }

   @Override
   public void resume() {
      // Sets the app-wide context first, so getContext has a fallback once the weak reference is
      // gone.
      if (AppContext.getContext() == null) {
         AppContext.setContext(this.getContext());
      }

      this.syncStateToBridge();
   }

   @Override
   public void destroy() {
      // Listener callbacks are cancelled before anything else, so no download events arrive during
      // teardown.
      AdCallbackManager manager = this.listenerManager;
      if (manager != null) {
         manager.cancel();
      }

      // Runs before contextRef is cleared. tryShowInActivity inside it returns early once the
      // reference is null, and remote callbacks would then not be flushed.
      this.notifyPaused();
      HashSet<Integer> ids = this.eventIds;
      if (ids != null && ids.size() > 0) {
         // The ids are copied and the field is cleared at once. The main-thread runnable walks the
         // copy, so ids added later are kept for a future destroy.
         HashSet<Integer> copy = new HashSet<>();
         copy.addAll(this.eventIds);
         this.eventIds.clear();
         final Iterator<Integer> iterator = copy.iterator();
         // On the main thread, each id is sent to the bridge with call code 3 and then removed
         // from the copy.
         ThreadUtils2.runOnMainThread(new NamedRunnable(decrypt_string.decrypt(new int[]{13097,
               91, 76, 68, 70, 95, 76, 118, 69, 70, 78, 118, 65, 72, 71, 69, 77, 76, 91})) {
            @Override
            public void run() {
               while (iterator.hasNext()) {
                  int eventId = iterator.next();
                  // With no bridge the ids are still removed and are simply dropped.
                  if (AdClickHandler.this.bridge != null) {
                     Bridge target = AdClickHandler.this.bridge;
                     com.bykv.u.u.u.u.f builder = com.bykv.u.u.u.u.f.u(1);
                     ParamBuilder params = new ParamBuilder<>();
                     Integer id = eventId;
                     target.call(3,
                           builder.u(0, params.put(decrypt_string.decrypt(new int[]{59694, 70, 71, 74}), id)).f(),
                           Void.class);
                  }

                  iterator.remove();
               }
            }
         });
      }

      // The context is cleared last. After this, getContext answers with the app-wide context.
      WeakReference<Context> ref = this.contextRef;
      if (ref != null) {
         ref.clear();
         this.contextRef = null;
      }
   }

   @Override
   public void attachActivity(Activity activity) {
      // A null activity leaves the old context in place and sends no sync.
      if (activity == null) {
         return;
      }
      // Replacing the context with the activity lets tryShowInActivity wait on that activity's
      // lifecycle.
      this.contextRef = new WeakReference<>(activity);
      this.syncStateToBridge();
   }

   /**
    * Does nothing before attachActivity or after destroy. If the manager says to wait for the
    * activity, unregistration is deferred to a lifecycle callback.
    */
   private void tryShowInActivity() {
      if (this.contextRef == null) {
         return;
      }
      Context context = this.getContext();
      // A context that is not an Activity never waits, and the remote callbacks are flushed at
      // once.
      Activity activity = context instanceof Activity ? (Activity) context : null;
      if (activity != null && AdSdkManager.getInstance().shouldWaitFor(activity)) {
         this.registerActivityCallback(activity);
         return;
      }
      // Flushing runs on a worker thread and does nothing outside multi-process mode.
      this.flushRemoteEvents();
   }

   /**
    * With no lifecycle tracker nothing is registered, so the remote callbacks stay registered.
    */
   private void registerActivityCallback(Activity activity) {
      ActivityLifecycleTracker tracker = AdSdkManager.getInstance().getLifecycleTracker();
      if (tracker == null) {
         return;
      }
      // Only one callback is pending at a time. A second call while waiting adds nothing.
      if (this.activityCallback == null) {
         this.activityCallback = new Runnable() {
            @Override
            public void run() {
               AdClickHandler.this.flushRemoteEvents();
               AdClickHandler.this.activityCallback = null;
            }
         };
         tracker.addCallback(activity, this.activityCallback);
      }
   }

   /**
    * Shares the instance lock with syncStateToBridge, so the check and the reset of pendingResume
    * cannot interleave with a new sync.
    */
   private void notifyPaused() {
      synchronized (this) {
         if (this.adSession == null) {
            return;
         }
         AtomicBoolean resume = this.pendingResume;
         // The pause call goes out only after a sync. A second notifyPaused without a sync in
         // between only retries the flush.
         if (resume != null && resume.get()) {
            this.pendingResume.set(false);
            if (this.bridge != null) {
               ParamBuilder params = new ParamBuilder<>()
                     .put(decrypt_string.decrypt(new int[]{64367, 7, 14, 28, 7, 44, 0, 11, 10}),
                           Integer.valueOf(hashCode()));
               // Call code 4 carries this handler's hash, the same value sent with the sync call,
               // so the bridge can pair them.
               this.bridge.call(4, com.bykv.u.u.u.u.f.u(1).u(0, params).f(), Void.class);
            }
         }
         // Remote callbacks are flushed whether or not a pause was sent.
         this.tryShowInActivity();
      }
   }

   /**
    * Marks the handler as resumed and tells the bridge, with call code 5, which handler and click
    * info are active.
    */
   private void syncStateToBridge() {
      synchronized (this) {
         if (this.adSession == null) {
            return;
         }
         // Set even when the bridge is null, so a later notifyPaused or release still resets it.
         this.pendingResume.set(true);
         if (this.bridge != null) {
            ParamBuilder params = new ParamBuilder<>()
                  .put(decrypt_string.decrypt(new int[]{24905, 33, 40, 58, 33, 10, 38, 45, 44}),
                        Integer.valueOf(hashCode()))
                  .put(decrypt_string.decrypt(new int[]{6849, 165, 174, 182, 175, 173, 174, 160, 165, 146,
                        181, 160, 181, 180, 178, 130, 169, 160, 175, 166, 164, 141, 168, 178, 181, 164, 175,
                        164, 179}), this.clickInfo);
            this.bridge.call(5, com.bykv.u.u.u.u.f.u().u(0, params).f(), Void.class);
         }
      }
   }

   @Override
   public void start(JSONObject data) {
      // Every start goes through the same preparation. handleState and sendData also land here.
      this.prepareAndShow(data);
   }

   private void prepareAndShow(JSONObject data) {
      // The market config goes out before the context and session checks, so it is sent even when
      // the click stops below.
      this.notifyComplianceState();
      // With no context or session nothing else happens.
      if (this.getContext() != null && this.adSession != null) {
         // A refused click has already shown its toast inside checkAdAllowed.
         if (!this.checkAdAllowed()) {
            return;
         }
         String tag = this.adTag;
         // The tag is passed both as the event tag and as the second tag argument.
         AdBridgeSender.sendAdEvent(tag, tag, data);
         String downloadUrl = this.adSession.getReportTag();
         // The map starts with the session's report tag and the integer 2. Later steps add the
         // callback and numeric value and pass this same map on.
         final ParamBuilder params = new ParamBuilder<>()
               .put(decrypt_string.decrypt(new int[]{28469, 81, 90, 66, 91, 89, 90, 84, 81, 96, 71, 89}), downloadUrl)
               .put(decrypt_string.decrypt(new int[]{10860, 13, 15, 24, 5, 3, 2, 51, 24, 21, 28, 9, 51, 14, 25, 24,
                     24, 3, 2}), Integer.valueOf(2));
         AdInfo model = this.adModel;
         // The numeric value is parsed as a double and truncated, e.g. "12.9" becomes 12. A value
         // that is not a number throws NumberFormatException out of start.
         if (model != null && !TextUtils.isEmpty(model.getNumericValue())) {
            Long value = Double.valueOf(this.adModel.getNumericValue()).longValue();
            params.put(decrypt_string.decrypt(new int[]{59883, 130, 143}), value);
         }

         // Direct-download mode attaches a listener that the bridge can call when the market fails
         // and its compliance dialog is needed.
         if (this.isDirectDownload()) {
            final IDownloadButtonClickListener callback = new IDownloadButtonClickListener() {
               @Override
               public void handleMarketFailedComplianceDialog() {
                  if (params == null) {
                     return;
                  }
                  // Reports status 0, then swaps the controller's strategy for one built from the
                  // current mode before checking again.
                  AdBridgeSender.sendStatusCode(0);
                  AdClickHandler.this.getDialogController().setHandler(AdClickHandler.this.createDialogStrategy());
                  // One entry is taken out of the map before it is reused, so the retry does not
                  // carry it.
                  params.remove(decrypt_string.decrypt(new int[]{60485, 33, 42, 50, 43, 41, 42, 36, 33, 7, 48, 49, 49,
                        42, 43, 6, 41, 44, 38, 46, 9, 44, 54, 49, 32, 43, 32, 55}));
                  // When a dialog is shown, its dismiss listener carries the flow on. Otherwise
                  // the map goes straight to openWithRemoteCheck.
                  if (AdClickHandler.this.checkComplianceAndShow(null, null, params)) {
                     return;
                  }
                  AdClickHandler.this.openWithRemoteCheck(params);
               }

               @Override
               public void handleComplianceDialog(boolean confirmed) {
               }
            };
            // The callback is put into the map itself, so the bridge receives it with the request.
            AdBridgeSender.putComplianceCallback(params, callback);
            // A shown dialog takes over, and the dismiss listener later calls runAfterDialog or
            // handleDialogResult.
            if (this.checkComplianceAndShow(null, callback, params)) {
               return;
            }
            this.runAfterDialog(params, callback);
            return;
         }

         // Without direct download the click type decides the route.
         this.openByMode(params);
      }
   }

   /**
    * Returns true, letting the click go on, when there is no bridge, when the max retry setting is
    * 1, or when fallback is enabled. Otherwise bridge call 6 is asked with the report tag, and a
    * true answer shows a toast and stops the click.
    */
   private boolean checkAdAllowed() {
      if (this.bridge == null) {
         return true;
      }
      if (AdSettings.getMaxRetryFor(this.adModel) == 1) {
         return true;
      }
      if (AdSettings.isFallbackEnabledFor(this.adModel)) {
         return true;
      }
      String downloadUrl = this.adSession.getReportTag();
      ParamBuilder params = new ParamBuilder<>()
            .put(decrypt_string.decrypt(new int[]{12851, 87, 92, 68, 93, 95, 92, 82, 87, 102, 65, 95}), downloadUrl);
      // A Boolean answer is unboxed, so the bridge must return a value here.
      if (this.bridge.call(6, com.bykv.u.u.u.u.f.u().u(0, params).f(), Boolean.class).booleanValue()) {
         ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
               Toast.makeText(AdClickHandler.this.getContext(),
                     decrypt_string.decrypt(new int[]{30035, 76743, 65659, 73264, 74363, 80728, 129582, 125, 125,
                           125}), 0).show();
            }
         });
         // The toast is posted to the main thread, so this method may run on any thread.
         return false;
      }
      return true;
   }

   private void runAfterDialog(final Map<String, Object> map, final IDownloadButtonClickListener callback) {
      // ActionRunner decides, given the model, whether and when the forward runs. complianceShown
      // is cleared right after handing it over, before the runnable has run.
      ActionRunner.runWithCheck(new Runnable() {
         @Override
         public void run() {
            AdClickHandler.this.handleDialogResult(callback, map);
         }
      }, this.adModel);
      this.complianceShown = false;
   }

   private void handleDialogResult(IDownloadButtonClickListener callback, Map<String, Object> map) {
      try {
         // Without a callback the map goes out as-is with call code 16. Otherwise sendBridgeCall
         // adds the listeners.
         if (callback == null) {
            this.notifyBridgeMap(map);
            this.complianceShown = false;
            return;
         }
         // If a bridge call throws, the exception is swallowed and complianceShown is left as it
         // was.
         this.sendBridgeCall(callback, map);
         this.complianceShown = false;
      } catch (Throwable ignored) {
         // failures while forwarding to the bridge are ignored
      }
   }

   private void sendBridgeCall(IDownloadButtonClickListener callback, Map<String, Object> map) {
      // Without a bridge the request is dropped silently.
      if (this.bridge == null) {
         return;
      }
      String callbackKey = decrypt_string.decrypt(new int[]{37456, 57, 36, 53, 61, 19, 60, 57, 51, 59, 28, 57, 35, 36, 53, 62,
            53, 34});
      // The map is copied over these two entries, so a map key with the same name replaces them.
      final ParamBuilder params = new ParamBuilder<>().put(callbackKey, null)
            .put(decrypt_string.decrypt(new int[]{38561, 197, 206, 214, 207, 205, 206, 192, 197, 227, 212, 213, 213,
                  206, 207, 226, 205, 200, 194, 202, 237, 200, 210, 213, 196, 207, 196, 211}), callback);
      params.putAll(map);
      // Below version code 4500 the item-click listener is not attached and a single call 17 is
      // sent with the null placeholder.
      if (SdkVersion.VERSION_CODE < 4500) {
         this.bridge.call(17, com.bykv.u.u.u.u.f.u().u(0, params).f(), Void.class);
         return;
      }

      // Otherwise the placeholder is replaced by a listener, and call 17 goes out. When an item is
      // clicked, call 17 is sent again without the listener entry.
      params.put(callbackKey, new OnItemClickListener() {
         @Override
         public void onItemClick(DownloadModel model, DownloadEventConfig eventConfig, DownloadController controller) {
            // A passive click that is not a direct download goes to the landing URL instead of
            // resending the request.
            if (!AdClickHandler.this.interactive && !AdClickHandler.this.adModel.isDirectDownload()) {
               AdClickDispatcher.dispatch(AdClickHandler.this.getContext(), AdClickHandler.this.adModel.getTargetUrl(),
                     AdClickHandler.this.adModel, AdUtils2.getTagCode(AdClickHandler.this.adTag),
                     AdClickHandler.this.adTag, null);
               return;
            }
            // Reports progress 1 before the resend.
            AdBridgeSender.sendProgress(1);
            params.remove(decrypt_string.decrypt(new int[]{15214, 7, 26, 11, 3, 45, 2, 7, 13, 5, 34, 7, 29, 26, 11, 0,
                  11, 28}));
            AdClickHandler.this.bridge.call(17, com.bykv.u.u.u.u.f.u().u(0, params).f(), Void.class);
         }
      });
      this.bridge.call(17, com.bykv.u.u.u.u.f.u().u(0, params).f(), Void.class);
   }

   /**
    * Sends the map unchanged with call code 16, the path used when no callback is involved.
    */
   private void notifyBridgeMap(Map<String, Object> map) {
      Bridge target = this.bridge;
      if (target != null) {
         target.call(16, com.bykv.u.u.u.u.f.u().u(0, map).f(), Void.class);
      }
   }

   /**
    * Type 1 only shows a toast, unless the handler is restricted. Type 2 loads material on a
    * worker thread and forwards only if it is valid, otherwise it toasts. Every other type
    * forwards at once with no material.
    */
   private void openByMode(final Map<String, Object> map) {
      int type = this.actionType;
      if (type != 1) {
         if (type != 2) {
            this.openWithResult(null, map);
         } else {
            // Material loading runs off the main thread. On success openWithResult also runs on
            // that worker thread.
            TaskExecutor.execute(new NamedRunnable(decrypt_string.decrypt(new int[]{39178,
                  126, 126, 85, 110, 101, 125, 100, 102, 101, 107, 110, 85, 105, 98, 111, 105, 97})) {
               @Override
               public void run() {
                  AdMaterialInfo material = MaterialLoader.getInstance().loadMaterial(AdClickHandler.this.adModel,
                        AdClickHandler.this.adSession.getReportTag());
                  if (material != null && material.isValid()) {
                     AdClickHandler.this.openWithResult(material, map);
                     return;
                  }
                  if (AdClickHandler.this.isRestricted()) {
                     return;
                  }
                  AdViewHelper.showToast(AppContext.getContext());
               }
            });
         }
      } else {
         if (this.isRestricted()) {
            return;
         }
         AdViewHelper.showToast(AppContext.getContext());
      }
   }

   /**
    * Used after a failed market dialog. Type 1 stops here. Type 2 forwards only when valid
    * material loads, posting the forward to the main thread, and drops the click silently
    * otherwise. Any other type forwards at once.
    */
   private void openWithRemoteCheck(final Map<String, Object> map) {
      int type = this.actionType;
      if (type == 1) {
         return;
      }
      if (type == 2) {
         TaskExecutor.execute(new NamedRunnable(decrypt_string.decrypt(new int[]{61474,
               86, 86, 125, 79, 67, 80, 73, 71, 86, 125, 70, 77, 85, 76, 78, 77, 67, 70, 125, 65, 74, 71, 65, 73})) {
            @Override
            public void run() {
               AdMaterialInfo material = MaterialLoader.getInstance().loadMaterial(AdClickHandler.this.adModel,
                     AdClickHandler.this.adSession.getReportTag());
               if (material != null && material.isValid()) {
                  ThreadUtils.getMainHandler().post(new Runnable() {
                     @Override
                     public void run() {
                        AdClickHandler.this.handleDialogResult(null, map);
                     }
                  });
               }
            }
         });
      } else {
         this.handleDialogResult(null, map);
      }
   }

   private void openWithResult(final AdMaterialInfo material, final Map<String, Object> map) {
      // The listener goes out with the request. If the bridge reports a confirmed compliance
      // dialog, the controller may show one with the loaded material; otherwise, or if nothing is
      // shown, the map is forwarded with no listener.
      this.handleDialogResult(new IDownloadButtonClickListener() {
         @Override
         public void handleComplianceDialog(boolean confirmed) {
            if (confirmed && AdClickHandler.this.checkComplianceAndShow(material, null, map)) {
               return;
            }
            AdClickHandler.this.handleDialogResult(null, map);
         }

         @Override
         public void handleMarketFailedComplianceDialog() {
         }
      }, map);
   }

   @Override
   public boolean isDirectDownload() {
      Bridge target = this.bridge;
      // Direct-download mode is read from the bridge each time. With no bridge it is always false.
      return target != null && AdBridgeSender.getBridgeInt(target) == 2;
   }

   @Override
   public void release() {
      // Without a session nothing is sent.
      if (this.adSession == null) {
         return;
      }

      // The reset and the call with code 8 come first. The sync below then sets pendingResume
      // again, so after release the handler counts as resumed.
      this.pendingResume.set(false);
      if (this.bridge != null) {
         com.bykv.u.u.u.u.f builder = com.bykv.u.u.u.u.f.u();
         ParamBuilder params = new ParamBuilder<>();
         Boolean value = true;
         ValueSet set = builder.u(0, params.put(decrypt_string.decrypt(new int[]{32899, 229, 236, 241, 224, 230}), value)).f();
         this.bridge.call(8, set, Void.class);
      }

      this.syncStateToBridge();
   }

   @Override
   public void setClickParams(AdInfo info, final JSONObject data) {
      if (this.getContext() == null) {
         return;
      }

      // The model is replaced by one parsed from data before any check. Its action is run first,
      // delaying showAdPage to its completion, but only when enabled and when the model is neither
      // a dynamic page nor a dynamic landing page.
      if (ClickActionHandler.isActionEnabled(this.adModel = AdModelParser.parse(data), this.getContext())
            && !AdTypeUtils.isDynamicPage(this.adModel) && !AdTypeUtils.isDynamicLanding(this.adModel)) {
         new ClickActionHandler(this.adModel, this.getContext()).setEventTag(this.adTag)
               .execute(new ClickActionHandler.DelayedCallback() {
                  @Override
                  public void onComplete() {
                     AdClickHandler.this.showAdPage(data);
                  }
               });
      } else {
         this.showAdPage(data);
      }
   }

   private void showAdPage(final JSONObject data) {
      LiveManager liveManager = LiveManager.getInstance();
      // Live status 1 ends the click here.
      if (liveManager.getLiveStatus(this.adModel) == 1) {
         return;
      }

      Map<String, Object> map = new HashMap<>(1);
      map.put(decrypt_string.decrypt(new int[]{56651, 46, 61, 46, 37, 63, 20, 63, 42, 44}), this.adTag);
      // Only the low byte of the live check counts. For example, 0x100 gives 0 and stops the
      // click, while 0x101 goes on.
      if ((liveManager.checkLive(this.getContext(), this.adModel, map) & 0xff) == 0) {
         return;
      }

      // The strategy is bound with the current model before any path can show a dialog.
      this.getDialogController().bindHandler(this.createDialogStrategy(), this.adModel);
      // Every tag except one prepares the middle page for this model.
      if (!decrypt_string.decrypt(new int[]{16167, 65, 66, 66, 67, 120, 81, 78, 67, 66, 72, 120, 74, 78, 67, 67, 75,
            66, 120, 87, 70, 64, 66}).equals(this.adTag)) {
         TTMiddlePageActivity.prepare(this.getContext(), this.adModel);
      }

      if (data != null) {
         String key = decrypt_string.decrypt(new int[]{3905, 47, 36, 36, 37, 11, 52, 44, 49, 22, 36, 34, 41, 32, 53});
         // The flag defaults to true when absent, so data without it takes the deep-link opener
         // path.
         if (data.optBoolean(key, true)) {
            // The flag is removed from data before the same object goes on to handleLandingClick.
            data.remove(key);
            // If the opener returns false, the landing click runs at once. If it returns true, the
            // flow waits for onSuccess, and onFailure ends the click.
            if (!new DeepLinkOpener(this.adModel, this.getContext()).setTag(this.adTag).setAllowDialog(this.interactive)
                  .open(new DeepLinkOpener.OpenCallback() {
                     @Override
                     public void onSuccess() {
                        AdClickHandler.this.handleLandingClick(data);
                     }

                     @Override
                     public void onFailure() {
                     }
                  })) {
               this.handleLandingClick(data);
            }
            return;
         }
      }

      // Data that is null, or that has the flag set to false, skips the opener.
      this.handleLandingClick(data);
   }

   private void handleLandingClick(JSONObject data) {
      // An opened deep link ends the click and marks a pending show.
      if (this.openDeepLink()) {
         this.pendingShow.set(true);
         return;
      }

      // && binds tighter than ||, so the download branch is taken when the click is interactive
      // and not ready, when the model has app info, when it has no target URL, or when downloads
      // are blocked. Otherwise the target URL is dispatched.
      if (this.interactive && !this.ready || this.adModel.getAppInfo() != null || this.adModel.getTargetUrl() == null
            || this.adModel.isDownloadBlocked()) {
         if (this.isRestricted()) {
            return;
         }
         // A playable opened through the bridge marks a pending show and waits for the delayed
         // check.
         if (this.scheduleVideoCheck()) {
            this.pendingShow.set(true);
            return;
         }
         // Blocked downloads stop here, after the playable attempt.
         if (this.adModel.isDownloadBlocked()) {
            return;
         }
         // Goes on through handleState only when the session has a report tag.
         this.openIfReady(data);
         return;
      }

      AdClickDispatcher.dispatch(this.getContext(), this.adModel.getTargetUrl(), this.adModel,
            AdUtils2.getTagCode(this.adTag), this.adTag, null);
   }

   private PlayTipChecker createDialogStrategy() {
      // Direct download comes first, so an interactive click in direct mode still gets the active
      // strategy.
      if (this.isDirectDownload()) {
         return new ActiveDialogStrategy();
      }
      if (this.interactive) {
         return new ManualDownloadStrategy();
      }
      return new PassiveDialogStrategy();
   }

   @Override
   public boolean isPlayable() {
      AdInfo model = this.adModel;
      // Playable means link type 3 with a report URL present.
      return model != null && this.adSession != null && AdSettings.getLinkType(model) == 3
            && this.adSession.getReportUrl() != null;
   }

   private boolean scheduleVideoCheck() {
      if (this.adSession != null && this.isPlayable()) {
         // Opens the session's report URL through the bridge sender. Only a successful open
         // schedules the delayed check.
         boolean opened = AdBridgeSender.openUri(this.getContext(), this.adSession.getReportUrl(), this.adModel,
               this.adTag, this.interactive);
         if (opened) {
            // checked again in handleMessage after three seconds
            Message message = Message.obtain();
            message.what = 9;
            // Message 9 is checked in handleMessage, which reports the result depending on whether
            // the app is in the background by then.
            this.messageHandler.sendMessageDelayed(message, 3000L);
         } else {
            // A failed open is reported at once, and the caller takes the other branch.
            this.reportPlayResult(false);
         }
         return opened;
      }
      return false;
   }

   protected Context getContext() {
      // Falls back to the app-wide context when the reference was never set, was cleared by
      // destroy, was collected, or when reading it throws.
      try {
         WeakReference<Context> ref = this.contextRef;
         if (ref == null) {
            return AppContext.getContext();
         }
         Context context = ref.get();
         return context == null ? AppContext.getContext() : context;
      } catch (Throwable e) {
         return AppContext.getContext();
      }
   }

   /**
    * Returns true only when a resolvable deep link was started. Every other path reports its
    * failure or fallback events and returns false, and the caller then treats the click as a
    * download or landing click.
    */
   public boolean openDeepLink() {
      String openLabel = decrypt_string.decrypt(new int[]{17869, 162, 189, 168, 163, 146, 184, 191, 161, 146, 172, 189, 189});
      if (this.adModel.getDeepLink() != null) {
         String deepLinkUrl = this.adModel.getDeepLink().getUrl();
         if (!TextUtils.isEmpty(deepLinkUrl)) {
            // The global tag is reset before each attempt.
            AdExtraInfo.setGlobalTag((String) null);
            Uri uri = Uri.parse(deepLinkUrl);
            Intent intent = new Intent(decrypt_string.decrypt(new int[]{23837, 124, 115, 121, 111, 114, 116, 121,
                  51, 116, 115, 105, 120, 115, 105, 51, 124, 126, 105, 116, 114, 115, 51, 75, 84, 88, 74}));
            intent.addFlags(268435456);
            intent.setData(uri);
            if (this.interactive) {
               AdEventReporter.reportEventWithValue(this.adModel, this.adTag,
                     decrypt_string.decrypt(new int[]{7517, 49, 45, 2, 50, 45, 56, 51, 2, 57, 45, 49}),
                     this.parseScheme(deepLinkUrl));
            }

            // The activity is started only if some activity can resolve the intent.
            boolean canOpen = AdUtils2.canResolveIntent(this.getContext(), intent);
            String interactiveFailLabel = decrypt_string.decrypt(new int[]{58583, 187, 167, 136, 179, 178, 178, 167, 187, 190, 185,
                  188, 136, 177, 182, 190, 187, 136, 165, 178, 182, 187, 163, 190, 186, 178});
            String deepLinkFailLabel = decrypt_string.decrypt(new int[]{1125, 9, 21, 58, 10, 21, 0, 11, 16, 23, 9, 58, 3, 4, 12, 9,
                  0, 1});
            String passiveFailLabel = decrypt_string.decrypt(new int[]{55110, 34, 35, 35, 54, 42, 47, 40, 45, 25, 32, 39, 47, 42,
                  25, 52, 35, 39, 42, 50, 47, 43, 35});
            if (canOpen) {
               try {
                  AdUtils2.tryOpenQuickLink(this.interactive, TTMiddlePageActivity.getPageType(this.adModel), this.adModel, this.adTag);
                  // When the bridge answers true for this label, the local open report is skipped.
                  if (!this.checkCanOpen(this.adTag, openLabel, this.adModel)) {
                     AdEventReporter.reportEvent(this.adModel, this.adTag, openLabel, (JSONObject) null);
                  }
                  this.getContext().startActivity(intent);
                  AdEventManager.getInstance().recordOpen(this.adModel, this.adTag, this.interactive);
                  if (this.interactive) {
                     AdEventReporter.reportEvent(this.adModel, this.adTag,
                           decrypt_string.decrypt(new int[]{3021, 161, 189, 146, 162, 189, 168, 163, 184, 191, 161}));
                     AdEventReporter.reportEvent(this.adModel, this.adTag,
                           decrypt_string.decrypt(new int[]{50279, 11, 23, 56, 3, 2, 2, 23, 11, 14, 9, 12,
                                 56, 20, 18, 4, 4, 2, 20, 20, 56, 21, 2, 6, 11, 19, 14, 10, 2}));
                  } else {
                     AdEventReporter.reportEvent(this.adModel, this.adTag,
                           decrypt_string.decrypt(new int[]{38160, 116, 117, 117, 96, 124, 121, 126,
                                 123, 79, 99, 101, 115, 115, 117, 99, 99, 79, 98, 117, 113, 124, 100, 121, 125, 117}));
                  }
                  // The open is recorded and reported before returning, with different events for
                  // interactive and passive clicks.
                  return true;
               } catch (Throwable e) {
                  // A failed start falls back to the target URL when there is one.
                  if (!TextUtils.isEmpty(this.adModel.getTargetUrl())) {
                     AdClickDispatcher.dispatch(this.getContext(), this.adModel.getTargetUrl(), this.adModel,
                           AdUtils2.getTagCode(this.adTag), this.adTag, null);
                  }
                  // On failure the deep-link event is always reported. The second label goes
                  // through reportEvent and is skipped in direct-download mode.
                  if (this.interactive) {
                     AdEventReporter.reportEvent(this.adModel, this.adTag, deepLinkFailLabel);
                     this.reportEvent(this.adModel, this.adTag, interactiveFailLabel);
                  } else {
                     this.reportEvent(this.adModel, this.adTag, passiveFailLabel);
                  }
                  // The catch returns at once, so the fallback report below is not reached on this
                  // path.
                  return false;
               }
            }

            // Reached when no activity resolves the intent, and then falls through to the fallback
            // report.
            if (this.interactive) {
               AdEventReporter.reportEvent(this.adModel, this.adTag, deepLinkFailLabel);
               this.reportEvent(this.adModel, this.adTag, interactiveFailLabel);
            } else {
               this.reportEvent(this.adModel, this.adTag, passiveFailLabel);
            }
         }

         // Also reached when the model has no deep link or an empty URL. The fallback report fires
         // only when the state is neither 3 nor 4 and either nothing was reported yet or a show is
         // pending.
         if (this.state.get() != 4 && this.state.get() != 3 && (!this.reported || this.pendingShow.get())) {
            this.reported = true;
            String label = decrypt_string.decrypt(new int[]{27300, 203, 212, 193, 202, 251, 194, 197, 200, 200, 198,
                  197, 199, 207, 251, 209, 214, 200});
            // As with the open report, a true answer from the bridge suppresses the local report.
            if (!this.checkCanOpen(this.adTag, label, this.adModel)) {
               AdEventReporter.reportEvent(this.adModel, this.adTag, label, (JSONObject) null);
            }
         }
      }

      return false;
   }

   void reportEvent(AdInfo model, String tag, String label) {
      // Events from this helper are dropped in direct-download mode.
      if (!this.isDirectDownload()) {
         AdEventReporter.reportEvent(model, tag, label);
      }
   }

   @Override
   public boolean tryAutoOpen(boolean autoOpen) {
      // The flag only matters when the delayed check later finds the app in the foreground.
      this.autoOpen = autoOpen;
      return this.scheduleVideoCheck();
   }

   @Override
   public void changeDownloadStatus(boolean needConfirm) {
      this.changeDownloadStatus(this.getContext(), this.adModel, this.adTag, needConfirm);
   }

   @Override
   public void cancelDownload() {
      this.cancelDownload(this.adModel, this.adTag);
   }

   @Override
   public boolean handleState(JSONObject data) {
      // In state 1 the handler checks the network and returns true. In any other state it starts
      // the click, adjusts pendingShow and returns false.
      int current = this.state.get();
      boolean handled = true;
      // A network type of 0 shows a toast and sends nothing. A failing toast is ignored and the
      // result is still true.
      if (current == 1) {
         if (NetworkUtils.getNetworkType(this.getContext()) == 0) {
            try {
               Toast.makeText(this.getContext(), ResourceUtils2.getString(this.getContext(),
                     decrypt_string.decrypt(new int[]{7329, 213, 213, 254, 207, 206, 254, 207, 196, 213, 214,
                           206, 211, 202})), 0).show();
            } catch (Exception ignored) {
               // the toast is best effort
            }
         } else {
            // The quick link is tried only when the context may query packages.
            if (AdUtils2.canQueryPackages(this.getContext())) {
               AdUtils2.tryOpenQuickLink(this.interactive, TTMiddlePageActivity.getPageType(this.adModel), this.adModel, this.adTag);
            }
            // Starts the click and marks a show as pending.
            this.markAndSendData(data);
         }
      } else {
         if (AdUtils2.canQueryPackages(this.getContext())) {
            AdUtils2.tryOpenQuickLink(this.interactive, TTMiddlePageActivity.getPageType(this.adModel), this.adModel, this.adTag);
         }
         // start runs before the state is read, so a state change during start decides
         // pendingShow.
         this.start(data);
         // States 3 and 4 clear pendingShow, state 6 sets it, and any other state leaves it as it
         // was.
         if (this.state.get() != 3 && this.state.get() != 4) {
            if (this.state.get() == 6) {
               this.pendingShow.set(true);
            }
         } else {
            this.pendingShow.set(false);
         }
         handled = false;
      }

      return handled;
   }

   private boolean checkComplianceAndShow(AdMaterialInfo material, final IDownloadButtonClickListener callback,
         final Map<String, Object> map) {
      // Returns false only when the controller has no dialog to show. A true result means the
      // caller must stop, whether the host intercepted the click or a dialog is now showing.
      InteractionReporter controller = this.getDialogController();
      if (!controller.checkAndShow()) {
         return false;
      }
      // A host interception returns without any dialog or forward.
      if (interceptByHost(this.getContext(), this.adModel, this.adTag, this.getStateSource())) {
         return true;
      }
      // The session is read here, so callers must have a non-null adSession, as prepareAndShow
      // checks.
      controller.dispatch(material, this.adTag, this.adSession.getReportTag(), new DialogDismissListener() {
         @Override
         public void onDismiss() {
            // In direct-download mode the dismiss records a shown compliance dialog and forwards
            // through ActionRunner. Otherwise the map is forwarded at once.
            if (AdClickHandler.this.isDirectDownload()) {
               AdClickHandler.this.onComplianceResult(true);
               AdClickHandler.this.runAfterDialog(map, callback);
               return;
            }
            AdClickHandler.this.handleDialogResult(callback, map);
         }
      });
      return true;
   }

   private void markAndSendData(JSONObject data) {
      // The send is a plain start, and the pending show is set after it returns.
      this.sendData(data);
      this.pendingShow.set(true);
   }

   private void sendData(JSONObject data) {
      this.start(data);
   }

   protected boolean checkCanOpen(String tag, String label, AdInfo model) {
      // Without a bridge this returns false, so callers report locally.
      if (this.bridge != null) {
         ParamBuilder params = new ParamBuilder<>()
               .put(decrypt_string.decrypt(new int[]{14477, 249, 236, 234, 196, 227, 249, 232, 255, 238, 232, 253,
                     249}), tag)
               .put(decrypt_string.decrypt(new int[]{64417, 205, 192, 195, 196, 205}), label);
         // The model and its meta must be non-null, or this throws.
         String meta = model.getMeta().toString();
         ParamBuilder withMeta = params.put(decrypt_string.decrypt(new int[]{35442, 31, 23, 6, 19}), meta);
         // Bridge call 2 answers with a Boolean for this tag, label and meta.
         return this.bridge.call(2, com.bykv.u.u.u.u.f.u().u(0, withMeta).f(), Boolean.class).booleanValue();
      }
      return false;
   }

   @Override
   public void setDownloadEventListener(DownloadEventListener listener) {
      this.setDownloadEventListener(listener, true);
   }

   @Override
   public void setDownloadEventListener(DownloadEventListener listener, boolean registerRemote) {
      // A null listener is ignored and no sync is sent.
      if (listener == null) {
         return;
      }
      AdCallbackManager manager = this.listenerManager;
      if (manager != null) {
         manager.setListener(listener);
      }

      // The one-argument form always registers remotely as well.
      if (registerRemote) {
         this.registerRemoteListener(listener);
      }

      // Every listener change re-syncs the resume state with the bridge.
      this.syncStateToBridge();
   }

   private void registerRemoteListener(final DownloadEventListener listener) {
      // Only multi-process mode uses remote callbacks. The binder lookup and registration run on
      // an executor thread.
      if (MultiProcessUtils.isMultiProcess() && listener != null) {
         TaskExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
               RemoteServiceProvider provider = RemoteServiceProvider.getInstance(AppContext.getContext());
               EventCallbackStub stub = new EventCallbackStub(listener);
               IRemoteAdService service = MediaCallbackManager.asInterface(provider.getBinder(3));
               if (service != null) {
                  try {
                     // The stub is stored only after registration succeeds. A RemoteException
                     // leaves it out, so it is never unregistered.
                     service.registerCallback(AdClickHandler.this.remoteKey, stub);
                     synchronized (AdClickHandler.this.remoteEvents) {
                        AdClickHandler.this.remoteEvents.add(stub);
                     }
                  } catch (RemoteException e) {
                     e.printStackTrace();
                  }
               }
            }
         });
      }
   }

   private void flushRemoteEvents() {
      // Outside multi-process mode there is nothing to unregister.
      if (!MultiProcessUtils.isMultiProcess()) {
         return;
      }
      TaskExecutor.getExecutor().execute(new Runnable() {
         @Override
         public void run() {
            IRemoteAdService service = MediaCallbackManager.asInterface(
                  RemoteServiceProvider.getInstance(AppContext.getContext()).getBinder(3));
            try {
               synchronized (AdClickHandler.this.remoteEvents) {
                  // The lock is held across the remote calls, so a registration finishing
                  // meanwhile waits and is not lost.
                  if (service != null && AdClickHandler.this.remoteEvents.size() > 0) {
                     for (AdEvent event : AdClickHandler.this.remoteEvents) {
                        service.unregisterCallback(AdClickHandler.this.remoteKey, event);
                     }
                     // If an unregister throws, the list is not cleared and the remaining stubs
                     // stay in it for the next flush.
                     AdClickHandler.this.remoteEvents.clear();
                  }
               }
            } catch (RemoteException e) {
               e.printStackTrace();
            }
         }
      });
   }

   /**
    * The id is kept even without a bridge, so destroy still walks it. Duplicate ids collapse in
    * the set.
    */
   @Override
   public void setEventLogHandler(int eventId, ITTDownloadAdapter.OnEventLogHandler handler) {
      // Created lazily, so destroy skips the walk when no handler was ever set.
      if (this.eventIds == null) {
         this.eventIds = new HashSet<>();
      }

      this.eventIds.add(eventId);
      if (this.bridge != null) {
         com.bykv.u.u.u.u.f builder = com.bykv.u.u.u.u.f.u();
         ParamBuilder params = new ParamBuilder<>();
         Integer id = eventId;
         ValueSet set = builder.u(0,
               params.put(decrypt_string.decrypt(new int[]{6551, 254, 243}), id)
                     .put(decrypt_string.decrypt(new int[]{56311, 152, 153, 178, 129, 146, 153, 131, 187, 152, 144, 191,
                           150, 153, 147, 155, 146, 133}), handler)).f();
         // Call code 9 carries the id and its handler.
         this.bridge.call(9, set, Void.class);
      }
   }

   @Override
   public void setClickType(int actionType) {
      this.actionType = actionType;
   }

   @Override
   public Map<String, Object> getExtras() {
      // A new empty map on each call.
      return new HashMap<>();
   }

   @Override
   public void handleMessage(Message message) {
      // Only message 9 from scheduleVideoCheck is handled. If the app is in the foreground after
      // three seconds, failure is reported and an auto-open click may run again. In the
      // background, success is reported.
      if (message.what == 9) {
         if (AdSdkManager.getInstance() != null && !AdSdkManager.getInstance().isInBackground()) {
            this.reportPlayResult(false);
            if (this.autoOpen) {
               this.openIfReady(AdInfo.buildEventJson(this.adModel));
            }
            return;
         }

         // Also reached when the manager instance is null.
         this.reportPlayResult(true);
      }
   }

   @Override
   public void setClicked(boolean interactive) {
      this.interactive = interactive;
   }

   @Override
   public void setSkipped(boolean ready) {
      this.ready = ready;
   }

   @Override
   public void onComplianceResult(boolean shown) {
      // Below version code 5400, compliance results are ignored.
      if (SdkVersion.VERSION_CODE < 5400) {
         return;
      }
      // A false result never clears a flag already set.
      if (!shown) {
         return;
      }
      this.complianceShown = shown;
      if (!this.isDirectDownload()) {
         return;
      }
      // Direct download sends the market config with true, marking that a dialog was shown.
      AdBridgeSender.sendMarketConfig(this.adModel, this.allowDialog, true);
   }

   @Override
   public void setAllowDialog(boolean allowDialog) {
      this.allowDialog = allowDialog;
   }

   /**
    * Sends the market config with false only on version code 5400 or later, in direct-download
    * mode, and while no compliance dialog has been shown.
    */
   private void notifyComplianceState() {
      if (SdkVersion.VERSION_CODE < 5400) {
         return;
      }
      if (!this.isDirectDownload()) {
         return;
      }
      if (this.complianceShown) {
         return;
      }
      AdBridgeSender.sendMarketConfig(this.adModel, this.allowDialog, false);
   }

   private void reportPlayResult(boolean success) {
      // One of two fixed events is reported, chosen by the result.
      if (success) {
         AdEventReporter.reportEvent(this.adModel, this.adTag,
               decrypt_string.decrypt(new int[]{50567, 246, 242, 238, 228, 236, 230, 247, 247, 216, 244, 242, 228,
                     228, 226, 244, 244}));
      } else {
         AdEventReporter.reportEvent(this.adModel, this.adTag,
               decrypt_string.decrypt(new int[]{27485, 44, 40, 52, 62, 54, 60, 45, 45, 2, 59, 60, 52, 49}));
      }
   }

   @Override
   public int getState() {
      return this.state.get();
   }

   private void openIfReady(JSONObject data) {
      // Without a session or report tag the click stops silently. The result of handleState is
      // dropped.
      ReportInfo session = this.adSession;
      if (session != null && session.getReportTag() != null) {
         this.handleState(data);
      }
   }

   protected String parseScheme(String url) {
      boolean empty = TextUtils.isEmpty(url);
      // Empty input, a null parse or a missing scheme all return this same fallback label.
      String fallback = decrypt_string.decrypt(new int[]{8909});
      if (empty) {
         return fallback;
      }
      Uri uri = Uri.parse(url);
      if (uri == null) {
         return fallback;
      }
      if (TextUtils.isEmpty(uri.getScheme())) {
         return fallback;
      }
      // The scheme is lower-cased with Locale.US so the result does not depend on the device
      // locale, e.g. "HTTPS" gives "https".
      return uri.getScheme().toLowerCase(Locale.US);
   }

   @Override
   public boolean isRestricted() {
      // Here it answers false, so the toast paths in openByMode and handleLandingClick go on.
      return false;
   }

   @Override
   public void pause() {
   }
}
