/*
 * Renders an ad template through a ViewBuilder into a FrameLayout, sizes that layout against the
 * host's expected dimensions and the screen, and routes the template's actions back to the host.
 * render reads the config and data JSON from the TemplateHost, builds and binds the component tree
 * in loadTemplate, and collects the components that carry action 4. It then reports either success
 * or a numeric failure code through the RenderCallback. The builder calls handle with TreeNode
 * actions, and the node level selects a sensor-driven rotation, an exposure-gated dispatch, a
 * visibility change or dispatchEvent. dispatchEvent packs the last touch stored by onTouch into a
 * TemplateClickInfo for the TouchListener. The playback, countdown and mute methods act on
 * components looked up by id, so they only have an effect after render has set rootView and
 * currentComponent.
 */
package com.bytedance.sdk.openadsdk.core.ugeno.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.adsdk.ugeno.container.BaseComponent;
import com.bytedance.adsdk.ugeno.container.ViewContainer;
import com.bytedance.adsdk.ugeno.event.ActionConfig;
import com.bytedance.adsdk.ugeno.item.ClickListener;
import com.bytedance.adsdk.ugeno.item.RequestHandler;
import com.bytedance.adsdk.ugeno.item.TreeNode;
import com.bytedance.adsdk.ugeno.item.ViewBuilder;
import com.bytedance.adsdk.ugeno.widget.image.ImageWidget;
import com.bytedance.adsdk.ugeno.widget.text.TextBaseWidget;
import com.bytedance.sdk.component.adexpress.dynamic.DynamicVideoListener;
import com.bytedance.sdk.component.adexpress.timeout.RenderCallback;
import com.bytedance.sdk.component.adexpress.timeout.RenderInfo;
import com.bytedance.sdk.component.adexpress.timeout.TemplateRenderer;
import com.bytedance.sdk.component.adexpress.timeout.TouchListener;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.component.utils.SensorHelper;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.device.ExposureTracker;
import com.bytedance.sdk.openadsdk.core.device.ViewUtils;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.settings2.AdInteractionListener;
import com.bytedance.sdk.openadsdk.core.settings2.TemplateClickInfo;
import com.bytedance.sdk.openadsdk.core.ugeno.component.frame.FrameComponent;
import com.bytedance.sdk.openadsdk.core.ugeno.component.interact.InteractListener;
import com.bytedance.sdk.openadsdk.core.view.ExposureCallback;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基础动态模板渲染实现，负责加载 Ugeno 模板、清理资源以及分发触发动作
 */
public class UgenoTemplateView implements RequestHandler, ClickListener, DynamicVideoListener, TemplateRenderer<View> {
  /**
   * Root of the component tree built by loadTemplate. It stays null until render runs, and every
   * id lookup below returns early while it is null.
   */
  protected BaseComponent<View> rootView;
  /**
   * The only View handed out, by getView and by onRenderSuccess. It is created in the constructor,
   * so getView returns a non-null layout even before render, just an empty one.
   */
  protected FrameLayout container;
  protected AdInfo adModel;
  protected Context context;
  protected ViewBuilder renderEngine;
  /**
   * Read once in the constructor for the interaction check, then read again from the provider and
   * replaced on each render.
   */
  protected JSONObject configJson;
  protected JSONObject templateJson;
  protected TemplateHost materialProvider;
  protected TouchListener eventListener;
  protected RenderInfo dynamicInfo;
  /**
   * Checked only at the end of render, after the tree has been built and laid out. A cancel set
   * mid-render therefore still does all the work but reports failure 137 instead of success.
   */
  protected AtomicBoolean renderCancelled;
  /**
   * Held weakly. dispatchWhenShown gives up silently once the parent has been collected.
   */
  protected WeakReference<ViewGroup> parentRef;
  /**
   * One record shared by every gesture: onTouch overwrites its fields on each down and up, and
   * dispatchEvent copies them into the click info.
   */
  protected AdInteractionListener touchInfo = new AdInteractionListener();
  protected InteractListener interactListener;
  /**
   * Set by render from findRootComponent. The playback methods forward only when it is a
   * FrameComponent and do nothing otherwise.
   */
  protected BaseComponent currentComponent;

  /**
   * Null until render, then replaced by a fresh list on each render. Holds the components, in
   * pre-order, that have action 4.
   */
  private List<BaseComponent<View>> childViews;
  private boolean interactEnabled = false;
  /**
   * Both image URLs are filled only by dispatchEvent for one method type. Until then setSoundMute
   * leaves the image source unchanged.
   */
  private String muteImageUrl;
  private String unmuteImageUrl;

  public void setEventListener(TouchListener listener) {
    this.eventListener = listener;
  }

  public void setInteractListener(InteractListener listener) {
    this.interactListener = listener;
  }


