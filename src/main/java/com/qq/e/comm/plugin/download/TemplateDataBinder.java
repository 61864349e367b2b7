package com.qq.e.comm.plugin.download;

import com.qq.e.dl.DataBinder;

/**
 * The data source DynamicViewManager gives every render (one for all its templates). The engine
 * reads nothing from it: DataBinder declares no members and RenderContext's getter has no caller.
 */
class TemplateDataBinder implements DataBinder {
}
