/*
 * Turns an ad's data into a rendered template view, attaches it to a container and routes taps on
 * template nodes to ad actions. render() gets page data from the ad's page config, an empty
 * object, or a network request. applyData then stores it, and prepareData adds material info (on a
 * background task the first time). fetchTemplate loads the template JSON, and renderTemplate
 * builds the component tree. After a successful render, the video and mute-icon components are
 * looked up and wired. Taps arrive through onAction and go to link launchers or to a lazily
 * created controller that the pause, resume and destroy methods also drive.
 */
package com.bytedance.sdk.openadsdk.core.ugeno.touch;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.adsdk.ugeno.container.BaseComponent;
import com.bytedance.adsdk.ugeno.item.TreeNode;
import com.bytedance.adsdk.ugeno.widget.image.ImageWidget;
import com.bytedance.sdk.component.thread.NamedRunnable;
import com.bytedance.sdk.component.thread.TaskExecutor;
import com.bytedance.sdk.component.utils.ResourceUtils2;
import com.bytedance.sdk.openadsdk.core.view.AdInteraction;
import com.bytedance.sdk.openadsdk.core.action.handler2.BaseActionHandler;
import com.bytedance.sdk.openadsdk.core.activity.base.TTNativePageActivity;
import com.bytedance.sdk.openadsdk.core.device.AdLaunchHelper;
import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.bytedance.sdk.openadsdk.core.device.ViewUtils;
import com.bytedance.sdk.openadsdk.core.action.ControllerFactory;
import com.bytedance.sdk.openadsdk.core.action.listener.AdLifecycle;
import com.bytedance.sdk.openadsdk.core.download.listener.DownloadEventListener;
import com.bytedance.sdk.openadsdk.core.action.util.DownloadLinkBase;
import com.bytedance.sdk.openadsdk.core.action.util.AdViewHelper;
import com.bytedance.sdk.openadsdk.core.multipro.state.ProcessState;
import com.bytedance.sdk.openadsdk.core.network.RequestUtils;
import com.bytedance.sdk.openadsdk.core.report.RenderReporter;
import com.bytedance.sdk.openadsdk.core.settings2.AdAppInfo;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.settings2.AdMaterialInfo;
import com.bytedance.sdk.openadsdk.core.settings2.AdSettings2;
import com.bytedance.sdk.openadsdk.core.ugeno.adview.TemplateRenderListener;
import com.bytedance.sdk.openadsdk.core.ugeno.adview.TemplateLoader;
import com.bytedance.sdk.openadsdk.core.ugeno.callback.UgenoRenderListener;
import com.bytedance.sdk.openadsdk.core.ugeno.express.LinkInfo;
import com.bytedance.sdk.openadsdk.core.ugeno.component.video.VideoComponent;
import com.common.decrypt_string;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * UGeno 模板视图（渲染、数据准备、事件处理）
 */
public class UgenoTemplateView implements ComponentRenderer.ActionCallback {

  /**
   * Receives render success with the root view, or failure with -1, -3, -4 or the renderer's code.
   * It may be null, so every call is guarded.
   */
  protected UgenoRenderListener callback;
  protected ComponentRenderer renderer;
  /**
   * Set by applyData before prepareData runs, so getUrl can read the page list from the same data
   * being prepared.
   */
  private JSONObject jsonData;
  /**
   * Set only on the background-task branch of prepareData. ensureController reads it when it
   * creates the controller, so a controller made before that branch runs gets a null page id.
   */
  private String pageId;

  /**
   * Both are filled by initMediaComponents after a successful render and stay null when the
   * matching node is missing or has the wrong type.
   */
  private VideoComponent videoComponent;
  private ImageWidget imageComponent;