  //渲染封装
  public UgenoTemplateView(Context context, AdInfo adInfo, TemplateHost materialProvider, ViewGroup videoParentView) {
    this.context = context;
    this.renderEngine = new ViewBuilder(context);
    this.adModel = adInfo;
    this.materialProvider = materialProvider;
    container = new FrameLayout(context);
    this.parentRef = new WeakReference<>(videoParentView);
    this.renderCancelled = new AtomicBoolean(false);
    // getConfig is an overridable hook called from the constructor. A subclass override therefore
    // runs before that subclass's own field initializers.
    configJson = getConfig();
    // Interaction is switched on only when the ad supports it and the config holds the nested
    // object. The loader is initialised with that object and interactEnabled is latched true;
    // nothing here ever resets it.
    if (adModel != null && adModel.supportsInteraction() && configJson != null) {
      JSONObject interactObject = configJson.optJSONObject(decrypt_string.decrypt(new int[]{33368, 61, 46, 61, 54, 44, 7, 44, 61, 53, 40, 52, 57, 44, 61}));
      if (interactObject != null) {
        interactEnabled = true;
        com.bytedance.sdk.component.interaction.core.loader.InteractionLoader.init(interactObject);
      }
    }
  }

  /**
   * Releases each collected component but keeps the list itself. Before render the list is null
   * and the method returns at once.
   */
  public void destroyChildViews() {
    if (childViews == null || childViews.size() == 0) {
      return;
    }

    for (BaseComponent<View> childView : childViews) {
      childView.release();
    }
  }

  /**
   * Depth-first walk that adds any component, container or leaf, having action 4. A container is
   * added before its children, so the list is in pre-order. A container with no children ends that
   * branch, and a null leaf is skipped.
   */
  private void collectViews(BaseComponent<View> view, List<BaseComponent<View>> carry) {
    if(view instanceof ViewContainer) {
      if (view.hasAction(4)) {
        carry.add(view);
      }
      List<BaseComponent> baseChild = ((ViewContainer) view).getChildren();
      if (baseChild == null || baseChild.size() == 0) return;
      for(BaseComponent o: baseChild) {
        collectViews(o, carry);
      }
    } else {
      if (view != null) {
        if (view.hasAction(4)) {
          carry.add(view);
        }
      }
    }
  }

  //获取view---主要使用的方法
  @Override
  public void render(RenderCallback renderCallback) {
    // The tracker is told the render started even when the JSON check below fails at once.
    materialProvider.getRenderTracker().onRenderStart();
    JSONObject controlConfig = getConfig();
    JSONObject jsonObject = getTemplateJson();
    configJson = controlConfig;
    templateJson = jsonObject;
    // Failure 133 means the config or the data JSON was missing. The fields are still overwritten
    // with the null values first.
    if (controlConfig == null || jsonObject == null) {
      renderCallback.onRenderFail(133, null);
      return;
    }

    //渲染引擎创建view并绑定
    loadTemplate(renderCallback);

    // loadTemplate produced no tree, which is reported as failure 138.
    if (rootView != null) {
      dynamicInfo = new TemplateChildView();
      dynamicInfo.setRenderSuccess(true);
      dynamicInfo.setTemplateType(getTemplateType());
      // A video container is handed to the render info only when the fixed-id component is a
      // FrameComponent.
      currentComponent = findRootComponent();
      if (currentComponent != null && currentComponent instanceof FrameComponent) {
        ((TemplateChildView) dynamicInfo).setVideoContainer((FrameLayout) currentComponent.getView());
      }
      // The root component's own size becomes its layout params inside the container.
      int w = rootView.getWidth();
      int h = rootView.getHeight();
      childViews = new ArrayList<>();
      collectViews(rootView, childViews);

      LogUtils.debug(decrypt_string.decrypt(new int[]{39092, 225, 243, 209, 218, 230, 209, 218, 208, 209, 198}), decrypt_string.decrypt(new int[]{23933, 15, 24, 19, 25, 24, 15, 71, 93, 10, 20, 25, 9, 21, 64}) + w + decrypt_string.decrypt(new int[]{52506, 33, 58, 114, 127, 115, 125, 114, 110, 39}) + h);
      //从原父布局移除后加入容器
      View webView = rootView.getView();
      // The root view is detached from any earlier parent first, because Android's addView throws
      // IllegalStateException for a child that already has a parent.
      ViewGroup parent = (ViewGroup) webView.getParent();
      if (parent != null) {
        parent.removeView(webView);
      }
      container.addView(rootView.getView(), new FrameLayout.LayoutParams(w, h));

      float sdk_width = materialProvider.getExpectWidth();
      float sdk_height = materialProvider.getExpectHeight();
      LogUtils.debug(decrypt_string.decrypt(new int[]{39092, 225, 243, 209, 218, 230, 209, 218, 208, 209, 198}), decrypt_string.decrypt(new int[]{41072, 2, 21, 30, 20, 21, 2, 74, 80, 17, 20, 39, 25, 20, 4, 24, 80, 77, 80}) + sdk_width + decrypt_string.decrypt(new int[]{58485, 78, 85, 20, 17, 61, 16, 28, 18, 29, 1, 85, 72, 85}) + sdk_height);

      // The host's expected size is given in dp and converted to pixels here, for clamping and for
      // the container's layout params.
      float expectWidth = ViewUtils.dpToPx(context, sdk_width);
      float expectHeight = ViewUtils.dpToPx(context, sdk_height);
      int screenWidth = ViewUtils.getScreenWidth(context);
      // The screen height used for the clamp includes the status bar height.
      int screenHeight = (int) (ViewUtils.getRealScreenHeight(context) + ViewUtils.getStatusBarHeight(context));

      //view大小最多填满屏
      if(expectWidth > screenWidth){
        // Clamp example: a 400 dp width at density 3 gives 1200 px, and on a 1080 px wide screen
        // expectWidth becomes 1080.
        expectWidth = screenWidth;
      }
      if(expectHeight > screenHeight){
        expectHeight = screenHeight;
      }

      //设置容器宽高，高度未指定时自适应
      if (sdk_height <= 0) {
        container.setLayoutParams(new FrameLayout.LayoutParams((int) expectWidth, FrameLayout.LayoutParams.WRAP_CONTENT));
      } else {
        container.setLayoutParams(new FrameLayout.LayoutParams((int) expectWidth, (int) expectHeight));
      }

      // When either host dimension is unspecified, the container is measured without constraints
      // and its measured size, converted back to dp, is reported. Otherwise the host's raw dp
      // values are reported, not the clamped ones.
      if (sdk_height <= 0 || sdk_width <= 0) {
        int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        container.measure(width, height);
        int dp_right = ViewUtils.pxToDp(context, container.getMeasuredWidth());
        int dp_bottom = ViewUtils.pxToDp(context, container.getMeasuredHeight());
        dynamicInfo.setWidth((double) dp_right);
        dynamicInfo.setHeight((double) dp_bottom);
      } else {
        dynamicInfo.setWidth((double) sdk_width);
        dynamicInfo.setHeight((double) sdk_height);
      }
      // Cancellation is only honoured here, so the container is already populated when failure 137
      // is sent.
      if (renderCancelled.get()) {
        renderCallback.onRenderFail(137, null);
      } else {
        renderCallback.onRenderSuccess(container, dynamicInfo);
      }
    } else {
      renderCallback.onRenderFail(138, null);
    }
  }

