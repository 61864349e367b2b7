/*
 * Acts as the WebViewClient for ad landing pages. Every resource request and every navigation
 * first passes a blocking check from WebUrlInterceptor, which is fed the ad model, a per-client
 * intercept counter and whether a user action happened in the last second. Navigations that are
 * not blocked go, in order, to a scheme handler, to the SDK bridge, or to an external-app launch
 * that reports events; anything else falls through to normal WebView loading. Page start, finish
 * and error callbacks are passed to an optional WebProgressListener. After each page finishes, a
 * script from settings is injected. Losing the render process tears down the view and the whole
 * WebView pool.
 */
package com.bytedance.sdk.openadsdk.core.widget.webchrome;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bykv.u.u.u.u.f;
import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.component.adexpress.webview.WebViewPool;
import com.bytedance.sdk.component.utils.ActivityLauncher;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.component.netutil.NetworkUtils;
import com.bytedance.sdk.component.utils.WebViewUtils;
import com.bytedance.sdk.component.widget.SSWebView;
import com.bytedance.sdk.openadsdk.core.AdInfoModel;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.action.util.BaseClickHandler;
import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.bytedance.sdk.openadsdk.core.device.ParamBuilder;
import com.bytedance.sdk.openadsdk.core.device.WebHelper;
import com.bytedance.sdk.openadsdk.core.nativeexpress.NativePageWebClient;
import com.bytedance.sdk.openadsdk.core.action.listener.AdLifecycle;
import com.bytedance.sdk.openadsdk.core.action.ControllerFactory;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.settings2.WebUrlInterceptor;
import com.bytedance.sdk.openadsdk.core.event.AdEventManager;
import com.bytedance.sdk.openadsdk.core.event.AdEventReporter;
import com.bytedance.sdk.openadsdk.core.tracker.WebProgressListener;
import com.bytedance.sdk.openadsdk.core.device.CacheFactory;
import com.bytedance.sdk.openadsdk.web.WebRequestInterceptor;
import com.common.decrypt_string;

