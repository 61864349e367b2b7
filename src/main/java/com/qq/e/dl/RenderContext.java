package com.qq.e.dl;

import android.content.Context;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.cache3.ReportCallback;
import com.qq.e.comm.plugin.dl.media.MediaRegistry;
import com.qq.e.comm.plugin.request.AdType;
import com.qq.e.dl.runtime.ScreenUtil;

/**
 * Holds the Android context and the collaborators for one render. Setters do no checks, so getters
 * return null or 0 until set.
 */
public class RenderContext {

  private final Context context;

  private AdType pluginModel;

  private ReportCallback viewContainer;

  private String templateId = decrypt_string.decrypt(new int[]{16417});

  private Context2 styleParser;

  private DataBinder actionHandler;

  private ActionHandler dataBinder;

  private DlCallback loader;

  private int renderState;

  private int renderMode;

  private final MediaRegistry mediaRegistry = new MediaRegistry();

  /**
   * Creating one refreshes ScreenUtil's screen info from this context, so pass a context whose
   * display is current.
   */
  public RenderContext(Context context) {
    this.context = context;
    ScreenUtil.updateScreenInfo(context);
  }

  public int getRenderMode() {
    return renderMode;
  }

  public void setRenderMode(int renderMode) {
    this.renderMode = renderMode;
  }

  public void setPluginModel(AdType pluginModel) {
    this.pluginModel = pluginModel;
  }

  public void setViewContainer(ReportCallback viewContainer) {
    this.viewContainer = viewContainer;
  }

  public void setStyleParser(Context2 styleParser) {
    this.styleParser = styleParser;
  }

  /**
   * The value given here is returned by getDataBinder, and setDataBinder's value by
   * getActionHandler. The names cross but the types match.
   */
  public void setActionHandler(ActionHandler dataBinder) {
    this.dataBinder = dataBinder;
  }

  public void setDataBinder(DataBinder actionHandler) {
    this.actionHandler = actionHandler;
  }

  public void setLoader(DlCallback loader) {
    this.loader = loader;
  }

  public void setTemplateId(String templateId) {
    this.templateId = templateId;
  }

  public AdType getPluginModel() {
    return pluginModel;
  }

  public void setRenderState(int state) {
    this.renderState = state;
  }

  public ReportCallback getViewContainer() {
    return viewContainer;
  }

  public Context getContext() {
    return context;
  }

  public String getTemplateId() {
    return templateId;
  }

  public Context2 getStyleParser() {
    return styleParser;
  }

  public DataBinder getActionHandler() {
    return actionHandler;
  }

  public ActionHandler getDataBinder() {
    return dataBinder;
  }

  public int getRenderState() {
    return renderState;
  }

  public DlCallback getLoader() {
    return loader;
  }

  public MediaRegistry getMediaRegistry() {
    return mediaRegistry;
  }

  /**
   * Only modes 1 and 2 are renderable; the default 0 is not.
   */
  public boolean isRenderable() {
    return renderMode == 2 || renderMode == 1;
  }
}