  protected AdInfo adData;
  protected String adType;
  protected int position;
  private Activity activity;
  private RenderReporter errorReporter;
  private ProcessState processInfo;
  private ViewGroup container;
  /**
   * Created once by ensureController on the first tap that needs it, then reused. Lifecycle calls
   * skip it while it is still null.
   */
  private AdLifecycle mediaController;
  private DownloadEventListener mediaListener = new DownloadEventListener() {
    @Override
    public void onDownloadFailed(long totalBytes, long currentBytes, String fileName, String appName) {

    }

    @Override
    public void onDownloadActive(long totalBytes, long currentBytes, String fileName, String appName) {}
    @Override
    public void onDownloadPaused(long totalBytes, long currentBytes, String fileName, String appName) {}
    @Override
    public void onInstalled(String fileName, String appName) {}

    @Override
    public void onDownloadFinished(long totalBytes, String fileName, String appName) {}
    @Override
    public void onIdle() {}
  };

  /**
   * Assigned inside the background task of prepareData. Once it is non-null, a later prepareData
   * skips the task, and the link openers build their material JSON from it.
   */
  private AdMaterialInfo adInfoHolder;

  /**
   * The root of the rendered tree, kept so initMediaComponents can find child components by id.
   */
  private BaseComponent rootComponent;

  /**
   * Only stores its arguments; nothing is rendered until render() is called.
   */
  public UgenoTemplateView(Activity activity,
                           ViewGroup container,
                           RenderReporter errorReporter,
                           AdInfo adInfo,
                           String adType,
                           int position,
                           ProcessState processInfo) {
    this.adData = adInfo;
    this.activity = activity;
    this.errorReporter = errorReporter;
    this.container = container;
    this.adType = adType;
    this.position = position;
    this.processInfo = processInfo;
  }

  public void setCallback(UgenoRenderListener callback) {
    this.callback = callback;
  }

  /**
   * A fresh renderer is created on each call, so the last render's renderer is the one that gets
   * the action callback.
   */
  public void render() {
    renderer = new ComponentRenderer(activity, errorReporter, adType, position);

    // The page config is re-parsed from its string form, so the data that is prepared and changed
    // is a separate JSONObject.
    if (adData.getPageConfig() != null) {
      try {
        applyData(new JSONObject(adData.getPageConfig().toString()));
      } catch (JSONException e) {
        e.printStackTrace();
      }
    } else {
      int templateId = adData.getTemplateId();
      // Template ids 4 and 5 start from an empty object and make no config request; any other id
      // fetches JSON from the config URL.
      boolean isUgeno5Or4 = templateId == 5 || templateId == 4;
      if (isUgeno5Or4) {
        applyData(new JSONObject());
      } else {
        RequestUtils.requestString(adData.getConfigUrl(),
                new RequestUtils.ResultCallback() {
                  @Override
                  public void onSuccess(JSONObject result) {
                    applyData(result);
                  }

                  @Override
                  public void onError(int code, String msg) {
                    // A failed config request is reported to the error reporter and to the
                    // callback with code -3, and nothing is rendered.
                    errorReporter.onRenderFail(-3,
                            decrypt_string.decrypt(new int[]{35455, 30, 27, 95, 18, 26, 11, 30, 95, 22, 17, 25, 16, 95, 19, 16, 30, 27, 95, 25, 30, 22, 19}));
                    if (callback != null) {
                      callback.onRenderFail(-3);
                    }
                  }
                });
      }

    }
  }

  /**
   * jsonData must be set before prepareData, because the pageId lookup in prepareData goes through
   * getUrl, which reads it.
   */
  private void applyData(JSONObject jsonObject) {
    this.jsonData = jsonObject;
    prepareData(jsonObject);
  }

  /**
   * Called after the extra render data has been added to the page data and before the template
   * renders, so subclasses can still change that data.
   */
  protected void onDataReady(JSONObject jsonObject) {
    // 子类可覆写
  }