  /**
   * Looks up one fixed id in the tree. render stores the result as currentComponent, which drives
   * the video-container hand-off and the playback calls.
   */
  protected BaseComponent findRootComponent() {
    if(rootView == null) return null;
    return (BaseComponent) rootView.findById(decrypt_string.decrypt(new int[]{26572, 154, 165, 168, 169, 163, 156, 160, 173, 175, 169, 164, 163, 160, 168, 169, 190}));
  }

  //设置配置Json，获取View（渲染引擎进行绑定）并创建
  protected void loadTemplate(RenderCallback renderCallback) {
    //传入自身作为事件处理器
    renderEngine.setAdapter(this);
    // This object is registered as adapter and click listener before the tree is created, so
    // components built and bound below route their actions and touches to handle and onTouch.
    renderEngine.setClickListener(this);
    rootView = renderEngine.createRootView(configJson);
    materialProvider.getRenderTracker().onViewCreated();
    materialProvider.getRenderTracker().onBindStart();
    // The structure is built from the config JSON first and then bound to the data JSON. The
    // tracker events mark the gap between those two steps.
    renderEngine.rebind(templateJson);
  }

  public List<BaseComponent<View>> getChildViews() {
    return childViews;
  }

  public boolean isInteractEnabled() {
    return interactEnabled;
  }

  //获取配置Json
  protected JSONObject getConfig() {
    // Both JSON sources come straight from the TemplateHost, so a null from the host makes render
    // fail with 133.
    return materialProvider.getConfigJson();
  }

  //获取数据模版Json
  protected JSONObject getTemplateJson() {
    return materialProvider.getDataJson();
  }


  /**
   * Affects only a render that has not yet reached its final cancellation check.
   */
  public void setRenderCancelled(boolean cancelled) {
    this.renderCancelled.set(cancelled);
  }

  //获取根view
  @Override
  public View getView() {
    return container;
  }

  //动态模版类型
  @Override
  public int getTemplateType() {
    // adModel is dereferenced without a null check, and render calls this, so a non-null AdInfo is
    // a precondition of render.
    return adModel.getDynamicTemplateType();
  }

  @Override
  public void handle(TreeNode node, RequestHandler.Listener methodRequestHandler, RequestHandler.Callback callback) {
    if (node == null) return;
    // The level picks the route: 18 starts the sensor rotation, 3 waits for exposure, 9 and 10
    // apply JSON visibility, and 19 and 20 call applyVisibility with true and false. Any other
    // level goes to handleStringAction if hasTriggerFlag holds, otherwise it is dispatched as type
    // 0.
    int level = node.getLevel();
    if (level == 18) {
      startRotateAnimation(node, methodRequestHandler, callback);
    } else if (level == 3) {
      dispatchWhenShown(node, methodRequestHandler, callback);
    } else if (level == 9) {
      applyVisibilityJsonInverse(node.getJson());
    } else if (level == 10) {
      applyVisibilityJson(node.getJson());
    } else if (level == 19) {
      LogUtils.debug(decrypt_string.decrypt(new int[]{43594, 38, 44, 48, 103, 62, 47, 57, 62}), decrypt_string.decrypt(new int[]{37102, 162, 161, 186, 186, 167, 171, 177, 175, 160, 167, 163, 177, 189, 186, 175, 188, 186, 206, 212}) + node.getJson());
      applyVisibility(true, node);
    } else if (level == 20) {
      LogUtils.debug(decrypt_string.decrypt(new int[]{43594, 38, 44, 48, 103, 62, 47, 57, 62}), decrypt_string.decrypt(new int[]{37655, 91, 88, 67, 67, 94, 82, 72, 86, 89, 94, 90, 72, 82, 89, 83, 55, 45}) + node.getJson());
      applyVisibility(false, node);
    } else {
      if (hasTriggerFlag(node)) {
        LogUtils.debug(decrypt_string.decrypt(new int[]{43594, 38, 44, 48, 103, 62, 47, 57, 62}), decrypt_string.decrypt(new int[]{29251, 7, 44, 52, 45, 99, 121}) + node.getJson());
        handleStringAction(node, methodRequestHandler, callback);
      } else {
        dispatchEvent(node, methodRequestHandler, callback, 0);
      }
    }
  }

