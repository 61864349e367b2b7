/*
 * Opens ad-driven live rooms through a host component reached via a Bridge, and reports each
 * attempt. openLive and validateLive run the same flow: check the ad and the live side, build a
 * Bundle of ad, status and link data in buildBundle, send it with bridge.call code 0, then report
 * the outcome through reportEvent. validateLive goes through openLiveTimed, and buildTimedBundle
 * adds timing fields on top of the shared bundle. A bridge call records sessionId and adId and may
 * store the ad in cachedRequest. When a deep link check returns 0, the live room can also be
 * opened directly with LiveOpener. openScheme and notifyVideoState forward a URL or a playback
 * flag through bridge call codes 8 and 7.
 */
package com.bytedance.sdk.openadsdk.core.live.bridge;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.android.metrics.EnterFromMerge;
import com.bytedance.android.metrics.EnterMethod;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.CacheUtils;
import com.bytedance.sdk.openadsdk.core.action.handler.RequestHandler;
import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.bytedance.sdk.openadsdk.core.device.ParamBuilder;
import com.bytedance.sdk.openadsdk.core.device.UrlUtils;
import com.bytedance.sdk.openadsdk.core.live.check.LiveStateParser;
import com.bytedance.sdk.openadsdk.core.live.opener.LiveOpener;
import com.bytedance.sdk.openadsdk.core.live.callback.PrepareResult;
import com.bytedance.sdk.openadsdk.core.settings2.AdExtraInfo;
import com.bytedance.sdk.openadsdk.core.settings2.AdExtraInfo2;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.settings2.SplashStrategy;
import com.bytedance.sdk.openadsdk.core.video.metrics.LiveMetricsReporter;
import com.common.decrypt_string;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class LiveAdAction extends LiveBaseHandler {
   /**
    * Written only by onLiveStatus and returned unchanged by getLiveSource.
    */
   protected String liveSource;
   /**
    * Soft reference to the last ad handed to the bridge, so the ad can be reclaimed under memory
    * pressure. openLive sets it only when the call returns 0. openLiveTimed sets it after every
    * bridge call.
    */
   protected SoftReference<AdInfo> cachedRequest;
   /**
    * Id of the last ad sent to the bridge. It is set after the bridge call whether or not that
    * call returned 0.
    */
   protected String adId;

   @Override
   public void setBridge(Bridge bridge) {
      super.setBridge(bridge);
   }

   @Override
   public void onLiveStatus(String source) {
      this.liveSource = source;
   }

   /**
    * Returns 6 if checkRequest rejects the ad, 1 if the live side is not ready, 4 without a
    * bridge, and otherwise the bridge result. When the params status is 101 or 102, or a direct
    * open succeeds, that status is packed above the low eight bits. For example, status 101 with
    * result 0 returns 101 << 8 = 25856. Every path past the ad check reports exactly one event.
    */
   @Override
   public int openLive(Context context, AdInfo adInfo, Map<String, Object> params) {
      if (!checkRequest(adInfo)) {
         return 6;
      } else {
         String sessionId;
         // With params the session id is read from them, otherwise a fixed fallback id is used.
         // Both the report and the direct opener use this value.
         if (params != null) {
            sessionId = (String)params.get(decrypt_string.decrypt(new int[]{6940,121,106,121,114,104,67,104,125,123}));
         } else {
            sessionId = decrypt_string.decrypt(new int[]{6114});
         }

         int target = adInfo.getAdType();
         // State 7 survives to the report only on the direct-open path where openDeepLink returns
         // 0. Every other path overwrites it.
         int state = 7;
         if (!this.isLive()) {
            // When the live side is not ready, no bridge call is made. The event uses state 1 and
            // source 1 for ad type 7, or source 2 for any other type.
            int source = target == 7 ? 1 : 2;
            this.reportEvent(adInfo, sessionId, target, 1, source);
            return 1;
         } else {
            String msg = decrypt_string.decrypt(new int[]{46720,239,240,229,238,204,233,246,229,160,235,229,249,186}) + adInfo.getAdId();
            String TAG = decrypt_string.decrypt(new int[]{17337,237,237,245,208,207,220,234,253,210,251,203,208,221,222,220});
            LogUtils.info(TAG, msg);
            int ret;
            int source;
            if (this.bridge != null) {
               ParamBuilder builder = new ParamBuilder<>().put(decrypt_string.decrypt(new int[]{2992,211,223,222,196,213,200,196}), context);
               Bundle arg = this.buildBundle(context, adInfo, params);
               ParamBuilder values = builder.put(decrypt_string.decrypt(new int[]{15222,20,3,24,18,26,19}), arg);
               // Source 0 means accepted. It is replaced by 3 on a nonzero bridge result, or by
               // the openDeepLink result on the direct path.
               source = 0;
               // Call code 0 carries the context and the built bundle. A result of 0 means the
               // host accepted the request, and the branches below depend on it.
               ret = this.bridge.call(0, com.bykv.u.u.u.u.f.u(1).u(0, values).f(), Integer.class).intValue();
               // The session and ad id are recorded before the result is checked, so they reflect
               // failed calls too.
               this.sessionId = sessionId;
               this.adId = adInfo.getAdId();
               if (ret == 0) {
                  this.cachedRequest = new SoftReference<>(adInfo);
                  int liveStatus = LiveStateParser.getState(params);
                  LogUtils.debug(TAG, decrypt_string.decrypt(new int[]{47383,123,126,97,114,83,126,101,114,116,99,91,120,112,126,116,67,110,103,114,55}) + liveStatus);
                  // Statuses 101 and 102 never try a direct open. They only encode the status into
                  // the return value and report the ad type as the state.
                  if (liveStatus != 101 && liveStatus != 102) {
                     if (this.isDirectLive(adInfo, liveStatus)) {
                        // The deep link result is reused as the reported source, so a nonzero
                        // value shows up in the event as-is.
                        source = this.openDeepLink(adInfo);
                        if (source == 0) {
                           try {
                              // The session id is passed to LiveOpener as its URL. If opening
                              // throws, the trace is printed and the status is not packed into
                              // ret, but the event is still reported with target 7.
                              LiveOpener opener = (new LiveOpener()).setUrl(sessionId);
                              opener.openLive(context, adInfo);
                              // the live status is carried in the bits above the bridge result
                              ret = liveStatus << 8 | ret;
                           } catch (Exception e) {
                              e.printStackTrace();
                           }
                           target = 7;
                        } else {
                           target = 7;
                           // When the deep link check fails, the event still reports target 7,
                           // with state 2 and the deep link result as source.
                           state = 2;
                        }
                     } else {
                        state = target;
                     }
                  } else {
                     ret = liveStatus << 8 | ret;
                     state = target;
                  }
               } else {
                  // A nonzero bridge result reports source 3 and returns the raw result unchanged.
                  source = 3;
                  state = target;
               }
            } else {
               // Without a bridge the method still reports, using source 1 and the ad type as
               // state.
               ret = 4;
               state = target;
               source = 1;
            }

            this.reportEvent(adInfo, sessionId, target, state, source);
            return ret;
         }
      }
   }

   /**
    * Builds the outer Bundle with creative id, item data and merged extra JSON, plus a nested
    * extraBundle of status, link and origin values. A null adInfo yields an empty Bundle.
    * errorCode starts as the status parsed from params and is written into extraBundle at the end.
    * Most paths replace it with the ad type; it keeps its value only for special codes 101 or 102
    * with extra2 present, or 103.
    */
   private Bundle buildBundle(Context context, AdInfo adInfo, Map<String, Object> params) {
      String uriParamKey = decrypt_string.decrypt(new int[]{631, 7, 22, 25, 16, 27, 18, 40, 27, 30, 1, 18, 40, 5, 24, 24, 26, 40, 19, 22, 3, 22});
      String nestedJsonKey = decrypt_string.decrypt(new int[]{43991,187,184,176,136,178,175,163,165,182});
      String nestedObjectKey = decrypt_string.decrypt(new int[]{61438,155,144,138,155,140,161,140,155,143,139,155,141,138});
      Bundle bundle = new Bundle();
      if (adInfo != null) {
         String idKey = decrypt_string.decrypt(new int[]{37850,168,181,181,183,133,179,190});

         try {
            // The creative id must parse as a long. If it is null or non-numeric, the exception is
            // printed and the key is left out.
            bundle.putLong(idKey, Long.parseLong(adInfo.getCreativeId()));
         } catch (Exception e) {
            e.printStackTrace();
         }

         Bundle extraBundle = new Bundle();
         AdExtraInfo extra = adInfo.getExtraInfo();
         int errorCode = LiveStateParser.getState(params);
         int mode = adInfo.getAdType();
         // readLiveStatus returns 0 once CacheUtils has marked this ad id, so the live status is
         // sent only the first time.
         int liveStatus = this.readLiveStatus(adInfo);
         AdExtraInfo2 extra2 = adInfo.getAdExtraInfo2();
         // isSpecialCode chooses between the two branches below. The else branch handles the codes
         // 101, 102 and 103.
         boolean needCheck = RequestHandler.isSpecialCode(errorCode);
         String statusJsonKey = decrypt_string.decrypt(new int[]{51177,133,128,159,140,182,136,156,157,129,182,140,145,157,155,136,182,128,135,143,134});
         String statusKey = decrypt_string.decrypt(new int[]{63014,71,83,82,78,121,84,67,81,71,84,66,121,65,73,74,66});
         String typeKey = decrypt_string.decrypt(new int[]{35543,187,190,161,178,136,182,162,163,184,136,182,162,163,191,136,187,184,176,190,185,136,164,184,162,165,180,178});
         String ERROR_TAG = decrypt_string.decrypt(new int[]{58408,124,124,100,65,94,77,123,108,67,106,90,65,76,79,77});
         String flagKey = decrypt_string.decrypt(new int[]{9045,57,60,35,48,10,37,58,37,32,37,10,49,58,32,10,52,32,33,61,10,49,60,52,57,58,50});
         String fromMerge = null;
         String TAG = decrypt_string.decrypt(new int[]{63666,213,222,193,211,193});
         // Stays -1 unless code 101 or 102 arrives with extra2 present. Only then is a type entry
         // added to the ext JSON further down.
         int typeFlag = -1;
         if (!needCheck) {
            // A positive status, unless getLiveType is 2, goes out as a one-field JSON string. The
            // ad id is marked in CacheUtils at the same time, so later builds for the same ad send
            // no status.
            if (liveStatus > 0 && this.getLiveType() != 2) {
               JSONObject jsonObject = new JSONObject();

               try {
                  CacheUtils.put(adInfo.getAdId(), 1);
                  jsonObject.put(statusKey, liveStatus);
                  extraBundle.putString(statusJsonKey, jsonObject.toString());
               } catch (JSONException ex) {
                  LogUtils.error(ERROR_TAG, ex);
               }
            } else if (this.openDeepLink(adInfo) == 0) {
               if (adInfo.getAdType() == 7) {
                  extraBundle.putInt(flagKey, 1);
               } else if (adInfo.getAdType() == 8) {
                  extraBundle.putInt(decrypt_string.decrypt(new int[]{49437,113,116,107,120,66,109,114,109,104,109,66,121,114,104,66,121,120,120,109,113,116,115,118,66,121,116,124,113,114,122}), 1);
                  String extraMessage = extra != null ? extra.getKey() : decrypt_string.decrypt(new int[]{32066});
                  extraBundle.putString(decrypt_string.decrypt(new int[]{4572,176,181,170,185,131,172,179,172,169,172,131,184,179,169,131,184,185,185,172,176,181,178,183,131,169,174,176}), extraMessage);
               }
            }

            // In the non-special branch the reported code is always the ad type.
            errorCode = mode;
         } else {
            JSONObject jsonObject = null;
            try {
               // Code 103 sets the same flag that type 7 uses above. Codes 101 and 102 build a
               // type JSON. Any other special code falls back to the ad type.
               if (errorCode != 101 && errorCode != 102) {
                  if (errorCode == 103) {
                     extraBundle.putInt(flagKey, 1);
                  } else {
                     errorCode = mode;
                  }
               } else {
                  jsonObject = new JSONObject();
                  if (extra2 != null) {
                     if (errorCode == 101) {
                        // For example, code 101 gives typeFlag 1 and code 102 gives 2. The same
                        // value is written again into the ext JSON later.
                        typeFlag = 1;
                     } else {
                        typeFlag = 2;
                     }

                     try {
                        jsonObject.put(typeKey, typeFlag);
                        jsonObject.put(decrypt_string.decrypt(new int[]{27331,175,170,181,166,156,162,182,183,172,156,162,182,183,171,156,176,182,160,160,166,176,176,156,171,162,176,156,183,170,160,168,166,183}), AdUtils2.parseJson(adInfo.getExtJson()));
                        jsonObject.put(decrypt_string.decrypt(new int[]{40703,147,150,137,154,160,158,138,139,144,160,158,138,139,151,160,143,141,144,146,144,139,150,144,145,160,150,155}), extra2.getCode());
                        LogUtils.debug(TAG, decrypt_string.decrypt(new int[]{8042,13,6,71,25,24,80}) + typeFlag);
                     } catch (Exception e) {
                        // a failed status object falls back to the ad type
                        errorCode = mode;
                        // The rethrown error lands in the outer catch, which logs it, so no status
                        // JSON is stored. typeFlag is already set at this point, so the ext JSON
                        // is still edited later.
                        throw e;
                     }
                  } else {
                     errorCode = mode;
                  }
               }

               // A positive live status is added to the same JSON object, creating one if the code
               // gave none. The ad id is also marked in the cache.
               if (liveStatus > 0) {
                  if (jsonObject == null) {
                     jsonObject = new JSONObject();
                  }

                  CacheUtils.put(adInfo.getAdId(), 1);
                  jsonObject.put(statusKey, liveStatus);
               }

               if (jsonObject != null) {
                  String json = jsonObject.toString();
                  // The status string is stored only when a JSON object was created and it
                  // serialises to non-empty text.
                  if (!TextUtils.isEmpty(json)) {
                     extraBundle.putString(statusJsonKey, json);
                  }
               }
            } catch (Exception e) {
               LogUtils.error(ERROR_TAG, e);
            }
         }

         if (extra2 != null) {
            // A non-empty description goes into extraBundle. The item array goes into the outer
            // bundle, with the ad id stored alongside it.
            if (!TextUtils.isEmpty(extra2.getDesc())) {
               String text = extra2.getDesc();
               extraBundle.putString(decrypt_string.decrypt(new int[]{24155,55,50,45,62,4,56,40,49,4,55,50,57,41,58,4,43,58,41,58,54}), text);
            }

            JSONArray arr = extra2.getItems();
            if (arr != null) {
               String value = arr.toString();
               bundle.putString(decrypt_string.decrypt(new int[]{55174,234,239,240,227,217,242,233,228,217,242,231,245,237,217,229,227,232,242,227,244,217,229,233,232,224,239,225}), value);
               value = adInfo.getAdId();
               bundle.putString(decrypt_string.decrypt(new int[]{1769,133,128,159,140,182,157,134,139,182,157,136,154,130,182,130,140,144}), value);
            }
         }

         String fromMergeKey = decrypt_string.decrypt(new int[]{27014,227,232,242,227,244,217,224,244,233,235,217,235,227,244,225,227});
         if (extra != null && !TextUtils.isEmpty(extra.getKey())) {
            try {
               // The extra key is parsed as a URI, and one of its query parameters is parsed as
               // JSON. If any step throws, the trace is printed and every later key in this block
               // is skipped, so fromMerge falls back below.
               Uri uri = Uri.parse(extra.getKey());
               String query = uri.getQueryParameter(decrypt_string.decrypt(new int[]{30400,161,164,159,164,161,180,161,159,176,161,178,161,173,179}));
               JSONObject baseJson = new JSONObject(query);
               String jsonStr = baseJson.optString(nestedJsonKey);
               HashMap<String, String> argsMap = new HashMap<>();
               JSONObject argsJson = new JSONObject();
               // The nested JSON string is enriched with a base-JSON value, three URI parameters,
               // the SDK version info and a fixed value. It is then stored as a string in both
               // argsMap and argsJson.
               if (!TextUtils.isEmpty(jsonStr)) {
                  JSONObject nestedJson = new JSONObject(jsonStr);
                  nestedJson.put(decrypt_string.decrypt(new int[]{39588,197,192,251,193,210,193,202,208,251,197,205,192}), baseJson.optString(decrypt_string.decrypt(new int[]{5322,171,163,174})));
                  nestedJson.put(decrypt_string.decrypt(new int[]{9828,5,0,59,1,18,1,10,16,59,23,11,17,22,7,1}), UrlUtils.getQueryParam(uri, decrypt_string.decrypt(new int[]{25960,27,7,29,26,11,13})));
                  nestedJson.put(decrypt_string.decrypt(new int[]{13763,162,167,156,166,181,166,173,183,156,164,167,156,175,162,161,166,175}), UrlUtils.getQueryParam(uri, decrypt_string.decrypt(new int[]{8409,190,189,134,181,184,187,188,181})));
                  nestedJson.put(decrypt_string.decrypt(new int[]{53575,38,35,24,34,49,34,41,51,24,50,41,46,40,41,24,50,52,34,53,24,46,35}), UrlUtils.getQueryParam(uri, decrypt_string.decrypt(new int[]{2820,113,106,109,107,106,91,113,119,97,118,91,109,96})));
                  nestedJson.put(decrypt_string.decrypt(new int[]{39926,151,146,169,147,128,147,152,130,169,151,134,134,169,133,159,130,147,159,146}), AdSdkManager.getInstance().getVersionInfo());
                  nestedJson.put(decrypt_string.decrypt(new int[]{22870,55,50,9,51,32,51,56,34,9,58,63,32,51,9,34,47,38,51}), decrypt_string.decrypt(new int[]{6563,146}));
                  argsMap.put(nestedJsonKey, nestedJson.toString());
                  argsJson.put(nestedJsonKey, nestedJson.toString());
               }

               // The same base value goes into argsJson, which is stored as a string, and into
               // argsMap, which is stored as a Serializable HashMap.
               String baseValue = baseJson.optString(decrypt_string.decrypt(new int[]{23701,246,252,241}));
               argsJson.put(decrypt_string.decrypt(new int[]{5230,13,28,11,15,26,7,24,11,39,42}), baseValue);
               bundle.putString(decrypt_string.decrypt(new int[]{19137,136,132,146,141,168,183,164,132,167,167,164,162,181,128,165,149,179,160,162,170,132,185,181,179,160,146,164,179,183,168,162,164,138,164,184}), argsJson.toString());
               argsMap.put(decrypt_string.decrypt(new int[]{59035,242,232,196,244,239,243,254,233,196,248,243,250,245,245,254,247}), decrypt_string.decrypt(new int[]{56902,51,40,47,41,40,25,39,34}));
               argsMap.put(decrypt_string.decrypt(new int[]{38768,6,17,28,5,21}), baseValue);
               bundle.putSerializable(decrypt_string.decrypt(new int[]{12388,8,13,18,1,59,1,2,2,1,7,16,59,5,0,59,8,11,3,59,1,28,16,22,5,59,9,5,20}), argsMap);
               String uriParam = UrlUtils.getQueryParam(uri, uriParamKey);
               // This URI parameter is copied under its own key only when present.
               if (!TextUtils.isEmpty(uriParam)) {
                  bundle.putString(uriParamKey, uriParam);
               }

               String linkValue = UrlUtils.getQueryParam(uri, decrypt_string.decrypt(new int[]{4707,12,20,13,6,17,60,12,19,6,13,60,10,7}));
               // The link value falls back to a second query parameter when the first is empty.
               if (TextUtils.isEmpty(linkValue)) {
                  linkValue = UrlUtils.getQueryParam(uri, decrypt_string.decrypt(new int[]{4772,209,215,193,214,251,205,192}));
               }

               extraBundle.putString(decrypt_string.decrypt(new int[]{3881,72,71,74,65,70,91,118,64,77}), linkValue);
               extraBundle.putString(decrypt_string.decrypt(new int[]{50779,55,50,45,62,117,50,53,47,62,53,47,117,62,35,47,41,58,117,9,30,10,14,30,8,15,4,18,31}), UrlUtils.getQueryParam(uri, decrypt_string.decrypt(new int[]{49839,221,202,222,218,202,220,219,240,198,203})));
               fromMerge = UrlUtils.getQueryParam(uri, fromMergeKey);
            } catch (Exception e) {
               e.printStackTrace();
            }
         }

         // Without an origin from the URI, one is derived from the ad type value. For example, 7
         // gives the excitation name.
         if (TextUtils.isEmpty(fromMerge)) {
            fromMerge = fromMergeName(AdUtils2.getAdTypeValue(adInfo));
         }

         extraBundle.putString(fromMergeKey, fromMerge);
         String enterMethod = enterMethodName(AdUtils2.getAdTypeValue(adInfo));
         extraBundle.putString(decrypt_string.decrypt(new int[]{59528,237,230,252,237,250,215,229,237,252,224,231,236}), enterMethod);
         // Final errorCode, either the ad type or a special code that survived the branches above.
         extraBundle.putInt(decrypt_string.decrypt(new int[]{22837,89,92,67,80,106,69,84,91,82,89,80,106,92,91,65,80,71,84,86,65,92,90,91,106,65,76,69,80}), errorCode);
         LogUtils.debug(TAG, decrypt_string.decrypt(new int[]{21781,121,97,112,47,53}) + errorCode);
         bundle.putBundle(decrypt_string.decrypt(new int[]{22629,9,12,19,0,75,12,11,17,0,11,17,75,0,29,17,23,4,75,32,43,49,32,55,58,41,44,51,32,58,32,61,49,55,36}), extraBundle);
         String extJson = adInfo.getExtJson();
         // Only for codes 101 or 102 with extra2 present: the type JSON is nested inside an object
         // of the ext JSON, and the object is re-inserted under its key. Any failure is logged and
         // extJson is used unchanged.
         if (typeFlag != -1) {
            try {
               if (!TextUtils.isEmpty(extJson)) {
                  JSONObject jsonObject = new JSONObject(extJson);
                  JSONObject nestedObject = jsonObject.optJSONObject(nestedObjectKey);
                  JSONObject typeJson = new JSONObject();
                  typeJson.put(typeKey, typeFlag);
                  nestedObject.put(decrypt_string.decrypt(new int[]{41709,129,132,155,136,178,142,130,128,128,136,159,142,136,178,158,137,134,178,142,152,158,153,130,128,178,157,140,159,140,128,158}), typeJson);
                  jsonObject.remove(nestedObjectKey);
                  jsonObject.put(nestedObjectKey, nestedObject);
                  extJson = jsonObject.toString();
                  LogUtils.debug(TAG, decrypt_string.decrypt(new int[]{21741,136,129,158,130,152,159,142,136,215,205}) + typeFlag);
               }
            } catch (Exception e) {
               LogUtils.debug(TAG, decrypt_string.decrypt(new int[]{57498,255,246,255,226,249,180,180,180}));
            }
         }

         // The possibly edited ext JSON is merged with params, and the result is stored as a
         // string in the outer bundle.
         String resultJson = this.mergeExtras(adInfo, extJson, params);
         bundle.putString(decrypt_string.decrypt(new int[]{55153,20,18,30,28,46,29,24,7,20,46,1,16,3,16,28,2}), resultJson);
      }

      return bundle;
   }

   /**
    * Returns 0 when CacheUtils holds a positive mark for the ad id, which buildBundle sets after
    * sending a status. It also returns 0 when the live JSON is empty or fails to parse. Otherwise
    * it returns optInt of one key, which is also 0 when the key is absent.
    */
   private int readLiveStatus(AdInfo adInfo) {
      String liveJson = adInfo.getLiveJson();
      Integer cached = CacheUtils.get(adInfo.getAdId(), Integer.class);
      if (cached != null && cached > 0) {
         return 0;
      } else if (TextUtils.isEmpty(liveJson)) {
         return 0;
      } else {
         try {
            JSONObject json = new JSONObject(liveJson);
            return json.optInt(decrypt_string.decrypt(new int[]{19550,63,43,42,54,1,44,59,41,63,44,58,1,57,49,50,58}));
         } catch (Throwable e) {
            LogUtils.warn(decrypt_string.decrypt(new int[]{29112,236,236,244,209,206,221,235,252,211,250,202,209,220,223,221}), new Object[]{e});
            return 0;
         }
      }
   }

   /**
    * Maps an ad type to an origin name. Types 7, 8, 5 and 9 use enum names; 1, 2 and 6 return
    * fixed strings; 3 and 4 share one fixed string. Any other value, including 0, gives NO_VALUE.
    */
   public static String fromMergeName(int mode) {
      if (mode == 7) {
         return EnterFromMerge.AD_UNION_EXCITATION.lowerName();
      } else if (mode == 8) {
         return EnterFromMerge.AD_UNION_INSERT.lowerName();
      } else if (mode == 5) {
         return EnterFromMerge.AD_UNION_FEED.lowerName();
      } else if (mode == 9) {
         return EnterFromMerge.AD_UNION_DRAW.lowerName();
      } else if (mode == 1) {
         return decrypt_string.decrypt(new int[]{15703,54,51,8,34,57,62,56,57,8,53,54,57,57,50,37});
      } else if (mode != 3 && mode != 4) {
         if (mode == 2) {
            return decrypt_string.decrypt(new int[]{27247,14,11,48,26,1,6,0,1,48,9,0,29,2,10,29,48,6,1,28,10,29,27});
         } else {
            return mode == 6 ? decrypt_string.decrypt(new int[]{28288,225,228,223,245,238,233,239,238,223,240,225,244,227,232}) : EnterFromMerge.NO_VALUE.lowerName();
         }
      } else {
         return decrypt_string.decrypt(new int[]{1245,188,185,130,168,179,180,178,179,130,169,178,173,171,180,184,170});
      }
   }

   /**
    * Type 5 maps to LIVE_CARD. Types 1 to 4 and 6 to 9 map to LIVE_CELL. Any other value gives
    * NO_VALUE.
    */
   public static String enterMethodName(int mode) {
      switch (mode) {
         case 1:
         case 2:
         case 3:
         case 4:
         case 6:
         case 7:
         case 8:
         case 9:
            return EnterMethod.LIVE_CELL.lowerName();
         case 5:
            return EnterMethod.LIVE_CARD.lowerName();
         default:
            return EnterMethod.NO_VALUE.lowerName();
      }
   }

   /**
    * Checks run in this order: null context or ad gives 5, a non-Activity context gives 7, a
    * disabled SplashStrategy gives 5, a failed checkRequest gives 6, a negative time gives 8, and
    * SplashStrategy mode 1 gives 9. Only after all of these does openLiveTimed run.
    */
   @Override
   public int validateLive(Context context, AdInfo adInfo, Map<String, Object> params) {
      String sessionId = decrypt_string.decrypt(new int[]{53263});
      // Without params the time stays 0, which passes the negative-time check.
      long timeMillis = 0L;
      if (params != null) {
         String timeKey = decrypt_string.decrypt(new int[]{62860,254,233,251,237,254,232,211,239,227,249,226,248,232,227,251,226});

         try {
            // The time is read before the session id. If reading it throws, the error is logged
            // and the session id keeps its fallback value.
            timeMillis = (Long)params.get(timeKey);
            sessionId = (String)params.get(decrypt_string.decrypt(new int[]{31569,52,39,52,63,37,14,37,48,54}));
         } catch (Exception e) {
            LogUtils.errorMessage(e.toString());
         }
      }

      if (context != null && adInfo != null) {
         if (!(context instanceof Activity)) {
            return 7;
         } else if (!SplashStrategy.isEnabled(adInfo)) {
            return 5;
         } else if (!this.checkRequest(adInfo)) {
            return 6;
         } else if (timeMillis < 0L) {
            return 8;
         } else {
            return SplashStrategy.getMode(adInfo) == 1 ? 9 : this.openLiveTimed(context, adInfo, sessionId, timeMillis, params);
         }
      } else {
         return 5;
      }
   }

   /**
    * Follows openLive with three differences: cachedRequest is set whatever the result, no status
    * is packed into the return value, and a missing bridge returns 4 without reporting an event. A
    * successful call reports state 2, or 7 after a direct open.
    */
   private int openLiveTimed(Context context, AdInfo adInfo, String sessionId, long timeMillis, Map<String, Object> params) {
      int mode = adInfo.getAdType();
      int state = 2;
      if (!this.isLive()) {
         int source = mode == 7 ? 1 : 2;
         this.reportEvent(adInfo, sessionId, mode, 1, source);
         return 1;
      } else {
         int ret;
         if (this.bridge != null) {
            ParamBuilder builder = new ParamBuilder<>().put(decrypt_string.decrypt(new int[]{46403,32,44,45,55,38,59,55}), context);
            Bundle arg = this.buildTimedBundle(context, adInfo, timeMillis, params);
            ParamBuilder values = builder.put(decrypt_string.decrypt(new int[]{11466,168,191,164,174,166,175}), arg);
            ret = this.bridge.call(0, com.bykv.u.u.u.u.f.u(1).u(0, values).f(), Integer.class).intValue();
            this.cachedRequest = new SoftReference<>(adInfo);
            this.sessionId = sessionId;
            this.adId = adInfo.getAdId();
            int source;
            if (ret == 0) {
               // A direct open happens only for ad type 7 when the deep link check returns 0.
               // Exceptions from LiveOpener are not caught here and propagate to the caller.
               if (this.openDeepLink(adInfo) == 0 && mode == 7) {
                  LiveOpener opener = (new LiveOpener()).setUrl(sessionId);
                  opener.openLive(context, adInfo);
                  state = 7;
               }

               source = 0;
            } else {
               // A nonzero bridge result reports source 3 and uses the ad type as the state.
               source = 3;
               state = mode;
            }

            this.reportEvent(adInfo, sessionId, mode, state, source);
         } else {
            ret = 4;
         }

         return ret;
      }
   }

   /**
    * Starts from the shared bundle. Only when a live config exists does it add the time and a
    * fixed int of 1, plus one more flag when the params option equals 1.
    */
   private Bundle buildTimedBundle(Context context, AdInfo adInfo, long timeMillis, Map<String, Object> params) {
      Bundle bundle = this.buildBundle(context, adInfo, params);
      if (adInfo.getLiveConfig() == null) {
         return bundle;
      } else {
         String timeKey = decrypt_string.decrypt(new int[]{64662,245,229,252,184,228,243,225,247,228,242,201,245,249,227,248,226,242,249,225,248,201,242,227,228,247,226,255,249,248,201,251,229});
         bundle.putLong(timeKey, timeMillis);
         String modeKey = decrypt_string.decrypt(new int[]{51542,55,56,50,36,57,63,50,120,55,38,38,120,55,53,34,63,32,63,34,47,120,36,51,39,35,51,37,34,9,53,57,50,51});
         bundle.putInt(modeKey, 1);
         if (params != null) {
            String optionKey = decrypt_string.decrypt(new int[]{47059,161,182,164,178,161,183,140,191,186,165,182,140,160,176,182,189,182});
            // The option is read only when its key is present, and it is cast to Integer.
            if (params.containsKey(optionKey)) {
               int result = (Integer)params.get(optionKey);
               if (result == 1) {
                  String optionFlagKey = decrypt_string.decrypt(new int[]{4893,113,116,107,120,66,109,114,109,104,109,66,111,120,106,124,111,121,66,124,104,105,117});
                  bundle.putInt(optionFlagKey, 1);
                  String TAG = decrypt_string.decrypt(new int[]{28456,90,77,95,73,90,76,105,93,92,64,110,68,73,79});
                  String msg = decrypt_string.decrypt(new int[]{57173,57,60,35,117,37,58,37,117,39,48,34,117,52,32,33,61,111,117,117,100});
                  LogUtils.info(TAG, msg);
               }
            }
         }

         return bundle;
      }
   }

   @Override
   public boolean isReady(AdInfo info) {
      return this.checkRequest(info);
   }

   @Override
   public String getLiveSource() {
      return this.liveSource;
   }

   /**
    * Always returns 2, whatever ad is passed.
    */
   @Override
   @Deprecated
   public int getDefaultCode(AdInfo adInfo) {
      return 2;
   }

   /**
    * Always returns -1.
    */
   @Override
   public int getFailCode(AdInfo adInfo) {
      return -1;
   }

   /**
    * Return codes: 10 for an empty URL or a false or null bridge result, 12 without a bridge, 11
    * when not live, 13 without a top activity, 14 when the call throws, and 1 on success.
    */
   @Override
   public int openScheme(String schemeUrl) {
      if (TextUtils.isEmpty(schemeUrl)) {
         return 10;
      } else if (this.bridge != null) {
         if (this.isLive()) {
            Activity activity = AdSdkManager.getInstance().getTopActivity();
            if (activity == null) {
               return 13;
            } else {
               ParamBuilder builder = new ParamBuilder<>().put(decrypt_string.decrypt(new int[]{33776,147,159,158,132,149,136,132}), activity).put(decrypt_string.decrypt(new int[]{50357,198,214,221,208,216,208,234,192,199,220}), schemeUrl);

               try {
                  // Call code 8 sends the top activity and the URL. A null result counts as
                  // failure.
                  Boolean result = this.bridge.call(8, com.bykv.u.u.u.u.f.u(1).u(0, builder).f(), Boolean.class);
                  return result != null && result ? 1 : 10;
               } catch (Exception e) {
                  return 14;
               }
            }
         } else {
            return 11;
         }
      } else {
         return 12;
      }
   }

   /**
    * Ignores the result and always returns 0.
    */
   @Override
   public int onPrepareResult(PrepareResult result, boolean success) {
      return 0;
   }

   /**
    * Always false for this handler.
    */
   @Override
   protected boolean shouldReportLive() {
      return false;
   }

   /**
    * Forwards the session, ad and duration to the live click metric unchanged.
    */
   @Override
   public void onLiveProgress(String sessionId, AdInfo adInfo, long durationMills) {
      LiveMetricsReporter.reportLiveClick(sessionId, adInfo, durationMills);
   }

   /**
    * Does nothing without a bridge or when not live. Otherwise call code 7 sends the session id
    * and a one-element array wrapping the playing flag, and the call result is discarded.
    */
   @Override
   public void notifyVideoState(String sessionId, boolean isPlaying) {
      if (this.bridge != null) {
         if (this.isLive()) {
            Map<String, Object> map = new HashMap<>();
            map.put(decrypt_string.decrypt(new int[]{61975,114,111,103,118,121,115,72,122,114,99,127,120,115,72,121,118,122,114}), sessionId);
            Object[] args = {isPlaying};
            map.put(decrypt_string.decrypt(new int[]{37875,150,139,131,146,157,151,172,158,150,135,155,156,151,172,131,146,129,146,158}), args);
            this.bridge.call(7, com.bykv.u.u.u.u.f.u().u(0, map).f(), null);
         }
      }
   }
}