  /**
   * Loads the template by its URL and version under a cache key of a decoded prefix followed by
   * the template id. For example, template id 7 gives the prefix plus "7". A null template is
   * reported as -1. Otherwise the ad's render extra is added to the data under a decoded key, and
   * then onDataReady and renderTemplate run in that order.
   */
  private void fetchTemplate(JSONObject jsonObject) {
    String cacheKey = decrypt_string.decrypt(new int[]{30422, 186, 166, 137});
    cacheKey += adData.getTemplateId();
    TemplateLoader.load(LinkInfo.of(adData.getTemplateUrl(), cacheKey, adData.getTemplateVersion()),
            new TemplateLoader.Callback() {
              @Override
              public void onLoaded(JSONObject templateJson) {
                if (templateJson == null) {
                  errorReporter.onRenderFail(-1,
                          decrypt_string.decrypt(new int[]{63049, 61, 44, 36, 57, 37, 40, 61, 44, 105, 32, 39, 47, 38, 105, 37, 38, 40, 45, 105, 47, 40, 32, 37}));
                  if (callback != null) {
                    callback.onRenderFail(-1);
                  }
                } else {
                  try {
                    String key = decrypt_string.decrypt(new int[]{14781, 222, 207, 216, 220, 201, 212, 203, 216});
                    jsonObject.put(key, adData.getRenderExtra());
                    onDataReady(jsonObject);
                    renderTemplate(templateJson, jsonObject);
                  } catch (JSONException e) {
                    e.printStackTrace();
                  }
                }
              }
            });
  }

  /**
   * This object is set as the renderer's action callback before rendering, so taps in the new tree
   * reach onAction. On success the root view is added to the container at the root's own width and
   * height.
   */
  private void renderTemplate(JSONObject template, JSONObject data) {
    renderer.setCallback(this);
    renderer.render(template, data, new TemplateRenderListener() {
      @Override
      public void onRenderFail(int code, String msg) {
        if (callback != null) {
          callback.onRenderFail(code);
        }
      }

      @Override
      public void onRenderSuccess(BaseComponent<View> root) {
        rootComponent = root;
        container.addView(root.getView(), new FrameLayout.LayoutParams(root.getWidth(), root.getHeight()));
        if (callback != null) {
          // The callback sees the view before the media components are wired, so mute state and
          // the icon background are applied after it returns.
          callback.onRenderSuccess(root.getView());
        }

        initMediaComponents();
        // The subclass hook runs last, after the view is in the container and the media components
        // are set up.
        UgenoTemplateView.this.onRenderSuccess(root);
      }
    });
  }

  protected void onRenderSuccess(BaseComponent<View> root) {
    // 子类可覆写
  }

  /**
   * Runs only when the ad's validation code is 200. The video node gets mute control and the
   * process state, and the icon node gets a 28 dp oval background in a decoded color. Both are
   * found under decoded ids.
   */
  private void initMediaComponents() {
    if (adData != null && AdSettings2.getValidationCode(adData) == 200) {
      BaseComponent component = rootComponent.findById(decrypt_string.decrypt(new int[]{50636, 186, 165, 168, 169, 163}));
      if (component instanceof VideoComponent) {
        videoComponent = (VideoComponent) component;
        videoComponent.enableMuteControl(true);
        bindVideoProcess();
      }

      BaseComponent imageComponent = rootComponent.findById(decrypt_string.decrypt(new int[]{3477, 248, 224, 225, 240}));
      if (imageComponent instanceof ImageWidget) {
        this.imageComponent = (ImageWidget) imageComponent;
        ShapeDrawable bg = new ShapeDrawable(new OvalShape());
        bg.getPaint()
                .setColor(Color.parseColor(decrypt_string.decrypt(new int[]{53195, 232, 242, 242, 248, 248, 248, 248, 248, 248})));
        bg.setIntrinsicWidth(ViewUtils.dpToPxInt(activity, 28.0F));
        bg.setIntrinsicHeight(ViewUtils.dpToPxInt(activity, 28.0F));
        this.imageComponent.getView().setBackground(bg);
      }

      // The initial mute state comes from processInfo.enabled, and is muted when there is no
      // process state.
      if (processInfo != null) {
        setMuted(processInfo.enabled);
      } else {
        setMuted(true);
      }
    }
  }

