/*
 * Builds a tree of Component objects from ComponentData by looking up a creator keyed by each
 * node's type string. renderComponent checks the spec, creates a ComponentContainer seeded with
 * spec.data.data, and calls createView for the root. createView then recurses into the children of
 * non-scrollable ViewContainers. The builders map is filled in the constructor, can be changed
 * through register, and is shared by every render made through this factory instance.
 */
package com.qq.e.dl.layout;

import android.text.TextUtils;
import android.view.View;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.download.DlSettings;
import com.qq.e.comm.plugin.download.ReportLogger;
import com.qq.e.dl.RenderContext;
import com.qq.e.dl.layout.container.ButtonComponentCreator;
import com.qq.e.dl.layout.container.ContainerComponentCreator;
import com.qq.e.dl.layout.container.ViewAttachment;
import com.qq.e.dl.layout.container.ViewContainer;
import com.qq.e.dl.layout.container.recycler.RecyclerContainer;
import com.qq.e.dl.layout.image.ImageComponentCreator;
import com.qq.e.dl.layout.render.ComponentContainer;
import com.qq.e.dl.layout.render.RenderResult;
import com.qq.e.dl.layout.text.TextComponentCreator;
import com.qq.e.dl.model.ComponentData;
import com.qq.e.dl.model.ComponentSpec;
import com.qq.e.dl.runtime.DLLogger;

import java.util.HashMap;

public class ViewFactory {
    /**
     * Lookup table from type string to creator; a type with no entry makes get return null, and
     * createView then skips that node.
     */
    private final HashMap<String, Component.ComponentCreator> builders = new HashMap<>();

    /**
     * The type keys are decoded at runtime; four creator kinds are each registered under two keys
     * and RecyclerContainer.Factory under one, and later register calls with the same key replace
     * these.
     */
    public ViewFactory() {
        register(decrypt_string.decrypt(new int[]{9048, 31, 28, 12, 28, 20, 12, 61, 32, 44, 14, 49, 61, 47}),
                new TextComponentCreator());
        register(decrypt_string.decrypt(new int[]{58315, 140, 143, 159, 143, 135, 130, 166, 170, 172, 174, 157, 162,
                174, 188}), new ImageComponentCreator());
        register(decrypt_string.decrypt(new int[]{60089, 254, 253, 237, 253, 245, 245, 208, 215, 220, 216, 203, 245,
                216, 192, 214, 204, 205}), new ButtonComponentCreator());
        register(decrypt_string.decrypt(new int[]{53867, 44, 47, 63, 47, 39, 45, 25, 10, 6, 14, 39, 10, 18, 4, 30,
                31}), new ContainerComponentCreator());
        register(decrypt_string.decrypt(new int[]{48426, 27}), new ContainerComponentCreator());
        register(decrypt_string.decrypt(new int[]{60838, 148}), new ButtonComponentCreator());
        register(decrypt_string.decrypt(new int[]{58003, 160}), new TextComponentCreator());
        register(decrypt_string.decrypt(new int[]{63009, 21}), new ImageComponentCreator());

        register(decrypt_string.decrypt(new int[]{19048, 93}), new RecyclerContainer.Factory());
    }

    /**
     * 根据类型创建具体的组件。
     *
     * @param context   上下文
     * @param container 渲染容器
     * @param data      数据
     * @return 构造好的组件，类型未注册时为null
     */
    public Component createView(RenderContext context, ComponentContainer container, ComponentData data) {
        // A null parent marks this as the tree root, and -1 is the index a root receives.
        return createView(context, container, data, null, -1);
    }

