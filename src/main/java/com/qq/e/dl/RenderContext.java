/*
 * Per-render holder that carries the Android Context and the collaborators a template render
 * needs: ad type, report callback, resource loader, data binder, action handler, reporter and
 * template id. Callers fill it through the setters before rendering, and other code reads them
 * back through the getters. The render mode decides whether isRenderable reports true, and each
 * instance owns its own MediaRegistry.
 */
package com.qq.e.dl;

import android.content.Context;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.cache3.ReportCallback;
import com.qq.e.comm.plugin.dl.media.MediaRegistry;
import com.qq.e.comm.plugin.request.AdType;
import com.qq.e.dl.runtime.ScreenUtil;

public class RenderContext {

  private final Context context;

  private AdType adType;

  private ReportCallback reportCallback;

  /**
   * Template id starts as a fixed one-character string until setTemplateId replaces it.
   */
  private String templateId = decrypt_string.decrypt(new int[]{16417});

  private ResourceLoader resourceLoader;

  private DataBinder dataBinder;

  private ActionHandler actionHandler;

  private DlCallback reporter;

  /**
   * Both ints default to 0; with renderMode left at 0 isRenderable returns false.
   */
  private int renderState;

  private int renderMode;

  /**
   * Created with the context and never replaced, so everything reading getMediaRegistry shares one
   * registry per render.
   */
  private final MediaRegistry mediaRegistry = new MediaRegistry();

  public RenderContext(Context context) {
    this.context = context;
    // Screen metrics are refreshed from this context whenever a RenderContext is built.
    ScreenUtil.updateScreenInfo(context);
  }

  public int getRenderMode() {
    return renderMode;
  }

  public void setRenderMode(int renderMode) {
    this.renderMode = renderMode;
  }

  public void setAdType(AdType adType) {
    this.adType = adType;
  }

  public void setReportCallback(ReportCallback reportCallback) {
    this.reportCallback = reportCallback;
  }

  public void setResourceLoader(ResourceLoader resourceLoader) {
    this.resourceLoader = resourceLoader;
  }

  public void setActionHandler(ActionHandler actionHandler) {
    this.actionHandler = actionHandler;
  }

  public void setDataBinder(DataBinder dataBinder) {
    this.dataBinder = dataBinder;
  }

  public void setReporter(DlCallback reporter) {
    this.reporter = reporter;
  }

  public void setTemplateId(String templateId) {
    this.templateId = templateId;
  }

  public AdType getAdType() {
    return adType;
  }

  public void setRenderState(int state) {
    this.renderState = state;
  }

  public ReportCallback getReportCallback() {
    return reportCallback;
  }

  public Context getContext() {
    return context;
  }

  public String getTemplateId() {
    return templateId;
  }

  public ResourceLoader getResourceLoader() {
    return resourceLoader;
  }

  public DataBinder getDataBinder() {
    return dataBinder;
  }

  public ActionHandler getActionHandler() {
    return actionHandler;
  }

  public int getRenderState() {
    return renderState;
  }

  public DlCallback getReporter() {
    return reporter;
  }

  public MediaRegistry getMediaRegistry() {
    return mediaRegistry;
  }

  /**
   * Only modes 1 and 2 count as renderable; for example 0 or 3 give false.
   */
  public boolean isRenderable() {
    return renderMode == 2 || renderMode == 1;
  }
}
