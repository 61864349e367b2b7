/*
 * Drives a download button inside a layout. Attributes supply the ad record, colors, corner
 * radius, gradient, percent display and a suffix for report field names. After attributes are
 * applied, bindAdData reads the package name once, sends an initial report and registers with
 * ApkManager. ApkManager's onStatusChanged callbacks are re-posted through ThreadUtil before
 * reportState runs. reportState turns a state code and progress into button text and a progress
 * value, adds flag fields only when they change, and sends the JSON through reporter.
 */
package com.qq.e.comm.plugin.download;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.adinfo.AdDetail;
import com.qq.e.comm.plugin.adinfo.AdRecord;
import com.qq.e.comm.plugin.adinfo.KeyConfig;
import com.qq.ads.comm.plugin.apkmanager.ApkManager;
import com.qq.e.comm.plugin.apkmanager.listener.ApkTask;
import com.qq.e.comm.plugin.loading.RoundProgressView;
import com.qq.ads.comm.plugin.util.ThreadUtil;
import com.qq.e.dl.RenderContext;
import com.qq.e.dl.expr.ActionData;
import com.qq.e.dl.expr.ExpressionParser;
import com.qq.e.dl.expr.StyleParser;
import com.qq.e.dl.layout.ViewComponent;
import com.qq.e.dl.layout.Component;
import com.qq.e.dl.layout.ViewChildHost;
import com.qq.e.dl.runtime.DominantColorLoader;

import org.json.JSONObject;

class DownloadComponent extends ViewComponent<DownloadComponent.DownloadComponentView> implements ApkTask {

  /**
   * Stored by the record attribute and bound at most once, in onAttributesApplied.
   */
  private AdRecord adData;
  /**
   * Assigned only in bindAdData. onStatusChanged compares incoming package names against it.
   */
  private String pkgName;
  private KeyConfig buttonTexts; // 按钮文案相关的文案设置
  private JSONObject reportJson; // 上报参数
  private JSONObject statsJson; // 上报的状态参数
  private boolean showPercent = false; // 是否在文案后展示百分比
  /**
   * Keeps bindAdData to a single run, so the listener is added and the first report sent only once
   * even if attributes are applied again.
   */
  private boolean initialized = false;
  /**
   * Last category recorded by flagAChanged and flagBChanged. Both start at 0, so a first state
   * that maps to 0 writes no flag fields; the fields appear only once the category moves.
   */
  private int statusFlagA = 0; // 最近一次上报的状态标识A
  private int statusFlagB = 0; // 最近一次上报的状态标识B
  /**
   * Default report field names. A non-empty suffix attribute replaces all five together with
   * prefixed forms.
   */
  private String textKey = decrypt_string.decrypt(new int[]{14821, 129, 150, 177, 157, 145}); // 下载按钮文案上报字段名
  private String progressKey = decrypt_string.decrypt(new int[]{4404, 80, 100, 70, 91}); // 下载按钮进度上报字段名
  private String flagKeyA = decrypt_string.decrypt(new int[]{25609, 109, 122, 93, 113, 125, 95, 96, 122}); // 标识 上报字段名
  private String flagKeyB = decrypt_string.decrypt(new int[]{23352, 86, 87, 74, 108, 64, 76, 110, 81, 75}); // 标识 上报字段名
  private String flagKeyC = decrypt_string.decrypt(new int[]{19455, 145, 144, 145, 154, 187, 147, 169, 150, 140}); // 标识 上报字段名

  private DownloadComponent(RenderContext context) {
    super(context);
  }

  @Override
  protected void onAttributesApplied() {
    super.onAttributesApplied();
    // Needs a record and no earlier binding. A pass without a record leaves initialized false, so
    // a later pass can still bind.
    if (null != this.adData && !initialized) {
      bindAdData(this.adData);
      initialized = true;
    }
  }

  @Override
  public void onStatusChanged(final String pkgName, final int state, final int progress, final long totalSize) {
    // Updates for other packages are ignored. The report is posted through ThreadUtil instead of
    // running on the caller's thread.
    if (!this.pkgName.equals(pkgName)) {
        return;
    }
    ThreadUtil.post(new Runnable() {
      @Override
      public void run() {
        reportState(state, progress);
      }
    });
  }