  /**
   * The video is muted or unmuted, and the icon is set from one of two decoded asset paths: the
   * first when muted, the other when not. Either part is skipped when its component is missing.
   */
  private void setMuted(boolean mute) {
    if (videoComponent != null) {
      videoComponent.setMuted(mute);
    }

    if (imageComponent != null && imageComponent.getView() != null) {
      String iconAssetPath = decrypt_string.decrypt(new int[]{42116, 240, 240, 219, 233, 241, 240, 225});
      if (!mute) {
        iconAssetPath = decrypt_string.decrypt(new int[]{50097, 197, 197, 238, 196, 223, 220, 196, 197, 212});
      }
      Drawable background = ResourceUtils2.getDrawable(activity, iconAssetPath);
      imageComponent.getView().setImageDrawable(background);
    }
  }

  /**
   * Adds the material object to the page data under a decoded key and marks it with a fixed
   * decoded entry, then calls fetchTemplate. If building or putting the JSON throws, the method
   * returns without calling the callback, so rendering just stops.
   */
  private void prepareData(final JSONObject jsonObject) {
    // A material holder is already known, so the page id is not looked up again and the work runs
    // on the calling thread.
    if (this.adInfoHolder != null) {
      JSONObject material;
      try {
        material = new JSONObject(adInfoHolder.toJson());
      } catch(Throwable e) {
        return;
      }
      try {
        material.put(decrypt_string.decrypt(new int[]{10504, 97, 123, 87, 123, 125, 120, 120, 103, 122, 124, 87, 110, 125, 102, 107, 87, 108, 109, 123, 107}), decrypt_string.decrypt(new int[]{25724, 8, 14, 9, 25}));
      } catch(Throwable e) {
        return;
      }
      try {
        jsonObject.put(decrypt_string.decrypt(new int[]{58266, 251, 234, 234}), material);
        fetchTemplate(jsonObject);
      } catch(Throwable e) {
        return;
      }
    } else {
      // An empty page URL from getUrl ends the render with -4 before any background work starts.
      this.pageId = getUrl();
      if (TextUtils.isEmpty(this.pageId)) {
        if (callback != null) {
          this.callback.onRenderFail(-4);
        }
        return;
      }
      // The material info is read off the calling thread, and the template fetch starts from this
      // task.
      TaskExecutor.execute(new NamedRunnable(decrypt_string.decrypt(new int[]{36220, 8, 8, 35, 12, 16, 35, 24, 19, 11, 18, 16, 19, 29, 24, 35, 31, 20, 25, 31, 23})) {
        @Override
        public void run() {
          adInfoHolder = adData.getMaterialInfo();
          JSONObject material;
          try {
            // The holder's JSON is tried first, then the ad's raw material JSON, then an empty
            // object, so material is never null past this point.
            if (adInfoHolder != null) {
              material = new JSONObject(adInfoHolder.toJson());
            } else if (adData.getMaterialJson() != null){
              material = new JSONObject(adData.getMaterialJson());
            } else {
              material = new JSONObject();
            }
          } catch(Throwable e) {
            return;
          }
          try {
            String key = decrypt_string.decrypt(new int[]{46724, 237, 247, 219, 247, 241, 244, 244, 235, 246, 240, 219, 226, 241, 234, 231, 219, 224, 225, 247, 231});
            String value = decrypt_string.decrypt(new int[]{39657, 157, 155, 156, 140});
            material.put(key, value);
          } catch(Throwable e) {
            return;
          }
          try {
            jsonObject.put(decrypt_string.decrypt(new int[]{40634, 219, 202, 202}), material);
          } catch(Throwable e) {
            return;
          }
          try {
            // The page id is put into material after material was put into jsonObject. Because it
            // is the same instance, the id still appears in the data that fetchTemplate passes on.
            String key = decrypt_string.decrypt(new int[]{63985, 149, 158, 134, 159, 157, 158, 144, 149, 174, 132, 131, 157});
            material.put(key, pageId);
            fetchTemplate(jsonObject);
          } catch(Throwable e) {
            return;
          }
        }
      });
    }
  }