  private void applyVisibility(boolean close, TreeNode node) {
    // Reads an object two levels deep and an int defaulting to -1. With close true the target is
    // shown only when that value is 0; with false it is hidden only when the value is 1. Any other
    // value, or a missing key, leaves the target alone. The same string serves as both the JSON
    // key and the component id.
    JSONObject json = node.getJson();
    if (json == null) return;
    JSONObject json1 = json.optJSONObject(decrypt_string.decrypt(new int[]{45740, 205, 194, 197, 193, 233, 218, 201, 194, 216}));
    if (json1 != null) {
      String str = decrypt_string.decrypt(new int[]{17073, 221, 222, 197, 197, 216, 212, 238, 211, 208, 210, 218});
      JSONObject json2 = json1.optJSONObject(str);
      if (json2 != null) {
        int val = json2.optInt(decrypt_string.decrypt(new int[]{29152, 136, 132}), -1);
        if (close) {
          if (val == 0) {
            BaseComponent targetView = findViewByName(node.getConfig(), str);
            if (targetView != null) {
              targetView.setVisibility(View.VISIBLE);
            }
          }
        } else {
          if (val == 1) {
            BaseComponent targetView = findViewByName(node.getConfig(), str);
            if (targetView != null) {
              targetView.setVisibility(View.GONE);
            }
          }
        }
      }
    }
  }

  private BaseComponent findViewByName(BaseComponent componentTag, String id) {
    // Climbs getContainer to the topmost component before searching by id, so the target can lie
    // outside the node's own subtree.
    if (componentTag == null) return null;
    BaseComponent root = componentTag;
    while (root.getContainer() != null) {
      root = root.getContainer();
    }
    return root.findById(id);
  }

  private boolean hasTriggerFlag(TreeNode node) {
    // Only level-1 nodes can carry the flag, and a missing flag counts as false.
    if (node != null && node.getLevel() == 1) {
      JSONObject json = node.getJson();
      return json != null && json.optBoolean(decrypt_string.decrypt(new int[]{15903, 115, 112, 107, 107, 118, 122, 90, 105, 122, 113, 107}), false);
    }
    return false;
  }

  private void handleStringAction(TreeNode node, RequestHandler.Listener methodRequestHandler, RequestHandler.Callback callback) {
    // node.getJson() is not null-checked here; when the call comes from handle, hasTriggerFlag has
    // already required a non-null JSON. An empty or missing string does nothing. One value
    // dispatches as type 0, another fires interactListener.onTrigger, and any other value is
    // ignored.
    String str = node.getJson().optString(decrypt_string.decrypt(new int[]{25777, 197, 200, 193, 212}), null);
    if (TextUtils.isEmpty(str)) return;
    if (str.equals(decrypt_string.decrypt(new int[]{15764, 247, 248, 253, 247, 255, 209, 226, 241, 250, 224}))) {
      dispatchEvent(node, methodRequestHandler, callback, 0);
    } else if (str.equals(decrypt_string.decrypt(new int[]{24224, 195, 204, 207, 211, 197}))) {
      if (interactListener != null) {
        interactListener.onTrigger();
      }
    }
  }