  @Override
  protected boolean applyAttribute(String name, ActionData data) {
    // Every recognized name returns true; unrecognized names go to ViewComponent. The percent and
    // gradient switches treat any value above 0 as on.
    if (name.equals(decrypt_string.decrypt(new int[]{58263, 246, 243, 218, 248, 243, 242, 251}))) {
      adData = (AdRecord) data.asObject();
    } else if (name.equals(decrypt_string.decrypt(new int[]{34046, 156, 159, 140, 189, 145, 146, 145, 140}))) {
      bindClickEvent(data);
    } else if (name.equals(decrypt_string.decrypt(new int[]{58580, 164, 166, 187, 179, 166, 177, 167, 167}))) {
      view.setProgress(data.asInt());
    } else if (name.equals(decrypt_string.decrypt(new int[]{53424, 210, 217, 222, 212, 244, 209, 196, 209, 227, 197,
        214, 214, 217, 200}))) {
      String key = data.toString();
      // An empty key keeps the previous field names unchanged.
      if (!TextUtils.isEmpty(key)) {
        textKey = decrypt_string.decrypt(new int[]{64326, 34, 53, 18, 62, 50}) + key;
        progressKey = decrypt_string.decrypt(new int[]{21443, 167, 147, 177, 172}) + key;
        flagKeyA = decrypt_string.decrypt(new int[]{4901, 65, 86, 113, 93, 81, 115, 76, 86}) + key;
        flagKeyB = decrypt_string.decrypt(new int[]{59227, 53, 52, 41, 15, 35, 47, 13, 50, 40}) + key;
        flagKeyC = decrypt_string.decrypt(new int[]{54023, 105, 104, 105, 98, 67, 107, 81, 110, 116}) + key;
      }
    } else if (name.equals(decrypt_string.decrypt(new int[]{57836, 159, 132, 131, 155, 188, 158, 131, 139, 158, 137,
        159, 159, 188, 137, 158, 143, 137, 130, 152}))) {
      showPercent = data.asInt() > 0;
    } else if (name.equals(decrypt_string.decrypt(new int[]{42264, 122, 121, 106, 90, 127, 74, 121, 124, 113, 109,
        107}))) {
      // The radius is resolved against the view's current width and height before it is cast to
      // float.
      view.setCornerRadius((float) data.getNodeValue().resolve(attributes.getViewWidth(), attributes.getViewHeight()));
    } else if (name.equals(decrypt_string.decrypt(new int[]{28390, 132, 135, 148, 180, 137, 147, 136, 130, 163, 136,
        135, 132, 138, 131}))) {
      boolean enable = data.asInt() > 0;
      view.setGradientEnabled(enable);
    } else if (name.equals(decrypt_string.decrypt(new int[]{28750, 62, 60, 33, 41, 60, 43, 61, 61, 9, 60, 47, 42, 39,
        43, 32, 58}))) {
      // Colors arrive asynchronously, so the view is updated only when the callback runs.
      StyleParser.parseArrayAsync(data, getRenderContext().getResourceLoader(), new StyleParser.ArrayCallback() {
        @Override
        public void onResult(Object[] objects) {
          view.setGradientColors(objects);
        }
      });
    } else {
      return super.applyAttribute(name, data);
    }
    return true;
  }

  @Override
  protected DownloadComponentView createView(RenderContext context) {
    DownloadComponentView view = new DownloadComponentView(context.getContext());
    // A maximum of 100 matches reportState, which pins finished states to 100 and keeps
    // in-progress values at 99 or below.
    view.setMax(100);
    view.setFillColor(StyleParser.parseColor(ExpressionParser.parse(decrypt_string.decrypt(new int[]{36008,
        139, 158, 158, 238, 238, 238, 238, 238, 238}))));
    view.setBackgroundColor(StyleParser.parseColor(ExpressionParser.parse(decrypt_string.decrypt(new int[]{
        43502, 205, 221, 221, 168, 168, 168, 168, 168, 168}))));
    return view;
  }

  @Override
  protected void setBackgroundImage(String viewModelString) {
    // Empty input leaves the fill color as it is. Otherwise the color DominantColorLoader derives
    // from the string becomes the fill color once it is loaded.
    if (TextUtils.isEmpty(viewModelString)) {
        return;
    }
    DominantColorLoader.loadColor(getRenderContext().getResourceLoader(), viewModelString, new DominantColorLoader.ColorCallback() {
      @Override
      public void onColor(int color) {
        view.setFillColor(color);
      }
    });
  }

  protected void bindClickEvent(ActionData data) {
    // Parses the data as a color asynchronously and uses it as the fill color. No click listener
    // is attached here.
    StyleParser.parseColorAsync(data, getRenderContext().getResourceLoader(), new StyleParser.ColorCallback() {
      @Override
      public void onColor(int color) {
        view.setFillColor(color);
      }
    });
  }

  @Override
  public void setBackgroundColor(int i) {
    view.setBackgroundColor(i);
  }

  static class DownloadComponentFactory implements Component.ComponentCreator {
    @Override
    public Component create(RenderContext context) {
      return new DownloadComponent(context);
    }
  }

  private void bindAdData(final AdRecord data) {
    // Stops unless the record is SDK-enabled, has cache info and a non-empty package name. In
    // those cases buttonTexts stays null and no listener is added.
    if (data.isSdkEnabled() && null != data.getCacheInfo()) {
      final AdDetail detail = data.getCacheInfo();
      if (TextUtils.isEmpty(pkgName = detail.getPackageName())) {
          return;
      }

      buttonTexts = data.getSettings();
      buttonTexts.setAppKey(data.getPageBgColor());
      // Sends one report right away, before the listener is registered, so the button shows a
      // state without waiting for a status callback.
      reportState(detail.getCount(), ApkManager.getInstance().getStatus(pkgName));
      ApkManager.getInstance().addListener(pkgName, this);
    }
  }