  /**
   * Handles taps from the rendered template. Only nodes at level 1 that carry JSON are looked at.
   * The node's type string is compared with eight decoded values, and any other type is ignored.
   */
  @Override
  public void onAction(TreeNode node) {
    if (node == null) {
      return;
    }
    int level = node.getLevel();
    if (level == 1) {
      JSONObject data = node.getJson();
      if (data == null) {
        return;
      }
      // optString gives an empty string when the key is missing, so equals never sees null and an
      // unknown type falls through.
      String type = data.optString(decrypt_string.decrypt(new int[]{4011, 223, 210, 219, 206}));
      if (type.equals(decrypt_string.decrypt(new int[]{57205, 17, 26, 2, 27, 25, 26, 20, 17, 49, 28, 7, 16, 22, 1}))) {
        notifyWebviewState(containsKeyword(node));

      } else if (type.equals(decrypt_string.decrypt(new int[]{49725, 82, 77, 88, 83, 116, 83, 91, 79, 84, 83, 90, 88, 80, 88, 83, 73}))) {
        AdLaunchHelper.launchAdActivity(activity, adType, adData);

      } else if (type.equals(decrypt_string.decrypt(new int[]{47153, 94, 65, 84, 95, 112, 65, 65, 119, 68, 95, 82, 69, 88, 94, 95, 117, 84, 66, 82}))) {
        openDeepLink(adData);

      } else if (type.equals(decrypt_string.decrypt(new int[]{3353, 125, 118, 110, 119, 117, 118, 120, 125, 92, 111, 124, 119, 109}))) {
        // Unlike notifyWebviewState, this branch sets the download paused flag to true before
        // opening the detail page.
        notifyPlayState(true);
        showDetailPage(containsKeyword(node));

      } else if (type.equals(decrypt_string.decrypt(new int[]{53743, 140, 131, 134, 140, 132, 185, 134, 139, 138, 128}))) {
        if (videoComponent != null) {
          videoComponent.togglePlay();
        }

      } else if (type.equals(decrypt_string.decrypt(new int[]{48262, 235, 243, 242, 227, 208, 239, 226, 227, 233}))) {
        // Needs both components. The new state is the opposite of the video's current mute state,
        // so the video and the icon change together.
        if (imageComponent != null && videoComponent != null) {
          setMuted(!videoComponent.isMuted());
        }

      } else if (type.equals(decrypt_string.decrypt(new int[]{58367, 144, 143, 154, 145, 190, 143, 143, 175, 144, 147, 150, 156, 134}))) {
        openLinkWithUrl(adData);

      } else if (type.equals(decrypt_string.decrypt(new int[]{54713, 214, 201, 220, 215, 248, 201, 201, 233, 220, 203, 212, 208, 202, 202, 208, 214, 215}))) {
        openLink(adData);
      }
    }
  }

  /**
   * Clears the download paused flag, then opens the detail page, passing whether the tapped text
   * held the keyword.
   */
  private void notifyWebviewState(boolean show) {
    notifyPlayState(false);
    showDetailPage(show);
  }

  /**
   * Creates the controller if needed; only a DownloadLinkBase has download settings to pause or resume.
   */
  private void notifyPlayState(boolean paused) {
    ensureController();
    if (mediaController instanceof DownloadLinkBase) {
      DownloadLinkBase linkHandler = (DownloadLinkBase) mediaController;
      linkHandler.getDownloadSettings().setPaused(paused);
    }
  }


  /**
   * Returns true only when the node's view is a TextView whose non-empty text contains a decoded
   * keyword. A null node, a non-text view or empty text gives false.
   */
  private boolean containsKeyword(TreeNode node) {
    if (node == null) {
      return false;
    }
    View view = node.getConfig().getView();
    if (!(view instanceof TextView)) {
      return false;
    }
    CharSequence text = ((TextView)view).getText();
    if (TextUtils.isEmpty(text)) {
      return false;
    }
    String keyword = decrypt_string.decrypt(new int[]{43533, 123910, 75120});
    return text.toString().contains(keyword);
  }