  //传感器旋转动画
  private void startRotateAnimation(final TreeNode node, final RequestHandler.Listener methodRequestHandler, final RequestHandler.Callback callback) {
    // Every threshold of the sensor comes from the ad model. Mode 2 is the value onTrigger reacts
    // to below.
    final SensorHelper sensor = new SensorHelper(AppContext.getContext(), 2, materialProvider.getSceneType());
    sensor.setShakeSpeed((float) adModel.getShakeSpeed());
    sensor.setShakeTimes(adModel.getShakeTimes());
    sensor.setTwistDegree((float) adModel.getTwistDegree());
    sensor.setShakeDuration(adModel.getShakeDuration());
    sensor.setTwistMode(adModel.getTwistMode());
    sensor.setSensorDelay(adModel.getSensorDelay());
    sensor.setTwistDirection(adModel.getTwistDirection());
    // True means the next sensor sample only sets a baseline. It is set back to true on each
    // trigger, so motion after a trigger starts from a fresh baseline.
    final AtomicBoolean head = new AtomicBoolean(true);
    // Rotation last applied to the view, kept in a one-element array so both anonymous listeners
    // can read and reset it.
    final float[] res = new float[]{
            0.0f
    };
    sensor.setTriggerListener(new SensorHelper.TriggerListener() {
      @Override
      public void onTrigger(int modelType) {
        // On a mode-2 trigger the sensor is stopped and the rotation is zeroed. A window-focus
        // listener restarts the sensor on focus and stops and zeroes it on loss. The event is then
        // dispatched as type 2.
        if (modelType == 2) {
          sensor.stop();
          res[0] = 0.0f;
          View view = ((BaseComponent) methodRequestHandler).getView();
          if (view != null) {
            view.getViewTreeObserver().addOnWindowFocusChangeListener(new ViewTreeObserver.OnWindowFocusChangeListener() {
              @Override
              public void onWindowFocusChanged(boolean b) {
                if (b) {
                  sensor.start();
                } else {
                  sensor.stop();
                  res[0] = 0.0f;
                }
              }
            });
          }
          AtomicBoolean atomicBoolean = head;
          if (atomicBoolean != null) {
            atomicBoolean.set(true);
          }
          dispatchEvent(node, methodRequestHandler, callback, 2);
        }
      }
    });
    sensor.setSensorDataListener(new SensorHelper.SensorDataListener() {
      float preX = 0.0f;
      float preY = 0.0f;
      float preZ = 0.0f;
      float absPreX = 0.0f;
      float absPreY = 0.0f;
      float absPreZ = 0.0f;
      long preTime = System.currentTimeMillis();

      @Override
      public void onSensorChanged(float x, float y, float z) {
        long currentTime = System.currentTimeMillis();
        // Samples closer than 100 ms to the last accepted one are dropped, which matches the 100
        // ms animation length below.
        if (currentTime - preTime < 100) {
          return;
        }
        preTime = currentTime;
        if (node == null) {
          return;
        }
        JSONObject json = node.getJson();
        if (json == null) {
          return;
        }
        // The divisor comes from the node JSON. A missing value reads as -1, and then no rotation
        // happens.
        double rotationFactor = json.optDouble(decrypt_string.decrypt(new int[]{54325, 71, 90, 65, 84, 65, 80, 111}), -1);
        if(rotationFactor == -1) return;
        if (!(methodRequestHandler instanceof BaseComponent)) return;
        View view = ((BaseComponent) methodRequestHandler).getView();
        if(view == null) return;
        if(!view.isShown()) return;
        float absCurrX = Math.abs(x);
        float absCurrY = Math.abs(y);
        float absCurrZ = Math.abs(z);
        // Baseline phase: values are recorded and nothing animates. It ends only once all three
        // axes are non-zero, so a sample with a zero axis re-baselines again.
        if (head != null && head.get()) {
          if (x != 0.0f && y != 0.0f && z != 0.0f) {
            head.set(false);
          }
          absPreX = absCurrX;
          absPreY = absCurrY;
          absPreZ = absCurrZ;
          preX = x;
          preY = y;
          preZ = z;
          return;
        }
        // Compares the change in absolute value on each axis and keeps the largest. On ties the
        // later check wins for the sign, so z overrides y and y overrides x. view_display is set
        // only when x or y is among the largest.
        float delta = Math.abs(absCurrX - absPreX);
        float delta2 = Math.abs(absCurrY - absPreY);
        float delta3 = Math.abs(absCurrZ - absPreZ);
        float def = Math.max(delta, Math.max(delta2, delta3));
        boolean view_display = false;
        int binated_degree = adModel.getTwistDegree();
        // A non-positive twist degree falls back to 50.
        binated_degree = binated_degree <=0 ? 50:binated_degree;
        // 取变化最大的轴，并按其方向带上正负号
        float signedDelta = 0.0f;
        if (delta == def) {
          signedDelta = x >= preX ? def : -def;
          view_display = true;
        }
        if (delta2 == def) {
          signedDelta = y >= preY ? def : -def;
          view_display = true;
        }
        if (delta3 == def) {
          signedDelta = z >= preZ ? def : -def;
        }
        float currentRes = 0.0f;
        if (adModel.getTwistMode() == 0) {
          // Mode 0 example: signedDelta 0.5 with factor 2 gives ceil(0.5*180/2) = 45, the target
          // rotation.
          currentRes = (float) Math.ceil(signedDelta * 180.0F / rotationFactor);
        } else {
          // Other modes treat the delta as radians. Example: 1.0 gives 57.3 degrees, and factor 2
          // gives ceil(28.65) = 29. When x or y dominates, readings under the degree minus 8 (42
          // with the default 50) are ignored, and the result is forced negative, here -29.
          double degree2 = Math.toDegrees(signedDelta);
          float aminate_params2 = (float) Math.ceil(degree2 / rotationFactor);
          if (view_display) {
            if (Math.abs(degree2) < binated_degree - 8) {
              return;
            }
          }
          if (view_display) {
            aminate_params2 = -Math.abs(aminate_params2);
          }
          currentRes = aminate_params2;
        }
        // Changes under 1.3 from the current rotation are skipped, so small jitter starts no
        // animation.
        if (Math.abs(currentRes - res[0]) < 1.3) {
          return;
        }
        float[] valueArray = new float[]{
            res[0], currentRes
        };
        // Animates the view property named by the key from the last applied value to the new one,
        // linearly over 100 ms. res is updated afterwards so the next animation starts where this
        // one ends.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, decrypt_string.decrypt(new int[]{14450, 0, 29, 6, 19, 6, 27, 29, 28}), valueArray);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.setDuration(100L);
        objectAnimator.start();
        res[0] = currentRes;
      }
    });
    sensor.start();

  }