import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class AdWebViewClient extends WebViewClient implements SSWebView.InjectScriptListener {
   /**
    * Holds the extensions that getFileExtension will report. Each URL tail is compared from its
    * last dot, dot included, after being lower-cased.
    */
   private static final HashSet<String> suffixes = new HashSet();
   private AtomicBoolean pageLoaded;
   /**
    * The landing URL that onPageFinished substitutes into the settings script template; it is not
    * the URL of the page that just finished.
    */
   protected final String pageUrl;
   /**
    * Starts at -1, so hasRecentActivity is false until recordActivity stamps a real time.
    */
   private long lastActionTime;
   /**
    * Once arm() sets this, recordActivity(true) starts stamping the action time; before that such
    * calls are ignored.
    */
   private boolean armed;
   protected final AdInfoModel model;
   protected final Context context;
   /**
    * Passed by reference to WebUrlInterceptor from both block checks, so request checks and
    * navigation checks share one running count for this client.
    */
   protected volatile AtomicInteger interceptCount;
   /**
    * May be null with the first constructor; every callback that uses it checks for null first.
    */
   protected WebProgressListener listener;
   /**
    * Gates the script injection in onPageFinished; it starts true, and onInjectHtmlScriptChanged
    * does not change it.
    */
   protected boolean injectScript;
   /**
    * Gates the WebView settings reconfiguration done at the start of every page load.
    */
   protected boolean settingsEnabled;
   /**
    * Set only by the five-argument constructor; when null, response replacement and the navigation
    * notification are both skipped.
    */
   private WebRequestInterceptor interceptor;

   /**
    * Builds a client with neither listener nor interceptor. All three constructors set the same
    * defaults for the flags, the counter and the action time.
    */
   public AdWebViewClient(Context context, AdInfoModel model, String pageUrl) {
      this.injectScript = true;
      this.settingsEnabled = true;
      this.pageLoaded = new AtomicBoolean(false);
      this.interceptCount = new AtomicInteger(0);
      this.lastActionTime = -1L;
      this.armed = false;
      this.context = context;
      this.model = model;
      this.pageUrl = pageUrl;
   }

   public AdWebViewClient(Context context, AdInfoModel model, String pageUrl, WebProgressListener listener) {
      this.injectScript = true;
      this.settingsEnabled = true;
      this.pageLoaded = new AtomicBoolean(false);
      this.interceptCount = new AtomicInteger(0);
      this.lastActionTime = -1L;
      this.armed = false;
      this.context = context;
      this.model = model;
      this.pageUrl = pageUrl;
      this.listener = listener;
   }

   /**
    * The only constructor that installs a WebRequestInterceptor, so only clients built this way
    * can have responses replaced or receive onOverrideUrl calls.
    */
   public AdWebViewClient(Context context, AdInfoModel model, String pageUrl, WebProgressListener listener, WebRequestInterceptor interceptor) {
      this.injectScript = true;
      this.settingsEnabled = true;
      this.pageLoaded = new AtomicBoolean(false);
      this.interceptCount = new AtomicInteger(0);
      this.lastActionTime = -1L;
      this.armed = false;
      this.context = context;
      this.model = model;
      this.pageUrl = pageUrl;
      this.listener = listener;
      this.interceptor = interceptor;
   }

   /**
    * The listener sees the request first. The interceptor may then replace the default response,
    * and the block check runs last.
    */
   @Override
   public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
      if (this.listener != null) {
         this.listener.onInterceptRequest(view, request);
      }

      WebResourceResponse response = super.shouldInterceptRequest(view, request);
      if (this.interceptor != null) {
         LogUtils.info(decrypt_string.decrypt(new int[]{
            59468, 27, 41, 46, 15, 36, 62, 35, 33, 41, 15, 32, 37, 41, 34, 56
         }), decrypt_string.decrypt(new int[]{
            10519, 100, 127, 120, 98, 123, 115, 94, 121, 99, 114, 101, 116, 114, 103, 99, 69, 114, 102, 98, 114, 100, 99
         }));
         response = this.interceptor.interceptResponse(view, request, response);
      }

      // The block check runs after the interceptor, so a blocked request still reaches the
      // interceptor, but its response is discarded. The client returns a body-less response whose
      // MIME type and encoding are both a fixed one-character label.
      return this.shouldBlockRequest(view, request)
         ? new WebResourceResponse(decrypt_string.decrypt(new int[]{12033}), decrypt_string.decrypt(new int[]{12033}), null)
         : response;
   }

   protected boolean shouldBlockRequest(WebView view, WebResourceRequest request) {
      // NativePageWebClient instances never block a request, whatever the interceptor decides. The
      // recent-activity flag is passed through so the interceptor can treat loads that follow a
      // user action differently.
      return WebUrlInterceptor.shouldBlockRequest(view, this.interceptCount, this.model, request, false, this.hasRecentActivity()) && !(this instanceof NativePageWebClient);
   }

   /**
    * The URL-string counterpart of shouldBlockRequest, used by the legacy request overload and by
    * navigation. It uses the same counter and recent-activity flag and makes the same exception
    * for NativePageWebClient.
    */
   public boolean shouldBlockUrl(WebView view, String url) {
      return WebUrlInterceptor.shouldBlockUrl(view, this.interceptCount, this.model, url, false, this.hasRecentActivity()) && !(this instanceof NativePageWebClient);
   }

   /**
    * The older String-based hook: it has no listener notification and no interceptor step, only
    * the block check.
    */
   public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
      return this.shouldBlockUrl(view, url)
         ? new WebResourceResponse(decrypt_string.decrypt(new int[]{28384}), decrypt_string.decrypt(new int[]{28384}), null)
         : super.shouldInterceptRequest(view, url);
   }

   public void onLoadResource(WebView view, String url) {
      super.onLoadResource(view, url);
   }

   /**
    * Reports one event for the ad when the URL contains any of three fixed substrings. A null or
    * empty URL is skipped.
    */
   private void reportSuspiciousUrl(String url) {
      if (!TextUtils.isEmpty(url)) {
         boolean hasDiv = url.contains(decrypt_string.decrypt(new int[]{
            21825, 54, 36, 40, 57, 40, 47, 123, 110, 110, 54, 32, 49, 110, 49, 32, 56
         }))
            || url.contains(decrypt_string.decrypt(new int[]{
               3676, 43, 57, 53, 36, 53, 50, 102, 115, 115, 56, 48, 115, 62, 41, 47, 53, 50, 57, 47, 47, 115, 99, 40, 53, 63, 55, 57, 40
            }));
         // Thanks to short-circuiting, the third substring is searched only when neither of the
         // first two matched.
         hasDiv = hasDiv
            || url.contains(decrypt_string.decrypt(new int[]{
               17177,
               120,
               117,
               112,
               105,
               120,
               96,
               106,
               35,
               54,
               54,
               105,
               117,
               120,
               109,
               127,
               118,
               107,
               116,
               120,
               105,
               112,
               54,
               106,
               109,
               120,
               107,
               109,
               120,
               105,
               105,
               38,
               120,
               105,
               105,
               80,
               125
            }));
         // At most one event is sent per URL, however many substrings match.
         if (hasDiv) {
            AdEventReporter.reportEvent(
               this.model.getAdInfo(),
               decrypt_string.decrypt(new int[]{49725, 81, 92, 83, 89, 84, 83, 90, 77, 92, 90, 88}),
               decrypt_string.decrypt(new int[]{35153, 61, 33, 14, 33, 48, 40})
            );
         }
      }
   }

   /**
    * Returning true means the client handled the navigation and the WebView stays where it is.
    * Each return true below is a path that handles the URL itself or deliberately drops it.
    */
   public boolean shouldOverrideUrlLoading(WebView webView, String url) {
      LogUtils.info(
         decrypt_string.decrypt(new int[]{2600, 127, 77, 74, 107, 64, 90, 71, 69, 77, 107, 68, 65, 77, 70, 92}),
         decrypt_string.decrypt(new int[]{
            47884, 127, 100, 99, 121, 96, 104, 67, 122, 105, 126, 126, 101, 104, 105, 89, 126, 96, 64, 99, 109, 104, 101, 98, 107, 44
         })
            + url
      );
      // Runs ahead of the block check, so even URLs that are then blocked are checked and
      // reported.
      this.reportSuspiciousUrl(url);

      try {
         // A blocked navigation is consumed silently; the interceptor and the later handlers never
         // see it.
         if (this.shouldBlockUrl(webView, url)) {
            return true;
         }

         if (this.interceptor != null) {
            this.interceptor.onOverrideUrl(webView, url);
         }

         Uri uri = Uri.parse(url);
         // A URL without a scheme makes getScheme return null, and toLowerCase then throws. That
         // lands in the catch below, which decides between blocking and default loading.
         String schemaType = uri.getScheme().toLowerCase();
         // The comparison uses the lower-cased scheme, so mixed-case spellings of this scheme are
         // matched too.
         if (decrypt_string.decrypt(new int[]{9970, 144, 139, 134, 151, 150, 147, 156, 145, 151}).equals(schemaType)) {
            WebHelper.handleSchemeUri(uri, this.model);
            return true;
         }

         boolean shouldReturn = false;
         // The bridge is asked, through call id 15 with the parsed Uri in the parameter map,
         // whether it takes this URI. Skipped entirely when no bridge is registered.
         if (AdSdkManager.getInstance().getBridge() != null) {
            Bridge openVKBridge = AdSdkManager.getInstance().getBridge();
            boolean result = openVKBridge.call(
                  15,
                  com.bykv.u.u.u.u.f.u()
                     .u(0, new ParamBuilder<>().put(decrypt_string.decrypt(new int[]{17357, 184, 191, 164}), uri))
                     .f(),
                  Boolean.class
               )
               .booleanValue();
            if (result) {
               // The navigation is consumed only when the bridge accepted the URI and the model
               // carries ad info. A true result with no ad info still falls through to the later
               // checks.
               if (this.model != null && this.model.getAdInfo() != null) {
                  AdInfo info = this.model.getAdInfo();
                  // Stores the clicked URL as the ad's landing URL before the controller is
                  // created from that ad info.
                  info.setLandingUrl(url);
                  AdLifecycle controller = ControllerFactory.create(this.context, info, this.model.getSlotId());
                  // Only BaseClickHandler controllers are told the click came from a WebView;
                  // other controller types get the click params without that mark.
                  if (controller instanceof BaseClickHandler) {
                     BaseClickHandler baseClickHandler = (BaseClickHandler)controller;
                     baseClickHandler.setFromWebView(true);
                  }

                  controller.setClickParams(info, AdInfo.toJsonObject(info));
                  shouldReturn = true;
               }

               // Written as true on every accepted bridge call, including the case where no ad
               // info was available and the navigation is not consumed.
               CacheFactory.getPrefs(null).putBoolean(decrypt_string.decrypt(new int[]{
                     946,
                     219,
                     193,
                     237,
                     222,
                     211,
                     220,
                     214,
                     219,
                     220,
                     213,
                     237,
                     194,
                     211,
                     213,
                     215,
                     237,
                     221,
                     194,
                     215,
                     220,
                     237,
                     223,
                     211,
                     192,
                     217,
                     215,
                     198
                  }),
                  true
               );
            }

            if (shouldReturn) {
               return true;
            }
         }

         // Handles non-http URLs, such as app deep links, only when ad info exists. Without ad
         // info they fall through to default loading.
         if (!NetworkUtils.isHttpUrl(url) && this.model != null && this.model.getAdInfo() != null) {
            String slotId = this.model.getSlotId();
            AdInfo adInfo = this.model.getAdInfo();
            Intent intent = new Intent(decrypt_string.decrypt(new int[]{
               15417, 88, 87, 93, 75, 86, 80, 93, 23, 80, 87, 77, 92, 87, 77, 23, 88, 90, 77, 80, 86, 87, 23, 111, 112, 124, 110
            }));
            intent.setData(uri);
            // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK. It lets the launch work from a
            // non-activity context, and it has none of the URI-grant bits tested in
            // startIntentSafely.
            intent.addFlags(268435456);
            // The scheme is reported as the event value before any launch attempt, so it is
            // recorded whether or not the launch works.
            AdEventReporter.reportEventWithValue(
               adInfo,
               slotId,
               decrypt_string.decrypt(new int[]{41134, 194, 222, 241, 193, 222, 203, 192, 241, 202, 222, 194}),
               schemaType
            );
            // When package queries are allowed, the intent is resolved first and launched through
            // the callback-based launcher. Otherwise the code falls back to startIntentSafely,
            // which reports only through its exceptions.
            if (AdUtils2.canQueryPackages(this.context)) {
               if (AdUtils2.canResolveIntent(this.context, intent)) {
                  ActivityLauncher.startActivity(this.context, intent, new ActivityLauncher.LaunchCallback() {
                     @Override
                     public void onSuccess() {
                        AdEventReporter.reportEvent(adInfo, slotId, decrypt_string.decrypt(new int[]{
                              30718, 146, 142, 161, 145, 142, 155, 144, 139, 140, 146
                           }));
                        AdEventReporter.reportEvent(adInfo, slotId, decrypt_string.decrypt(new int[]{
                              16277, 249, 229, 202, 241, 240, 240, 229, 249, 252, 251, 254, 202, 230, 224, 246, 246, 240, 230, 230, 202, 231, 240, 244, 249, 225, 252, 248, 240
                           }));
                     }

                     @Override
                     public void onFailure(Throwable error) {
                        AdEventReporter.reportEvent(adInfo, slotId, decrypt_string.decrypt(new int[]{
                              21011, 127, 99, 76, 124, 99, 118, 125, 102, 97, 127, 76, 117, 114, 122, 127, 118, 119
                           }));
                        AdEventReporter.reportEvent(adInfo, slotId, decrypt_string.decrypt(new int[]{
                              65406, 18, 14, 33, 26, 27, 27, 14, 18, 23, 16, 21, 33, 24, 31, 23, 18, 33, 12, 27, 31, 18, 10, 23, 19, 27
                           }));
                     }
                  });
                  // recordOpen is called right after the launcher call returns; it does not wait
                  // for either callback.
                  AdEventManager.getInstance().recordOpen(adInfo, slotId, true);
               } else {
                  // An intent that resolves to nothing reports the same two failure labels as a
                  // failed fallback launch, and nothing is started.
                  AdEventReporter.reportEvent(adInfo, slotId, decrypt_string.decrypt(new int[]{
                        50289, 29, 1, 46, 30, 1, 20, 31, 4, 3, 29, 46, 23, 16, 24, 29, 20, 21
                     }));
                  AdEventReporter.reportEvent(adInfo, slotId, decrypt_string.decrypt(new int[]{
                        31388, 240, 236, 195, 248, 249, 249, 236, 240, 245, 242, 247, 195, 250, 253, 245, 240, 195, 238, 249, 253, 240, 232, 245, 241, 249
                     }));
               }
            } else {
               try {
                  // startIntentSafely throws when the launch fails or is skipped, so the launch
                  // labels below are reported only when it returns normally.
                  this.startIntentSafely(this.context, intent);
                  AdEventReporter.reportEvent(adInfo, slotId, decrypt_string.decrypt(new int[]{
                        54366, 50, 46, 1, 49, 46, 59, 48, 43, 44, 50
                     }));
                  AdEventReporter.reportEvent(adInfo, slotId, decrypt_string.decrypt(new int[]{
                        60772, 8, 20, 59, 0, 1, 1, 20, 8, 13, 10, 15, 59, 23, 17, 7, 7, 1, 23, 23, 59, 22, 1, 5, 8, 16, 13, 9, 1
                     }));
                  // In the fallback path the open is recorded only when startIntentSafely returned
                  // without throwing.
                  AdEventManager.getInstance().recordOpen(adInfo, slotId, true);
               } catch (Throwable launchError) {
                  AdEventReporter.reportEvent(adInfo, slotId, decrypt_string.decrypt(new int[]{
                        50289, 29, 1, 46, 30, 1, 20, 31, 4, 3, 29, 46, 23, 16, 24, 29, 20, 21
                     }));
                  AdEventReporter.reportEvent(adInfo, slotId, decrypt_string.decrypt(new int[]{
                        31388, 240, 236, 195, 248, 249, 249, 236, 240, 245, 242, 247, 195, 250, 253, 245, 240, 195, 238, 249, 253, 240, 232, 245, 241, 249
                     }));
               }
            }

            // Consumed whatever the launch outcome, so the WebView never tries to load a non-http
            // URL itself.
            return true;
         }
      } catch (Exception e) {
         LogUtils.error(
            decrypt_string.decrypt(new int[]{
               2600, 127, 77, 74, 107, 64, 90, 71, 69, 77, 107, 68, 65, 77, 70, 92
            }),
            decrypt_string.decrypt(new int[]{
               911, 252, 231, 224, 250, 227, 235, 192, 249, 234, 253, 253, 230, 235, 234, 218, 253, 227, 195, 224, 238, 235, 230, 225, 232
            }),
            e
         );
         // Any exception above is logged. The model then decides whether the navigation is dropped
         // or handed to default handling.
         if (this.model != null && this.model.isBlockOnError()) {
            return true;
         }
      }

      // The default WebViewClient behaviour lets the WebView load the URL itself.
      return super.shouldOverrideUrlLoading(webView, url);
   }

   /**
    * Returns normally only when the activity was started, or when the intent is null. Every other
    * outcome throws IllegalStateException, including a launch that was skipped.
    */
   private void startIntentSafely(Context ctx, Intent intent) {
      if (intent != null) {
         try {
            ComponentName componentName = intent.resolveActivity(ctx.getPackageManager());
            // The intent is started only when nothing resolves or it resolves to an activity in
            // another package. An intent that resolves into this app is not started.
            if (componentName == null || !componentName.getPackageName().equals(ctx.getPackageName())) {
               int flags = intent.getFlags();
               // skip intents that would grant URI permissions
               if ((flags & 195) == 0 && ActivityLauncher.startActivity(ctx, intent, null)) {
                  return;
               }
            }
         } catch (Throwable e) {
            // Exceptions from resolving or launching are wrapped, so callers only need to catch
            // one exception type to count a failure.
            throw new IllegalStateException(e);
         }
         // Reached when the intent resolves into this app, carries a URI-grant flag, or the
         // launcher reports false.
         throw new IllegalStateException();
      }
   }

   /**
    * The listener is notified before script injection, and super runs last.
    */
   public void onPageFinished(WebView view, String url) {
      if (LogUtils.isDebugEnabled()) {
         String msg = decrypt_string.decrypt(new int[]{8514, 45, 44, 18, 35, 37, 39, 4, 43, 44, 43, 49, 42, 39, 38, 98}) + url;
         LogUtils.debug(decrypt_string.decrypt(new int[]{
            58853, 178, 128, 135, 166, 141, 151, 138, 136, 128, 166, 137, 140, 128, 139, 145
         }), msg);
      }

      if (this.listener != null) {
         this.listener.onPageFinished(view);
      }

      if (view != null && this.injectScript) {
         try {
            // The settings template gets this client's landing URL substituted in. An empty result
            // injects nothing, and any failure while building or evaluating the script is
            // swallowed so it cannot break the page load.
            String js = WebViewSetup.replaceTokenInScript(AppContext.getSettings().getScriptTemplate(), this.pageUrl);
            if (!TextUtils.isEmpty(js)) {
               WebViewUtils.evaluateJs(view, js);
            }
         } catch (Throwable ignored) {
         }
      }

      super.onPageFinished(view, url);
   }

   /**
    * Super and the listener run before the settings are reapplied, so the settings are set again
    * on every page start, not only once.
    */
   public void onPageStarted(WebView view, String url, Bitmap favicon) {
      super.onPageStarted(view, url, favicon);
      if (this.listener != null) {
         this.listener.onPageStarted(view, url, favicon);
      }

      if (this.settingsEnabled) {
         // Multiple-window support is requested only on API 19 and above.
         boolean supportMultipleWindows = Build.VERSION.SDK_INT >= 19;
         WebViewSetup.create(this.context).setSupportMultipleWindows(supportMultipleWindows).configure(view);
      }
   }

   /**
    * In this legacy overload the fourth listener argument is the failing URL's extension label.
    * The newer overloads put the referer there instead.
    */
   public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
      super.onReceivedError(view, errorCode, description, failingUrl);
      if (this.listener != null) {
         this.listener.onReceivedError(errorCode, description, failingUrl, getFileExtension(failingUrl));
      }
   }

   public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
      super.onReceivedError(view, request, error);
      // Skipped when the error object is null. Without a request URL, the failing URL falls back
      // to the same default label that referer starts with.
      if (this.listener != null && error != null) {
         Uri url = request.getUrl();
         String referer = decrypt_string.decrypt(new int[]{55917});
         String failingUrl = url != null ? url.toString() : referer;
         Map<String, String> headerMap = request.getRequestHeaders();
         // Two header names are tried in order and the first one present wins. If neither is
         // present, referer stays at its default label.
         if (headerMap.containsKey(decrypt_string.decrypt(new int[]{18792, 41, 11, 11, 13, 24, 28}))) {
            referer = headerMap.get(decrypt_string.decrypt(new int[]{18792, 41, 11, 11, 13, 24, 28}));
         } else if (headerMap.containsKey(decrypt_string.decrypt(new int[]{12647, 6, 4, 4, 2, 23, 19}))) {
            referer = headerMap.get(decrypt_string.decrypt(new int[]{12647, 6, 4, 4, 2, 23, 19}));
         }

         this.listener
            .onReceivedError(error.getErrorCode(), String.valueOf(error.getDescription()), failingUrl, referer);
      }
   }

   /**
    * Reports the HTTP status code and reason phrase through the same listener method used for
    * network errors. The referer is picked the same way as in the other overload.
    */
   public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
      super.onReceivedHttpError(view, request, errorResponse);
      if (this.listener != null && errorResponse != null) {
         Uri url = request.getUrl();
         String referer = decrypt_string.decrypt(new int[]{43810});
         String failingUrl = url != null ? url.toString() : referer;
         Map<String, String> headerMap = request.getRequestHeaders();
         if (headerMap.containsKey(decrypt_string.decrypt(new int[]{21036, 109, 79, 79, 73, 92, 88}))) {
            referer = headerMap.get(decrypt_string.decrypt(new int[]{21036, 109, 79, 79, 73, 92, 88}));
         } else if (headerMap.containsKey(decrypt_string.decrypt(new int[]{39638, 183, 181, 181, 179, 166, 162}))) {
            referer = headerMap.get(decrypt_string.decrypt(new int[]{39638, 183, 181, 181, 179, 166, 162}));
         }

         this.listener
            .onReceivedError(errorResponse.getStatusCode(), String.valueOf(errorResponse.getReasonPhrase()), failingUrl, referer);
      }
   }

   /**
    * The handler is always cancelled, so a page with a certificate problem never proceeds. The
    * listener is told afterwards.
    */
   public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
      if (handler != null) {
         try {
            handler.cancel();
         } catch (Throwable ignored) {
         }
      }

      if (this.listener != null) {
         // These defaults, type 0, a fixed description and no URL, are what the listener gets when
         // the error is null or reading it throws partway.
         int errorType = 0;
         String description = decrypt_string.decrypt(new int[]{
            65533, 174, 142, 145, 184, 143, 143, 146, 143, 199, 221, 136, 147, 150, 147, 146, 138, 147
         });
         String failingUrl = null;
         if (error != null) {
            try {
               errorType = error.getPrimaryError();
               description = decrypt_string.decrypt(new int[]{
                     39121, 130, 162, 189, 148, 163, 163, 190, 163, 235, 241
                  })
                  + String.valueOf(error);
               failingUrl = error.getUrl();
            } catch (Throwable ignored) {
            }
         }

         // A null failing URL gives a null extension label.
         this.listener.onReceivedError(errorType, description, failingUrl, getFileExtension(failingUrl));
      }
   }

   private static String getFileExtension(String filePath) {
      if (filePath == null) {
         return null;
      } else {
         int pos = filePath.lastIndexOf(46);
         if (pos >= 0 && pos != filePath.length() - 1) {
            String ext = filePath.substring(pos);
            if (ext == null) {
               return null;
            } else {
               String lowerExt = ext.toLowerCase(Locale.getDefault());
               return suffixes.contains(lowerExt)
                  ? decrypt_string.decrypt(new int[]{48400, 121, 125, 113, 119, 117, 63}) + ext
                  : null;
            }
         } else {
            return null;
         }
      }
   }

   /**
    * RenderProcessGoneDetail exists only from API 26, so older devices get the default handling.
    */
   public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
      if (Build.VERSION.SDK_INT < 26) {
         return super.onRenderProcessGone(view, detail);
      } else if (!detail.didCrash()) {
         LogUtils.warn(
            decrypt_string.decrypt(new int[]{
               22092, 27, 41, 46, 15, 36, 62, 35, 33, 41, 15, 32, 37, 41, 34, 56
            }),
            decrypt_string.decrypt(new int[]{
               40699, 168, 130, 136, 143, 158, 150, 219, 144, 146, 151, 151, 158, 159, 219, 143, 147, 158, 219, 172, 158, 153, 173, 146, 158, 140, 219, 137, 158, 149, 159, 158, 137, 146, 149, 156, 219, 139, 137, 148, 152, 158, 136, 136, 219, 143, 148, 219, 137, 158, 152, 151, 154, 146, 150, 219, 150, 158, 150, 148, 137, 130, 213, 219, 169, 158, 152, 137, 158, 154, 143, 146, 149, 156, 213, 213, 213
            })
         );
         // The view is detached from its parent before it is destroyed, and then the entire
         // WebView pool is cleared, not just this view.
         if (view != null) {
            ViewGroup viewGroup = (ViewGroup)view.getParent();
            if (viewGroup != null) {
               viewGroup.removeView(view);
            }

            view.destroy();
            WebViewPool.getInstance().clearAll();
         }

         // Returning true tells the framework the app dealt with the lost renderer, so the app
         // process is not killed along with it.
         return true;
      } else {
         LogUtils.warn(
            decrypt_string.decrypt(new int[]{
               22092, 27, 41, 46, 15, 36, 62, 35, 33, 41, 15, 32, 37, 41, 34, 56
            }),
            decrypt_string.decrypt(new int[]{
               8363,
               255,
               195,
               206,
               139,
               252,
               206,
               201,
               253,
               194,
               206,
               220,
               139,
               217,
               206,
               197,
               207,
               206,
               217,
               194,
               197,
               204,
               139,
               219,
               217,
               196,
               200,
               206,
               216,
               216,
               139,
               200,
               217,
               202,
               216,
               195,
               206,
               207,
               138
            })
         );
         // The same teardown as the non-crash branch: detach, destroy, clear the whole pool.
         if (view != null) {
            ViewGroup viewGroup = (ViewGroup)view.getParent();
            if (viewGroup != null) {
               viewGroup.removeView(view);
            }

            view.destroy();
            WebViewPool.getInstance().clearAll();
         }

         return true;
      }
   }

   /**
    * Called through SSWebView.InjectScriptListener. It stores the flag on the model only, does
    * nothing when the model is null, and leaves the injectScript field of this client unchanged.
    */
   @Override
   public void onInjectHtmlScriptChanged(boolean injectHtmlScript) {
      if (this.model != null) {
         this.model.setInjectHtmlScript(injectHtmlScript);
      }
   }

   /**
    * While paused (the page is out of view) the page's tracker stops counting its time in view;
    * resuming starts it again.
    */
   public void setPaused(boolean paused) {
      // With no listener, pausing and resuming do nothing.
      if (this.listener != null) {
         if (paused) {
            this.listener.onPause();
         } else {
            this.listener.onResume();
         }
      }
   }

   // true if the last recorded action happened within the last second
   public boolean hasRecentActivity() {
      // Example: with the initial lastActionTime of -1, the difference is roughly the current
      // epoch milliseconds, far above 1000, so the result is false. A stamp taken 400 ms ago gives
      // 400 < 1000, so it is true.
      return System.currentTimeMillis() - this.lastActionTime < 1000L;
   }

   /**
    * A call with false always stamps the current time. A call with true stamps it only after
    * arm(); before that it leaves the old value, which may still be -1.
    */
   public void recordActivity(boolean hasInitialed) {
      if (hasInitialed) {
         if (this.armed) {
            this.lastActionTime = System.currentTimeMillis();
         }
      } else {
         this.lastActionTime = System.currentTimeMillis();
      }
   }

   /**
    * A one-way switch: nothing in this class clears it again.
    */
   public void arm() {
      this.armed = true;
   }

   static {
      // Filled once when the class loads. getFileExtension lower-cases the URL tail before the
      // lookup, so only entries stored in lower case with a leading dot can match.
      suffixes.add(decrypt_string.decrypt(new int[]{
         35236, 212, 202, 195
      }));
      suffixes.add(decrypt_string.decrypt(new int[]{
         42725, 140, 134, 138
      }));
      suffixes.add(decrypt_string.decrypt(new int[]{
         65277, 151, 141, 154
      }));
      suffixes.add(decrypt_string.decrypt(new int[]{
         48317, 218, 212, 219
      }));
      suffixes.add(decrypt_string.decrypt(new int[]{
         20009, 90, 95, 78
      }));
      suffixes.add(decrypt_string.decrypt(new int[]{
         44978, 216, 194, 215, 213
      }));
   }
}