  /**
   * Launches the ad's target through launchActivityWithType. beforeLaunch runs on a
   * TTNativePageActivity first, and afterLaunch runs on accept, reject and cancel. Only accept
   * also opens the detail page with the flag set.
   */
  private void openLink(AdInfo info) {
    if (info == null) {
      return;
    }
    // When a holder exists, it is updated with the app's package and app name before it is turned
    // into JSON. Otherwise the ad's own material JSON is sent.
    String materialJson;
    if (adInfoHolder != null) {
      AdAppInfo appInfo = info.getAppInfo();
      if (appInfo != null) {
        adInfoHolder.update(appInfo.getPackageName());
        adInfoHolder.update(appInfo.getAppName());
      }
      materialJson = adInfoHolder.toJson();
    } else {
      materialJson = info.getMaterialJson();
    }
    if (activity instanceof TTNativePageActivity) {
      TTNativePageActivity nativeActivity = (TTNativePageActivity) activity;
      nativeActivity.beforeLaunch();
    }
    AdLaunchHelper.launchActivityWithType(activity, info.getLaunchData(), materialJson, new AdLaunchHelper.ActionCallback() {
      @Override
      public void onAccept() {
        showDetailPage(true);
        if (activity instanceof TTNativePageActivity) {
          TTNativePageActivity nativeActivity = (TTNativePageActivity) activity;
          nativeActivity.afterLaunch();
        }
      }

      @Override
      public void onReject() {
        if (activity instanceof TTNativePageActivity) {
          TTNativePageActivity nativeActivity = (TTNativePageActivity) activity;
          nativeActivity.afterLaunch();
        }
      }

      @Override
      public void onCancel() {
        if (activity instanceof TTNativePageActivity) {
          TTNativePageActivity nativeActivity = (TTNativePageActivity) activity;
          nativeActivity.afterLaunch();
        }
      }
    });
  }


  /**
   * Same material and activity handling as openLink, but it calls launchOpenPage, which takes the
   * material JSON as its last argument.
   */
  private void openLinkWithUrl(AdInfo info) {
    if (info == null) {
      return;
    }

    String materialJson;
    if (adInfoHolder != null) {
      AdAppInfo appInfo = info.getAppInfo();
      if (appInfo != null) {
        adInfoHolder.update(appInfo.getPackageName());
        adInfoHolder.update(appInfo.getAppName());
      }
      materialJson = adInfoHolder.toJson();
    } else {
      materialJson = info.getMaterialJson();
    }
    if (activity instanceof TTNativePageActivity) {
      TTNativePageActivity nativeActivity = (TTNativePageActivity) activity;
      nativeActivity.beforeLaunch();
    }
    AdLaunchHelper.launchOpenPage(activity, info.getLaunchData(), new AdLaunchHelper.ActionCallback() {
      @Override
      public void onAccept() {
        showDetailPage(true);
        if (activity instanceof TTNativePageActivity) {
          TTNativePageActivity nativeActivity = (TTNativePageActivity) activity;
          nativeActivity.afterLaunch();
        }
      }

      @Override
      public void onReject() {
        if (activity instanceof TTNativePageActivity) {
          TTNativePageActivity nativeActivity = (TTNativePageActivity) activity;
          nativeActivity.afterLaunch();
        }
      }

      @Override
      public void onCancel() {
        if (activity instanceof TTNativePageActivity) {
          TTNativePageActivity nativeActivity = (TTNativePageActivity) activity;
          nativeActivity.afterLaunch();
        }
      }
    }, materialJson);
  }

  /**
   * The deep link comes from the holder if there is one. Otherwise a decoded default is used when
   * the ad has no app info, and the app info's deep link when it does. Callbacks match openLink.
   */
  private void openDeepLink(AdInfo info) {
    if (info == null) {
      return;
    }

    AdAppInfo appInfo = info.getAppInfo();
    String deeplink;
    if (adInfoHolder != null) {
      deeplink = adInfoHolder.getDeepLink();
    } else if (appInfo == null) {
      deeplink = decrypt_string.decrypt(new int[]{56528});
    } else {
      deeplink = appInfo.getDeepLink();
    }

    AdLaunchHelper.launchPageWithCallback(activity, deeplink, info.getLaunchData(), new AdLaunchHelper.ActionCallback() {
      @Override
      public void onAccept() {
        showDetailPage(true);
        if (activity instanceof TTNativePageActivity) {
          TTNativePageActivity nativeActivity = (TTNativePageActivity) activity;
          nativeActivity.afterLaunch();
        }
      }

      @Override
      public void onReject() {
        if (activity instanceof TTNativePageActivity) {
          TTNativePageActivity nativeActivity = (TTNativePageActivity) activity;
          nativeActivity.afterLaunch();
        }
      }

      @Override
      public void onCancel() {
        if (activity instanceof TTNativePageActivity) {
          TTNativePageActivity nativeActivity = (TTNativePageActivity) activity;
          nativeActivity.afterLaunch();
        }
      }
    });
  }