  /**
   * Progress view that enables its gradient on construction and forwards visibility changes to the
   * component bound through bindNode.
   */
  static class DownloadComponentView extends RoundProgressView implements ViewChildHost<DownloadComponent> {

    public DownloadComponentView(Context context) {
      super(context);
      this.setGradientEnabled(true);
    }

    private DownloadComponent owner;

    @Override
    public void bindNode(DownloadComponent parent) {
      this.owner = parent;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
      if (null != this.owner) {
        this.owner.onViewVisibilityChanged(changedView, visibility);
      }
    }
  }

  /**
   * 0, 16 and 64 show the app-key text, 1 the installed text and 8 the completed text, each at
   * progress 100. 4 and 128 show the progress text with progress clamped to 0..99 (150→99,
   * -5→0). 32 shows the paused text and keeps progress as given. Any other code yields no text
   * and no report.
   */
  private void reportState(int stateCode, int progress) { // 解析下载状态 并上报
    // Stays null for unknown codes, and a null text skips the whole report below.
    String innerText = null;
    switch (stateCode) {
      case 0:
        innerText = buttonTexts.getAppKey();
        progress = 100;
        break;
      case 1:
        innerText = buttonTexts.getInstalledText();
        progress = 100;
        break;
      case 4:
      case 128:
        progress = Math.min(Math.max(progress, 0), 99);
        // With showPercent on, the text is the progress text, a separator constant, the clamped
        // number and a suffix constant. For example, progress 42 places 42 between the two
        // constants.
        innerText = showPercent ? buttonTexts.getProgressText() + decrypt_string.decrypt(new int[]{14305, 193}) + progress
            + decrypt_string.decrypt(new int[]{32854, 115}) : buttonTexts.getProgressText();
        break;
      case 8:
        innerText = buttonTexts.getCompletedText();
        progress = 100;
        break;
      case 16:
      case 64:
        innerText = buttonTexts.getAppKey();
        progress = 100;
        break;
      case 32:
        innerText = buttonTexts.getPausedText();
        break;
      default:
    }

    // Nothing is sent when the text is empty or no reporter is set.
    if (!TextUtils.isEmpty(innerText) && (null != reporter)) {
      // Both objects are created once and then reused. Fields from earlier calls, including flag
      // fields, stay in every later report until they are overwritten.
      if (null == reportJson) {
        reportJson = new JSONObject();
      }
      if (null == statsJson) {
        statsJson = new JSONObject();
      }

      // Any exception from putOpt or report is swallowed, so a failed report is simply lost.
      try {
        // 标识发生变化时才写入
        if (flagAChanged(stateCode)) {
          if (statusFlagA == 0) {
            statsJson.putOpt(flagKeyB, 0);
            statsJson.putOpt(flagKeyA, 2);
          } else if (statusFlagA == 1) {
            statsJson.putOpt(flagKeyB, 2);
            statsJson.putOpt(flagKeyA, 0);
          }
        }
        // State 128 is also shown as progress, but only state 4 sets flag B. So 4 then 128 writes
        // 2, then 0, under flagKeyC.
        if (flagBChanged(stateCode)) {
          if (statusFlagB == 0) {
            statsJson.putOpt(flagKeyC, 0);
          } else if (statusFlagB == 1) {
            statsJson.putOpt(flagKeyC, 2);
          }
        }

        statsJson.putOpt(textKey, innerText);
        statsJson.putOpt(progressKey, progress);
        // statsJson is nested under one constant key of the outer report.
        reportJson.putOpt(decrypt_string.decrypt(new int[]{46588, 152, 144, 181, 146, 154, 147}), statsJson);
        reporter.report(reportJson);
      } catch (Exception ignored) {
      }
    }
  }

  /**
   * Changes statusFlagB as a side effect, so an extra call outside reportState would hide the next
   * real change from the report.
   */
  private boolean flagBChanged(int stateCode) {
    // 状态 4 时标识为 1，其余状态为 0
    if (stateCode == 4) {
      if (statusFlagB == 1) {
        return false;
      }
      statusFlagB = 1;
      return true;
    } else {
      if (statusFlagB == 0) {
        return false;
      }
      statusFlagB = 0;
      return true;
    }
  }

  /**
   * Like flagBChanged, this returns true only on a transition and records the new category, so
   * reportState must call it exactly once per report.
   */
  private boolean flagAChanged(int stateCode) {
    // 状态 0、16、64 时标识为 0，其余状态为 1
    if (stateCode == 0 || stateCode == 16 || stateCode == 64) {
      if (statusFlagA == 0) {
        return false;
      }
      statusFlagA = 0;
      return true;
    } else {
      if (statusFlagA == 1) {
        return false;
      }
      statusFlagA = 1;
      return true;
    }
  }
}
