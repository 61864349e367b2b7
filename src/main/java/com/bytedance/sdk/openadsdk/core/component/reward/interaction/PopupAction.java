/*
 * Base class for reward popups. It holds the activity, the ad model, the ad item and the settings
 * pushed in through setters, and subclasses decide availability, the JSON data they supply and how
 * they show. The shared template path, showPopup, loads a template for the ad item, renders it
 * into a dialog through renderInto and createUgenoView, and waits briefly for the outcome. Adding
 * the view, layout and display are then posted to the activity's window. Template events dismiss
 * the dialog and send confirm or close to both the callback and the optional dialog listener,
 * while the finished flag and the result field are shared between the waiting thread and the
 * template callback.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.interaction;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.bytedance.adsdk.ugeno.container.BaseComponent;
import com.bytedance.adsdk.ugeno.event.ActionConfig;
import com.bytedance.adsdk.ugeno.item.RequestHandler;
import com.bytedance.adsdk.ugeno.item.TreeNode;
import com.bytedance.adsdk.ugeno.item.ViewBuilder;
import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.bytedance.sdk.openadsdk.core.device.ViewUtils;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.settings2.AdItem;
import com.bytedance.sdk.openadsdk.core.ugeno.adview.TemplateLoader;
import com.bytedance.sdk.openadsdk.core.ugeno.express.LinkInfo;
import com.bytedance.sdk.openadsdk.core.widget.RewardDialog;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class PopupAction {

  protected Activity activity;
  protected AdInfo rewardModel;
  protected AdItem responseData;
  /**
   * Null until putExtraParams; the first non-null map is kept by reference, and later maps are
   * merged in, overwriting matching keys.
   */
  protected Map<String, Object> extraParams;
  /**
   * Set only through setRewardAmount; ParamsJsonAction parses it as an integer.
   */
  protected String rewardAmount;
  protected String rewardName;
  /**
   * When non-empty, replaces buildJson's output as the display title.
   */
  protected String customTitle;
  /** The reward's amount, shown by the dialogs. */
  protected int amount;
  /** A dialog shows its skip (or close) wording. */
  protected boolean extra;
  /** The page may be skipped before the reward. */
  protected boolean skippable;
  /** How many rewards were granted so far. */
  protected int progress;
  /** The reward is ready to be granted. */
  protected boolean ready;
  /** The reward comes with info (the dialog says so). */
  protected boolean info;
  /** The ad's name, which the popups name. */
  protected String name;
  /** The strategy's extra text (a dialog round's subtitle). */
  protected String extraInfo;
  /** Hears the confirm and cancel of the popups this action shows. */
  protected RewardDialog.RewardDialogListener dialogListener;
  /**
   * Renderer from the latest createUgenoView; the template dialog's dismiss releases it.
   */
  protected ViewBuilder ugenoRenderer;
  /**
   * Default failure, returned when the template callback does not start within the wait.
   */
  protected ActionResult result = new ActionResult(false, 0, decrypt_string.decrypt(new int[]{14857}));
  /**
   * Set by the template callback when it starts, or by the wait when it ends first; template
   * callbacks that arrive after the wait ended are dropped.
   */
  protected AtomicBoolean finished = new AtomicBoolean(false);


  /**
   * name is null when no model is given.
   */
  public PopupAction(Activity activity, AdInfo rewardModel) {
    this.activity = activity;
    this.rewardModel = rewardModel;
    this.name = rewardModel == null ? null : rewardModel.getName();
  }

  public PopupAction(Activity activity, AdInfo rewardModel, AdItem responseData) {
    this(activity, rewardModel);
    this.responseData = responseData;
  }

  /**
   * 设置奖励数量
   */
  public void setRewardAmount(String rewardAmount) {
    this.rewardAmount = rewardAmount;
  }

  /**
   * 设置奖励名称
   */
  public void setRewardName(String rewardName) {
    this.rewardName = rewardName;
  }

  /**
   * 弹窗入口，基类默认不展示，由子类实现。
   *
   * @param callback 回调
   * @return 展示结果
   */
  public ActionResult show(RewardCallback callback) {
    return new ActionResult(false, 0, decrypt_string.decrypt(new int[]{1755}));
  }

  public ActionResult createFallbackResult(RewardCallback callback) {
    return new ActionResult(false, 0, decrypt_string.decrypt(new int[]{32776}));
  }

  /**
   * 配置额外的参数
   *
   * @param extraInfo 额外配置。
   */
  public void putExtraParams(Map<String, Object> extraInfo) {
    // A null map is ignored.
    if (extraInfo == null) return;
    if (extraParams == null) extraParams = extraInfo;
    else extraParams.putAll(extraInfo);
  }

  public void setCustomTitle(String description) {
    this.customTitle = description;
  }

  /**
   * A custom title wins; otherwise buildJson's output, which renderInto parses as JSON and
   * DialogRewardAction shows as text.
   */
  protected String getDisplayTitle() {
    if (!TextUtils.isEmpty(customTitle)) return customTitle;
    return buildJson();
  }

  public void setAmount(int amount) {
    this.amount = amount;
  }

  public void setExtra(boolean extra) {
    this.extra = extra;
  }

  public void setSkippable(boolean skippable) {
    this.skippable = skippable;
  }

  public void setProgress(int progress) {
    this.progress = progress;
  }

  public void setReady(boolean ready) {
    this.ready = ready;
  }

  public void setInfo(boolean info) {
    this.info = info;
  }

  public void setExtraInfo(String extraInfo) {
    this.extraInfo = extraInfo;
  }

  public String getExtraInfo() {
    return extraInfo;
  }

  public void setDialogListener(RewardDialog.RewardDialogListener dialogListener) {
    this.dialogListener = dialogListener;
  }

  /** The popup's confirm grants the reward: the callback hears onConfirm (subclasses add steps). */
  protected void onRewardReady(RewardCallback callback) {
    if (callback != null) {
      callback.onConfirm();
    }
  }

  /** Before a template popup shows: its window becomes transparent around the template. */
  protected void onBeforeShow(RewardDialog dialog) {
    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
  }

  /**
   * Blocks the calling thread for up to 500 ms, or until a template callback that started within
   * that time has finished. On timeout or interrupt it returns the default
   * failure. On success the dialog appears later, from a posted task.
   */
  protected ActionResult showPopup(RewardCallback callback) {
    // Unavailable actions fail at once, before any dialog is built or template loaded.
    if (!isAvailable()) return new ActionResult(false, 0, decrypt_string.decrypt(new int[]{17264}));
    RewardDialog dialog = new RewardDialog(activity);
    onBeforeShow(dialog);
    ViewGroup contentView = new FrameLayout(activity);

    // Whatever path dismisses the dialog, this releases the renderer and detaches its handler.
    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
      @Override
      public void onDismiss(DialogInterface dialog) {
        if (ugenoRenderer != null) {
          ugenoRenderer.release();
          ugenoRenderer.setAdapter(null);
        }
      }
    });
    // Reads title and URL from responseData, which only the three-argument constructor sets.
    LinkInfo info = new LinkInfo();
    info.setTitle(responseData.getTitle());
    info.setUrl(responseData.getUrl());
    info.setName(responseData.getTitle());
    CountDownLatch latch;
    latch = new CountDownLatch(1);
    // 模板加载结果最多等待 500ms
    TemplateLoader.load(info, new TemplateLoader.Callback() {
      @Override
      public void onLoaded(JSONObject node) {
        // Only the first of the callback and the waiter to flip finished goes on; a losing
        // callback returns without touching result or the latch.
        if (!finished.compareAndSet(false, true)) return;
        // The waiter waits for this countDown once the callback has started, so it runs on every
        // path, a throwing render included.
        try {
          if (node == null) {
            result = new ActionResult(false, 0, decrypt_string.decrypt(new int[]{24403}));
            return;
          }
          renderInto(dialog, contentView, callback, node);
          // Success carries the subclass type and the item's title; the dialog appears later, when
          // the posted task runs.
          result = new ActionResult(true, getType(), responseData.getTitle(), dialog);
        } finally {
          latch.countDown();
        }
      }
    });
    try {
      // Returns when the latch reaches zero, after 500 ms, or on interrupt, which is only logged.
      latch.await(500, TimeUnit.MILLISECONDS);
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
    // If the waiter wins this flip, a later callback is dropped and the default failure is
    // returned; if it loses, the callback is already running and will count down.
    if (!finished.compareAndSet(false, true)) {
      // The template callback started in time; wait until it has set its result.
      while (latch.getCount() > 0) {
        try {
          latch.await();
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
      }
    }
    return result;
  }

  /**
   * Binds the template node to the display title parsed as JSON, or to an empty object when it is
   * not valid JSON (as with a plain-text custom title). It wires template events to the dialog and
   * callback, then posts adding the view, layout and show to the decor view.
   */
  public void renderInto(RewardDialog dialog, ViewGroup contentView, RewardCallback callback, JSONObject param) {
    JSONObject displayTitle;
    try {
      displayTitle = new JSONObject(getDisplayTitle());
    } catch (JSONException e) {
      displayTitle = new JSONObject();
    }
    JSONObject finalDisplayTitle = displayTitle;
    View v = createUgenoView(param, finalDisplayTitle, new RequestHandler() {

      @Override
      public void handle(TreeNode treeNode, RequestHandler.Listener listener, RequestHandler.Callback handler) {
        // Template events without JSON are ignored.
        JSONObject json = treeNode.getJson();
        if (json == null) return;
        String eventType = json.optString(decrypt_string.decrypt(new int[]{23931, 15, 2, 11, 30}));
        JSONObject jsonVideo = param.optJSONObject(decrypt_string.decrypt(new int[]{21527, 114, 97, 114, 121, 99, 72, 99, 114, 122, 103, 123, 118, 99, 114}));
        boolean isActivity = json.optBoolean(decrypt_string.decrypt(new int[]{2667, 30, 8, 3, 10, 2, 5}), false);
        // A direct jump needs all four: the template's video data, the node's flag, a model and
        // the model's support. It dismisses the dialog and hands the event type, the model's
        // material and the callback to a request, skipping the confirm and close handling below.
        if (jsonVideo != null && isActivity && rewardModel != null && rewardModel.supportsDirectJump()) {
          dialog.dismiss();
          AdUtils2.registerBridgeMethods();
          com.bytedance.sdk.component.request.config.holder.VideoDataHolder.put(jsonVideo);
          Map<String, Object> extraParams = new HashMap<>();
          extraParams.put(decrypt_string.decrypt(new int[]{24713, 251, 236, 254, 232, 251, 237, 214, 237, 224, 232, 229, 230, 238, 214, 234, 232, 229, 229, 235, 232, 234, 226}), callback);
          new com.bytedance.sdk.component.request.core.builder.RequestBuilder(eventType).withData(rewardModel.getMaterialData()).withExtra(extraParams).build().execute();
          return;
        }
        // Two fixed event types are handled: one confirms through onRewardReady and then the
        // listener, the other closes through notifyClose and then the listener; other types do
        // nothing.
        if (eventType.equals(decrypt_string.decrypt(new int[]{43475, 182, 171, 186, 167, 140, 164, 178, 167, 176, 187}))) {
          dialog.dismiss();
          onRewardReady(callback);
          if (dialogListener != null) {
            dialogListener.onConfirm();
          }
        } else if (eventType.equals(decrypt_string.decrypt(new int[]{45831, 100, 104, 105, 115, 110, 105, 114, 98, 88, 112, 102, 115, 100, 111}))) {
          dialog.dismiss();
          notifyClose(callback);
          if (dialogListener != null) {
            dialogListener.onCancel();
          }
        }
      }

      @Override
      public void process(BaseComponent component, String eventName, ActionConfig.ActionItem actionItem) {

      }
    });

    // With no root view nothing is posted, and this render does not show the dialog.
    if (v == null) return;
    activity.getWindow()
        .getDecorView()
        .post(new Runnable() {

          @Override
          public void run() {
            // Runs later on the main thread, after showPopup has returned.
            contentView.addView(v);
            applyLayout(dialog, v, getScaleFactor());
            dialog.setContent(contentView);
            dialog.show();
          }
        });
  }

  protected void notifyClose(RewardCallback callback) {
    if (callback != null) {
      callback.onClose();
    }
  }

  /**
   * Each call replaces ugenoRenderer; the handler is attached before the payload is bound.
   */
  public View createUgenoView(JSONObject materialMeta, JSONObject payload, RequestHandler requestHandler) {
    ugenoRenderer = new ViewBuilder(activity);
    BaseComponent<View> viewItem = ugenoRenderer.createRootView(materialMeta);
    ugenoRenderer.setAdapter(requestHandler);
    ugenoRenderer.rebind(payload);

    return viewItem == null ? null : viewItem.getView();
  }

  /**
   * 适配动态模板样式
   *
   * @param dialog 弹窗
   * @param view   动态模板view
   * @param scale  缩放系数
   */
  public void applyLayout(Dialog dialog, View view, float scale) {
    // Popup style 1 lifts the window by 20 dp, style 2 scales the view and places it with margins,
    // and other styles leave the layout unchanged; rewardModel must be non-null here.
    if (dialog == null || view == null) return;
    if (rewardModel.getPopupStyle() == 1) {
      WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
      attributes.y = ViewUtils.dpToPxInt(activity, -20);
      dialog.getWindow().setAttributes(attributes);
    }
    if (rewardModel.getPopupStyle() == 2) {
      view.setScaleX(scale);
      view.setScaleY(scale);
      view.setPivotY(0);
      // Zero specs measure as UNSPECIFIED, which gives the template's natural size.
      view.measure(0, 0);
      FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, view.getMeasuredHeight());
      // For example, a measured width of 400 px at scale 0.55 gives a left margin of 180 px.
      params.leftMargin = (int) (view.getMeasuredWidth() * (1 - scale));
      // Centres the scaled height on the screen minus the status bar, but never less than the
      // bar's height; with screen 2000, height 1000, scale 0.5 and bar 60, (2000-500)/2-60 = 690.
      params.topMargin = (int) Math.max((ViewUtils.getScreenHeight(activity) - view.getMeasuredHeight() * scale) / 2.0f - ViewUtils.getStatusBarHeight(activity), ViewUtils.getStatusBarHeight(activity));
      view.setLayoutParams(params);
    }
  }

  /**
   * Subclasses return their own code, which showPopup puts into its success result.
   */
  public int getType() {
    return 0;
  }

  public abstract String buildJson();

  /**
   * showPopup checks this first; subclasses narrow it.
   */
  public boolean isAvailable() {
    return true;
  }

  protected float getScaleFactor() {
    return 0.55f;
  }

  /**
   * Outcome of a show attempt; when a dialog is present, the caller can check whether it is
   * showing or dismiss it.
   */
  public static class ActionResult {

    private int code;
    private String message;
    private boolean success;
    private Dialog dialog;

    public ActionResult(boolean success, int code, String message, Dialog dialog) {
      this.success = success;
      this.code = code;
      this.message = message;
      this.dialog = dialog;
    }

    public ActionResult(boolean success, int code, String message) {
      this(success, code, message, null);
    }


    public int getCode() {
      return code;
    }

    public String getMessage() {
      return message;
    }

    public boolean isSuccess() {
      return success;
    }

    /**
     * False without a dialog, as for the failure results built in these files.
     */
    public boolean isShowing() {
      if (dialog == null) return false;
      return dialog.isShowing();
    }

    public void dismiss() {
      if (dialog != null) dialog.dismiss();
    }
  }
}