  private void applyVisibilityJson(JSONObject json) {
    if (json == null) return;
    // A missing target id or a missing tree ends the call. Only the two command values change
    // visibility, one showing the target and one hiding it; any other command leaves the target as
    // it is.
    String command = json.optString(decrypt_string.decrypt(new int[]{48163, 87, 90, 83, 70}));
    String str = decrypt_string.decrypt(new int[]{25048, 182, 183, 188, 189, 145, 188});
    String target = json.optString(str);

    if (TextUtils.isEmpty(target) || rootView == null) return;

    BaseComponent targetView = rootView.findById(target);
    if (targetView == null) return;

    if (TextUtils.equals(command, decrypt_string.decrypt(new int[]{26292, 219, 218, 231, 220, 219, 195}))) {
      targetView.setVisibility(View.VISIBLE);
    } else if (TextUtils.equals(command, decrypt_string.decrypt(new int[]{10849, 14, 15, 37, 8, 18, 12, 8, 18, 18}))) {
      targetView.setVisibility(View.GONE);
    }
  }

  private void applyVisibilityJsonInverse(JSONObject json) {
    if (json == null) return;
    // Same lookup as applyVisibilityJson with its own comparison strings; here the hiding value is
    // tested first.
    String action = json.optString(decrypt_string.decrypt(new int[]{10954, 190, 179, 186, 175}));
    String str = decrypt_string.decrypt(new int[]{40250, 84, 85, 94, 95, 115, 94});
    String target = json.optString(str);

    if (TextUtils.isEmpty(target) || rootView == null) return;

    BaseComponent targetView = rootView.findById(target);
    if (targetView == null) return;

    if (TextUtils.equals(action, decrypt_string.decrypt(new int[]{36764, 243, 242, 216, 245, 239, 241, 245, 239, 239}))) {
      targetView.setVisibility(View.GONE);
    } else if (TextUtils.equals(action, decrypt_string.decrypt(new int[]{35183, 0, 1, 60, 7, 0, 24}))) {
      targetView.setVisibility(View.VISIBLE);
    }
  }

  private void dispatchWhenShown(final TreeNode node, final RequestHandler.Listener methodRequestHandler, final RequestHandler.Callback callback) {
    // The parent must still be alive before the check starts and again when the callback fires.
    // Dispatch (type 1) happens only if the exposure test then passes, and if it never passes
    // nothing is sent.
    if (parentRef == null || parentRef.get() == null) return;
    ExposureTracker.checkExposure(parentRef, new ExposureCallback() {
      @Override
      public void onChecked() {
        if (parentRef != null && parentRef.get() != null) {
          if (ExposureTracker.isExposed(parentRef.get())) {
            dispatchEvent(node, methodRequestHandler, callback, 1);
          }
        }
      }
    });
  }

