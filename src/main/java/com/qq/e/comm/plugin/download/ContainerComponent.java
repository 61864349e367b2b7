/*
 * Defines a layout component whose view is a FloatingIconView. The constructor seeds two constant
 * attributes. applyAttribute silently accepts six fixed names, passes an ad record to the view's
 * initView, and delegates all other names to ViewComponent. ContainerComponentFactory is how
 * instances are built. The view reports its visibility changes back to whichever component was
 * bound through bindNode.
 */
package com.qq.e.comm.plugin.download;

import android.content.Context;
import android.view.View;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.adinfo.AdRecord;
import com.qq.e.comm.plugin.fs.floating.FloatingIconView;
import com.qq.e.dl.RenderContext;
import com.qq.e.dl.expr.ActionData;
import com.qq.e.dl.expr.ExpressionParser;
import com.qq.e.dl.layout.ViewComponent;
import com.qq.e.dl.layout.Component;
import com.qq.e.dl.layout.ViewChildHost;

class ContainerComponent extends ViewComponent<ContainerComponent.ContainerComponentView> {

  /**
   * The constructor is private, so the factory below is the only way to create one. The two
   * constant attributes are stored before any layout attribute is applied.
   */
  private ContainerComponent(RenderContext context) {
    super(context);
    // 默认属性
    attributes.setAttribute(decrypt_string.decrypt(new int[]{15704, 107}), ExpressionParser.parseConstant(124));
    attributes.setAttribute(decrypt_string.decrypt(new int[]{33653, 65}), ExpressionParser.parseConstant(40));
  }

  @Override
  protected boolean applyAttribute(String name, ActionData data) {
    if (name.equals(decrypt_string.decrypt(new int[]{21416, 155}))
        || name.equals(decrypt_string.decrypt(new int[]{3355, 47}))
        || name.equals(decrypt_string.decrypt(new int[]{63343, 94, 94}))
        || name.equals(decrypt_string.decrypt(new int[]{56217, 168, 171}))
        || name.equals(decrypt_string.decrypt(new int[]{40304, 73}))
        || name.equals(decrypt_string.decrypt(new int[]{17467, 10, 11}))) {
      // 这些属性不支持自定义，直接忽略
    } else if (name.equals(decrypt_string.decrypt(new int[]{19364, 197, 192, 233, 203, 192, 193, 200}))) {
      view.initView((AdRecord) data.asObject());
    } else {
      return super.applyAttribute(name, data);
    }
    return true;
  }

  @Override
  protected ContainerComponentView createView(RenderContext context) {
    return new ContainerComponentView(context.getContext());
  }

  static class ContainerComponentFactory implements Component.ComponentCreator {
    @Override
    public Component create(RenderContext context) {
      return new ContainerComponent(context);
    }
  }

  static class ContainerComponentView extends FloatingIconView implements ViewChildHost<Component> {

    public ContainerComponentView(Context context) {
      super(context);
    }

    /**
     * Set only by bindNode. Until then it is null, and visibility changes are dropped rather than
     * forwarded.
     */
    private Component listener;

    @Override
    public void bindNode(Component parent) {
      this.listener = parent;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
      if (null != this.listener) {
        listener.onViewVisibilityChanged(changedView, visibility);
      }
    }
  }
}