    /**
     * 创建组件，并递归创建其子组件。
     *
     * @param context      上下文
     * @param container    渲染容器
     * @param data         数据
     * @param parent       父容器
     * @param childCreateAt 第几个子节点
     */
    public Component createView(RenderContext context, ComponentContainer container, ComponentData data,
            ViewContainer parent, int childCreateAt) {
        // If the creator is missing or returns null, this node and its whole subtree are skipped,
        // and no child entry is added to the parent.
        Component.ComponentCreator creator = builders.get(data.type);
        Component component = creator == null ? null : creator.create(context);
        if (component == null) {
            return null;
        }
        // The child joins its parent before index, container, init and getView run; its view then
        // goes into the parent's view.
        boolean needAttach = parent != null;
        if (needAttach) {
            parent.addChild(component);
        }
        component.setIndex(childCreateAt);
        component.setContainer(container);
        component.init(data, this);
        View view = component.getView();
        //如果目前是在树的根节点，需要把view的attach回调出去
        if (!needAttach && view instanceof ViewCallback) {
            ((ViewCallback) view).attach(new ViewAttachment(view, context.getReportCallback()));
        }
        // This runs only after init and getView, so the child's view exists when the parent places
        // it.
        if (needAttach) {
            parent.attachChild(component);
        }
        if (data.children != null && component instanceof ViewContainer) {
            ViewContainer viewContainer = (ViewContainer) component;
            // Scrollable containers get no children here; only non-scrollable ones have every
            // child created at once, using its array position as the index. Skipped children still
            // use up a position, so for children [A, unknown, B], B gets index 2.
            if (!viewContainer.isScrollable()) {
                // 递归创建子组件
                for (int i = 0; i < data.children.length; i++) {
                    createView(context, container, data.children[i], viewContainer, i);
                }
            }
        }
        return component;
    }

    /**
     * 把模板规范渲染成组件。
     *
     * @param context 上下文
     * @param spec    渲染的模板规范
     * @return 返回渲染结果，失败时为null
     */
    public RenderResult renderComponent(final RenderContext context,
            ComponentSpec spec) {
        // Invalid input returns null before any report or container is created.
        if (spec == null || spec.data == null || TextUtils.isEmpty(spec.templateId)) {
            return null;
        }
        // DlSettings.count is copied into the report when rendering starts, not when the events
        // are sent.
        final ReportLogger.Report report = ReportLogger.newReport();
        report.count = DlSettings.count;
        final ComponentContainer container = new ComponentContainer(context);
        // The container receives its data before any component is created.
        container.setData(spec.data.data);
        //注意:createView内部会递归创建所有的子节点
        Component component = createView(context, container, spec.data);
        // When the root fails, the failure is logged and null is returned, so neither report event
        // is sent.
        if (component == null) {
            DLLogger.log(decrypt_string.decrypt(new int[]{21982, 136, 183, 187, 169, 152, 191, 189, 170, 177, 172,
                    167}),
                    decrypt_string.decrypt(new int[]{48204, 37, 34, 42, 32, 45, 56, 41, 118, 108, 42, 45, 37, 32, 108,
                    56, 35, 108, 37, 34, 42, 32, 45, 56, 41, 96, 108, 58, 46, 108, 37, 63, 108, 34, 57, 32, 32}));
            return null;
        }

        container.setRootComponent(component);
        // The first event is sent right after the root is set. The second is posted to the root
        // view and runs later, and only when getRootView returned a view.
        ReportLogger.reportEvent(2230103, report, context.getReportCallback());
        View rootView = container.getRootView();
        if (rootView != null) {
            rootView.post(new Runnable() {
                @Override
                public void run() {
                    ReportLogger.reportEvent(2230110, report, context.getReportCallback());
                }
            });
        }
        // The container itself serves as the RenderResult given back to the caller.
        return container;
    }

    /**
     * 注册组件类型对应的创建者，同一类型再次注册时覆盖之前的
     *
     * @param componentType    组件类型名称，就是template上的type值
     * @param componentCreator 组件创建对象
     */
    public void register(String componentType, Component.ComponentCreator componentCreator) {
        // Because the map is shared, a creator registered here affects only createView calls made
        // after this call.
        builders.put(componentType, componentCreator);
    }
}