  private void dispatchEvent(TreeNode node, RequestHandler.Listener methodRequestHandler, RequestHandler.Callback callback, int type) {
    if (node == null) return;
    BaseComponent componentTag = node.getConfig();
    if (componentTag == null) return;
    JSONObject json = node.getJson();
    // The method type string maps to an eventType; unknown or missing types give 0, and two
    // different strings both give 4. Reading json assumes the node carries a JSON object.
    String methodType = json.optString(decrypt_string.decrypt(new int[]{51200, 116, 121, 112, 101}));
    int eventType;
    int scrollDirection = -1;
    // Fixed default direction text and code -1, replaced only for the method type that yields
    // eventType 2.
    String directionStr = decrypt_string.decrypt(new int[]{30184});
    if (TextUtils.equals(methodType, decrypt_string.decrypt(new int[]{43291, 120, 119, 114, 120, 112, 94, 109, 126, 117, 111}))) {
      eventType = 2;
      directionStr = json.optString(decrypt_string.decrypt(new int[]{13408, 19, 21, 2, 35, 15, 14, 22, 5, 18, 20, 44, 9, 14, 11, 52, 1, 7}));
      scrollDirection = json.optInt(decrypt_string.decrypt(new int[]{30707, 151, 131, 146, 163, 156, 128, 154, 135, 154, 156, 157}), -1);
    } else if (TextUtils.equals(methodType, decrypt_string.decrypt(new int[]{64125, 16, 8, 9, 24, 43, 20, 25, 24, 18}))) {
      eventType = 5;
      // These URLs outlive this call and are read later by setSoundMute. A later dispatch of the
      // same type overwrites them, with empty strings if the keys are absent.
      muteImageUrl = json.optString(decrypt_string.decrypt(new int[]{52599, 26, 2, 3, 18, 36, 5, 20}));
      unmuteImageUrl = json.optString(decrypt_string.decrypt(new int[]{46870, 99, 120, 123, 99, 98, 115, 69, 100, 117}));
    } else if (TextUtils.equals(methodType, decrypt_string.decrypt(new int[]{52938, 174, 163, 185, 166, 163, 161, 175}))) {
      eventType = 3;
    } else if (TextUtils.equals(methodType, decrypt_string.decrypt(new int[]{40103, 212, 204, 206, 215}))) {
      eventType = 6;
    } else if (TextUtils.equals(methodType, decrypt_string.decrypt(new int[]{2950, 233, 246, 227, 232, 214, 233, 234, 239, 229, 255}))) {
      eventType = 7;
    } else if (TextUtils.equals(methodType, decrypt_string.decrypt(new int[]{49016, 23, 8, 29, 22, 57, 8, 8, 40, 23, 20, 17, 27, 1}))) {
      eventType = 9;
    } else if (TextUtils.equals(methodType, decrypt_string.decrypt(new int[]{31434, 165, 186, 175, 164, 139, 186, 186, 154, 175, 184, 167, 163, 185, 185, 163, 165, 164}))) {
      eventType = 10;
    } else if (TextUtils.equals(methodType, decrypt_string.decrypt(new int[]{20467, 144, 159, 156, 128, 150}))) {
      eventType = 8;
    } else if (TextUtils.equals(methodType, decrypt_string.decrypt(new int[]{36737, 238, 241, 228, 239, 192, 241, 241, 199, 244, 239, 226, 245, 232, 238, 239, 197, 228, 242, 226}))) {
      eventType = 12;
    } else if (TextUtils.equals(methodType, decrypt_string.decrypt(new int[]{30362, 236, 243, 254, 255, 245, 217, 245, 244, 238, 232, 245, 246}))) {
      eventType = 4;
    } else if (TextUtils.equals(methodType, decrypt_string.decrypt(new int[]{35537, 161, 176, 164, 162, 180, 135, 184, 181, 180, 190}))) {
      eventType = 4;
    } else {
      eventType = 0;
    }

    // Coordinates and times are whatever onTouch last stored, whichever gesture set them.
    TemplateClickInfo.Builder touchInfo = new TemplateClickInfo.Builder().downX(this.touchInfo.getDownX()).downY(this.touchInfo.getDownY()).upX(this.touchInfo.getUpX()).upY(this.touchInfo.getUpY()).tag(componentTag.getTag()).downTime(this.touchInfo.getDownTime()).upTime(this.touchInfo.getUpTime()).directionText(directionStr).directionCode(scrollDirection);
    JSONObject localJSONObject = new JSONObject();
    // The trigger source goes into the extras only when it is positive: 1 from the exposure path,
    // 2 from the sensor. Type 0 adds nothing.
    if (type > 0) {
      String name = decrypt_string.decrypt(new int[]{990, 189, 177, 176, 168, 187, 172, 170, 159, 189, 170, 183, 177, 176, 138, 167, 174, 187});
      try {
        localJSONObject.put(name, type);
      } catch (Throwable ignored) {
      }
    }
    View view = componentTag.getView();
    try {
      // A TextView whose text contains the fixed substring adds a boolean flag to the extras; any
      // other view adds nothing.
      if (view instanceof TextView) {
        CharSequence text = ((TextView) view).getText();
        if (text != null) {
          String str1 = text.toString();
          String withdraw = decrypt_string.decrypt(new int[]{5754, 88177, 104711});
          if (str1.contains(withdraw)) {
            String isWithdraw = decrypt_string.decrypt(new int[]{57631, 118, 108, 64, 124, 112, 114, 111, 115, 118, 126, 113, 107, 64, 123, 112, 104, 113, 115, 112, 126, 123});
            localJSONObject.put(isWithdraw, true);
          }
        }
      }
    } catch (JSONException ignored) {
    }
    try {
      // The method type string is copied into the extras only when interaction was enabled in the
      // constructor and the node's JSON flag is true.
      if(adModel != null && adModel.supportsInteraction() && interactEnabled) {
        boolean includeType = json.optBoolean(decrypt_string.decrypt(new int[]{2089, 92, 74, 65, 72, 64, 71}), false);
        if(includeType) {
          String name = decrypt_string.decrypt(new int[]{60696, 109, 123, 112, 121, 113, 118, 71, 125, 110, 125, 118, 108, 71, 118, 121, 117, 125});
          localJSONObject.put(name, methodType);
        }
      }
    } catch (JSONException ignored) {
    }
    touchInfo.extra(localJSONObject);
    TemplateClickInfo clickInfo = touchInfo.build();

    // Without a listener the click is dropped, but the chain below still advances.
    if(eventListener != null) {
      eventListener.onViewClick(view, eventType, clickInfo);
    }

    // Passing the next node back to the handler lets chained actions run in sequence after this
    // one.
    if (methodRequestHandler != null && node.getNext() != null) {
      methodRequestHandler.onActionChanged(node.getNext());
    }
  }


  public void showOverlay() {
    // The overlay is found by a fixed id and its Android view visibility is toggled directly;
    // before render this does nothing.
    if (rootView == null) return;
    BaseComponent tagView = rootView.findById(decrypt_string.decrypt(new int[]{51451, 152, 148, 137, 141, 158, 137, 164, 152, 148, 149, 143, 154, 146, 149, 158, 137}));
    if (tagView != null) {
      View var = tagView.getView();
      if (var != null) {
        var.setVisibility(View.VISIBLE);
      }
    }
  }

  public void hideOverlay() {
    // Counterpart of showOverlay that hides the same fixed-id component, with GONE so it takes no
    // layout space.
    if (rootView == null) return;
    BaseComponent tagView = rootView.findById(decrypt_string.decrypt(new int[]{2712, 251, 247, 234, 238, 253, 234, 199, 251, 247, 246, 236, 249, 241, 246, 253, 234}));
    if (tagView != null) {
      View var = tagView.getView();
      if (var != null) {
        var.setVisibility(View.GONE);
      }
    }
  }