  /**
   * Returns the decoded field of the first object in the page list in jsonData. It falls back to
   * the ad's landing URL when jsonData, the list or its first object is missing, or when the field
   * is empty. For example, a list whose first object has an empty field gives the landing URL.
   */
  private String getUrl() {
    if (jsonData == null) {
      return getDefaultUrl();
    }
    JSONArray array;
    {
      String arrayKey = decrypt_string.decrypt(new int[]{50293, 17, 26, 2, 27, 25, 26, 20, 17, 42, 23, 0, 1, 1, 26, 27, 6});
      array = jsonData.optJSONArray(arrayKey);
    }
    if (array == null) {
      return getDefaultUrl();
    }
    JSONObject material = array.optJSONObject(0);
    if (material == null) {
      return getDefaultUrl();
    }

    String pageId = material.optString(decrypt_string.decrypt(new int[]{25966, 27, 28, 2}));
    if (TextUtils.isEmpty(pageId)) {
      pageId = getDefaultUrl();
    }
    return pageId;
  }

  private String getDefaultUrl() {
    return AdUtils2.getLandingUrl(adData);
  }

  /**
   * The controller is created once and set up with the click type, the download listener and
   * auto-start off. attachActivity still runs on every call, so the current activity is attached
   * again each time.
   */
  private void ensureController() {
    if (mediaController == null) {
      mediaController = ControllerFactory.create(activity, pageId, adData, adType);
      mediaController.setClickType(AdViewHelper.getClickType(adData));
      mediaController.setDownloadEventListener(mediaListener, false);
      ((DownloadLinkBase) mediaController).getDownloadSettings().setAutoStart(false);
    }
    mediaController.attachActivity(activity);
  }

  /**
   * The flag (the tapped text holds the keyword) marks the click as one on the ad's button. The
   * handler is set up, enabled and given the controller before start is called.
   */
  private void showDetailPage(boolean paused) {
    ensureController();
    String label = decrypt_string.decrypt(new int[]{44842, 79, 71, 72, 79, 78, 79, 78, 117, 75, 78, 117, 70, 75, 68, 78, 67, 68, 77, 90, 75, 77, 79});
    AdInteraction interaction = new AdInteraction(activity, adData, label, position);
    interaction.getComponent(BaseActionHandler.class).setCheckable(true);
    interaction.getComponent(BaseActionHandler.class).setEnabled(true);
    JSONObject info = AdInfo.buildEventJson(adData);
    mediaController.setClicked(paused);
    mediaController.setClickParams(adData, info);
    interaction.getComponent(BaseActionHandler.class).setAdListener(mediaController);
    mediaController.start(info);
  }

  /**
   * Pauses the controller and the video when they exist; nothing else is paused.
   */
  public void onPause() {
    if (mediaController != null) {
      mediaController.pause();
    }
    if (videoComponent != null) {
      videoComponent.onPause();
    }
  }

  private void bindVideoProcess() {
    if (videoComponent != null) {
      videoComponent.bindProcessState(processInfo);
    }
  }

  /**
   * Mirrors onPause, resuming the controller and then the video.
   */
  public void onResume() {
    if (mediaController != null) {
      mediaController.resume();
    }
    if (videoComponent != null) {
      videoComponent.onResume();
    }
  }

  /**
   * Only the controller is destroyed; the video component is not touched here.
   */
  public void onDestroy() {
    if (mediaController != null) {
      mediaController.destroy();
    }
  }
}