  public void pausePlayback() {
    // The video controls act only when currentComponent, set by render, is a FrameComponent.
    if (currentComponent != null && currentComponent instanceof FrameComponent) {
      ((FrameComponent) currentComponent).pause();
    }
  }

  public void updateProgress(long progress, long func) {
    if (currentComponent != null && currentComponent instanceof FrameComponent) {
      ((FrameComponent) currentComponent).updateProgress(progress, func);
    }
  }

  public void resumePlayback() {
    if (currentComponent != null && currentComponent instanceof FrameComponent) {
      ((FrameComponent) currentComponent).resume();
    }
  }

  public void stopPlayback() {
    if (currentComponent != null && currentComponent instanceof FrameComponent) {
      ((FrameComponent) currentComponent).stop();
    }
  }

  public void releasePlayback() {
    if (currentComponent != null && currentComponent instanceof FrameComponent) {
      ((FrameComponent) currentComponent).release();
    }
  }

  @Override
  public void updateCountdownText(CharSequence text, int remaining, int type, boolean mute) {
    // A fixed-id component is first made visible. The text updates then need both fixed-id
    // components to be text widgets. With type 0, a text other than the fixed value while not
    // muted gets the suffix, and the second widget is set and shown; otherwise the first widget is
    // hidden and the second gets other fixed text. Any other type only updates the first widget's
    // text with the suffix.
    if (rootView == null) return;
    BaseComponent redirect = rootView.findById(decrypt_string.decrypt(new int[]{1147, 24, 20, 14, 21, 15, 36, 31, 20, 12, 21, 36, 8, 16, 18, 11, 36, 24, 20, 21, 15, 26, 18, 21, 30, 9}));
    if (redirect != null) {
      View var = redirect.getView();
      if (var != null) {
        var.setVisibility(View.VISIBLE);
      }
    }
    BaseComponent componentTag = rootView.findById(decrypt_string.decrypt(new int[]{3045, 134, 138, 144, 139, 145, 186, 129, 138, 146, 139}));
    BaseComponent componentTag2 = rootView.findById(decrypt_string.decrypt(new int[]{22955, 216, 192, 194, 219}));
    if (componentTag instanceof TextBaseWidget && componentTag2 instanceof TextBaseWidget) {
      String str = decrypt_string.decrypt(new int[]{56299, 152, 203});
      if (type == 0) {
        if (!TextUtils.equals(text, decrypt_string.decrypt(new int[]{48262, 182})) && !mute) {
          ((TextBaseWidget) componentTag).setText(text + str);
          ((TextBaseWidget) componentTag2).setText(decrypt_string.decrypt(new int[]{1972, 200, 148, 100935, 100467}));
          ((TextBaseWidget) componentTag2).getView().setVisibility(View.VISIBLE);
        } else {
          ((TextBaseWidget) componentTag).getView().setVisibility(View.GONE);
          ((TextBaseWidget) componentTag2).setText(decrypt_string.decrypt(new int[]{12927, 114572, 114104}));
        }
      } else {
        ((TextBaseWidget) componentTag).setText(text + str);
      }
    }
  }

  @Override
  public void setSoundMute(boolean mute) {
    // Swaps the image source to the URL stored for the requested state. bind() then re-applies
    // attributes, and it runs even when no URL was stored.
    if (rootView == null) return;
    BaseComponent componentTag = rootView.findById(decrypt_string.decrypt(new int[]{13731, 206, 214, 215, 198, 252, 202, 206, 194, 196, 198}));
    if (componentTag != null) {
      if (mute) {
        if (!TextUtils.isEmpty(muteImageUrl)) {
          ((ImageWidget) componentTag).setAttribute("src", muteImageUrl);
        }
      } else {
        if (!TextUtils.isEmpty(unmuteImageUrl)) {
          ((ImageWidget) componentTag).setAttribute("src", unmuteImageUrl);
        }
      }
      componentTag.bind();
    }
  }

  /**
   * Intentionally empty: ActionConfig items are not handled by this renderer.
   */
  @Override
  public void process(BaseComponent component, String event, ActionConfig.ActionItem item) {
  }

  @Override
  public void onTouch(BaseComponent bg, MotionEvent ev) {
    // Down stores int and float raw coordinates, wall-clock time, the first pointer's tool type,
    // the device and the source. Up stores raw coordinates and time. Moves and cancels are
    // ignored, so after a cancelled gesture the previous up values remain.
    int action = ev.getActionMasked();
    switch (action) {
      case MotionEvent.ACTION_DOWN:
        touchInfo.setDownX((int) ev.getRawX());
        touchInfo.setDownY((int) ev.getRawY());
        touchInfo.setDownRawX(ev.getRawX());
        touchInfo.setDownRawY(ev.getRawY());
        touchInfo.setDownTime(System.currentTimeMillis());
        touchInfo.setToolType(ev.getToolType(0));
        touchInfo.setDeviceId(ev.getDeviceId());
        touchInfo.setSource(ev.getSource());
        break;
      case MotionEvent.ACTION_UP:
        touchInfo.setUpRawX(ev.getRawX());
        touchInfo.setUpRawY(ev.getRawY());
        touchInfo.setUpTime(System.currentTimeMillis());
        break;
    }
  }
}
