package com.qq.e.comm.plugin.download;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.common.decrypt_string;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.qq.e.comm.plugin.adinfo.AdItem;
import com.qq.e.comm.plugin.adinfo.AdRecord;
import com.qq.e.comm.plugin.cache3.ReportCallback;
import com.qq.e.comm.plugin.cache6.ConfigCache;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.qq.e.comm.plugin.request.AdType;
import com.qq.e.dl.ResourceLoader;
import com.qq.e.dl.DataBinder;
import com.qq.e.dl.RenderContext;
import com.qq.e.dl.layout.ViewFactory;
import com.qq.e.dl.layout.container.ContainerComponentCreator;
import com.qq.e.dl.layout.image.ImageComponentCreator;
import com.qq.e.dl.layout.render.RenderResult;
import com.qq.e.dl.model.ComponentSpec;
import com.qq.e.dl.model.TemplateCache;

/*
 * 这个类的作用：预加载模板和创建模板View
 */
public class DynamicViewManager {
    // 配置开关（第 0x20 位），决定模板数据的加载方式
    private final static boolean LOAD_BY_KEY = (PluginManager.getInstance().getStatistics().getInt(decrypt_string.decrypt(new int[]{61697, 117, 110}), 15) & 0x20) != 0;
    // 为 true 时不补全模板信息
    private static final boolean SKIP_TEMPLATE_FILL = ConfigCache.getIntForKey(decrypt_string.decrypt(new int[]{36535, 209, 195, 199}), decrypt_string.decrypt(new int[]{6685, 92, 77, 77}), decrypt_string.decrypt(new int[]{51400}), 0) == 0;

    /**
     * Holder idiom: the single instance is built on the first call to getInstance(), and JVM class
     * initialisation makes that thread-safe without locking.
     */
    private static class Holder {
        private static final DynamicViewManager INSTANCE = new DynamicViewManager();
    }

    /*
     构造函数：按名称注册工厂
     */
    private DynamicViewManager() {
        // Instance field initialisers run before the constructor body, so viewFactory is already set here
        // even though it is declared further down.
        ConfigHolder.Factory configFactory = new ConfigHolder.Factory();
        viewFactory.register(decrypt_string.decrypt(new int[]{39367, 128, 131, 147, 131, 139, 145, 174, 163, 162, 168, 145, 174, 162, 176}), configFactory);
        ViewBinder.ViewBinderFactory viewBinderFactory = new ViewBinder.ViewBinderFactory();
        viewFactory.register(decrypt_string.decrypt(new int[]{33193, 238, 237, 253, 237, 229, 249, 219, 198, 206, 219, 204, 218, 218, 235, 220, 221, 221, 198, 199}), viewBinderFactory);
        ImageComponentCreator imageViewFactory = new ImageComponentCreator();
        viewFactory.register(decrypt_string.decrypt(new int[]{16336, 151, 148, 132, 148, 156, 134, 191, 188, 165, 189, 181, 134, 185, 181, 167}), imageViewFactory);
        ContainerComponent.ContainerComponentFactory containerFactory = new ContainerComponent.ContainerComponentFactory();
        viewFactory.register(decrypt_string.decrypt(new int[]{21552, 119, 116, 100, 116, 124, 119, 81, 93, 85, 117, 94, 68, 66, 73, 102, 89, 85, 71}), containerFactory);
        ProgressBinder.ProgressBinderFactory progressFactory = new ProgressBinder.ProgressBinderFactory();
        viewFactory.register(decrypt_string.decrypt(new int[]{13781, 146, 145, 129, 145, 153, 133, 167, 186, 178, 167, 176, 166, 166, 131, 188, 176, 162}), progressFactory);
        DownloadComponent.DownloadComponentFactory downloadFactory = new DownloadComponent.DownloadComponentFactory();
        viewFactory.register(decrypt_string.decrypt(new int[]{46677, 18, 17, 1, 17, 25, 17, 58, 34, 59, 57, 58, 52, 49, 5, 39, 58, 50, 39, 48, 38, 38, 3, 60, 48, 34}), downloadFactory);
        VisibilityComponent.VisibilityComponentFactory visibilityFactory = new VisibilityComponent.VisibilityComponentFactory();
        viewFactory.register(decrypt_string.decrypt(new int[]{17881, 158, 157, 141, 157, 149, 139, 188, 174, 184, 171, 189, 141, 176, 169, 143, 176, 188, 174}), visibilityFactory);
        ImageComponent.ImageComponentFactory imageFactory = new ImageComponent.ImageComponentFactory();
        viewFactory.register(decrypt_string.decrypt(new int[]{14557, 154, 153, 137, 153, 145, 156, 185, 145, 178, 186, 178, 139, 180, 184, 170}), imageFactory);
        ContainerComponentCreator panelFactory = new ContainerComponentCreator();
        viewFactory.register(decrypt_string.decrypt(new int[]{5623, 176, 179, 163, 179, 187, 180, 163, 182, 161, 158, 146, 128}), panelFactory);
        TextComponent.TextComponentFactory textFactory = new TextComponent.TextComponentFactory();
        viewFactory.register(decrypt_string.decrypt(new int[]{13428, 51, 48, 32, 48, 56, 53, 4, 4, 61, 26, 18, 27, 34, 29, 17, 3}), textFactory);
        ChoiceComponent.Factory choiceFactory = new ChoiceComponent.Factory();
        viewFactory.register(decrypt_string.decrypt(new int[]{62473, 78, 77, 93, 77, 69, 89, 102, 121, 124, 121, 95, 96, 108, 126}), choiceFactory);
        SlideLandingComponent.Factory slideFactory = new SlideLandingComponent.Factory();
        viewFactory.register(decrypt_string.decrypt(new int[]{1375, 24, 27, 11, 27, 19, 19, 62, 49, 59, 54, 49, 56, 15, 62, 56, 58, 9, 54, 59, 58, 48, 9, 54, 58, 40}), slideFactory);
        // A module node type was registered here (moduleFactory). Its class is not in the project
        // and no present node is a module, so templates using that type are built without it.
        MediaComponent.MediaComponentFactory mediaFactory = new MediaComponent.MediaComponentFactory();
        viewFactory.register(decrypt_string.decrypt(new int[]{35295, 152, 155, 139, 155, 147, 139, 168, 182, 172, 171, 137, 182, 186, 168}), mediaFactory);
        CustomViewComponent.CustomViewComponentFactory customViewFactory = new CustomViewComponent.CustomViewComponentFactory();
        viewFactory.register(decrypt_string.decrypt(new int[]{33422, 201, 202, 218, 202, 194, 207, 251, 250, 225, 205, 226, 231, 237, 229, 216, 231, 235, 249}), customViewFactory);
        VideoComponent.Factory videoFactory = new VideoComponent.Factory();
        viewFactory.register(decrypt_string.decrypt(new int[]{58108, 187, 184, 168, 184, 176, 178, 147, 138, 153, 144, 172, 157, 155, 153, 170, 149, 153, 139}), videoFactory);
        ArcAttributeHandler.ArcViewFactory arcViewFactory = new ArcAttributeHandler.ArcViewFactory();
        viewFactory.register(decrypt_string.decrypt(new int[]{62086, 193, 194, 210, 194, 202, 197, 239, 244, 229, 234, 227, 214, 244, 233, 225, 244, 227, 245, 245, 208, 239, 227, 241}), arcViewFactory);

        // A process-wide registration with the engine followed here (an object of this package
        // handed to a static registry of the engine). Neither is in the project, and the engine
        // here needs none: it calls the SDK's log, reports and settings directly.
    }

    public static DynamicViewManager getInstance() {
        return Holder.INSTANCE;
    }

    private final ViewFactory viewFactory = new ViewFactory();
    /**
     * loadedItems caches loaded items by key (or key plus suffix). Only items whose status is 0 or less are
     * stored, except when loading through the path taken without LOAD_BY_KEY (below).
     */
    private final ConcurrentHashMap<String, AdItem> loadedItems = new ConcurrentHashMap();
    /**
     * keyItems pairs each key with the item whose content built the spec cached in keySpecCache. It is written
     * only in the key-based lookup below.
     */
    private final Map<String, AdItem> keyItems = new HashMap<String, AdItem>();
    private final TemplateCache specCache = new TemplateCache();
    private final TemplateStore templateStore = new TemplateStore();
    private final TemplateCache keySpecCache = new TemplateCache();
    private final ConfigLoader configLoader = new ConfigLoader();

    private final ResourceLoader resourceLoader = new TemplateResourceLoader();

    private final DataBinder dataBinder = new TemplateDataBinder();

    private DynamicLayoutController createController(Context context, AdRecord adRecord, int type, String key) {
        AdItem adItem;
        // 1.先看内存中是否已有模板
        ComponentSpec spec = this.keySpecCache.get(key);
        if (spec == null) { // 没有 -> 读取配置再生成模板
            adItem = this.configLoader.readCachedConfig(type, key);
            if (adItem == null) {
                return null;
            }
            // keyItems is filled even when no spec could be built. keySpecCache still has no spec for the key, so
            // the next call loads and parses again.
            spec = this.keySpecCache.parse(key, adItem.loadContent());
            this.keyItems.put(key, adItem);
        } else {
            // A spec can exist in keySpecCache while keyItems has no entry for the key; adItem is then null when
            // passed to t.
            adItem = this.keyItems.get(key); // 有缓存 -> 内存
        }

        // 2.没有模板 -> 上报 + 返回
        if (spec == null) {
            // The failure code comes from keySpecCache. The value 0 is reserved for success.
            CacheReporter.reportRetry(adRecord.getAdLoader(), type, key, this.keySpecCache.getStatus());
            return null;
        }

        // 3.有模板 -> 上报 + 渲染
        CacheReporter.reportRetry(adRecord.getAdLoader(), type, key, 0);
        RenderResult result = this.renderAndReport(context, adRecord, type, key, spec);
        if (result == null) {
            return null;
        }

        // 4.创建并返回结果
        return new DynamicLayoutController(result, adRecord, adItem);
    }

    // 根据 adItem 的内容生成模板
    private ComponentSpec parseSpec(AdType adType, AdItem adItem, String key) {
        String content;
        if (adItem == null) {
            // 没有 adItem
            return null;
        } else {
            content = adItem.loadContent();
            // A positive status marks an earlier failure. Such items are never parsed again and fall
            // through to the error report.
            if (adItem.status > 0) {
                // 已有错误状态
                return null;
            }
            if (TextUtils.isEmpty(content)) {
                // 没有内容
                return null;
            }
        }
        // 获取模板
        ComponentSpec spec = this.specCache.parse(key, content);
        // 没有模板 -> 记录错误状态
        if (spec == null) {
            // Code 11 sticks to the item. Because it is cached in loadedItems, later calls skip parsing
            // and report 11 directly.
            adItem.status = 11;
        }
        return spec;
    }

    private RenderResult renderAndReport(Context context, AdRecord adRecord, int type, String key, ComponentSpec spec) {
        RenderResult view = this.render(context, adRecord, spec);
        if (view == null || view.getRootView() == null) {
            CacheReporter.reportStatus(adRecord.getAdLoader(), type, key, 1);
            return null;
        }
        CacheReporter.reportStatus(adRecord.getAdLoader(), type, key, 0);
        return view;
    }

    // 创建模板View
    private RenderResult render(Context context, AdRecord adRecord, ComponentSpec spec) {
        RenderContext renderContext = new RenderContext(context);
        renderContext.setResourceLoader(this.resourceLoader);
        renderContext.setDataBinder(this.dataBinder);
        BasePlayerController binder = new ShakeController();
        binder.setReporter(adRecord);
        renderContext.setActionHandler(binder);
        TemplateReporter reporter = new TemplateReporter();
        reporter.setAdRecord(adRecord);
        renderContext.setReporter(reporter);
        renderContext.setTemplateId(spec.templateId);
        renderContext.setAdType(adRecord.getAdLoader());
        renderContext.setReportCallback(ReportCallback.create(adRecord));
        return this.viewFactory.renderComponent(renderContext, spec);
    }

    private RenderResult renderItem(Context context, AdItem adItem, AdRecord adRecord, ComponentSpec spec) {
        int code;
        if (spec == null) {
            // Only code 13 is remapped, to 16 or 17 depending on adRecord.isCachedAd(). Other codes
            // are reported unchanged.
            if (adItem.status == 13) {
                adItem.status = adRecord.isCachedAd() ? 16 : 17;
            }
            code = adItem.status;
        } else {
            RenderResult view = this.render(context, adRecord, spec);
            if (view != null && view.getRootView() != null) {
                CacheReporter.reportLoadResult(0, adRecord, adItem);
                return view;
            }
            // Code 2 means a spec existed but no view or root view was produced.
            code = 2;
        }
        CacheReporter.reportLoadResult(code, adRecord, adItem);
        return null;
    }

    /*
    先用 TemplateKeys.forAd 给出的模板创建，失败再用 TemplateKeys.shared 给出的模板创建
    */
    public DynamicLayoutController createViewAt(Context context, AdRecord adRecord, int slotPosition) {
        // Type 2 is used for both attempts. The shared key is tried only when the first result or
        // its view is null.
        DynamicLayoutController view = this.createController(context, adRecord, 2, TemplateKeys.forAd(adRecord, slotPosition));
        return view == null || view.getView() == null ? this.createController(context, adRecord, 2, TemplateKeys.shared(adRecord, slotPosition)) : view;
    }

    public DialogLandingPresenter createView(Context context, AdRecord adRecord) {
        return this.createViewWithFlag(context, adRecord, true);
    }

    public DialogLandingPresenter createViewWithFlag(Context context, AdRecord adRecord, boolean preferAdTemplate) {
        return this.createView(context, adRecord, preferAdTemplate, false);
    }

    /*
    按 key 查找或加载模板并创建 View
     */
    public DialogLandingPresenter createView(Context context, AdRecord adRecord, boolean preferAdTemplate, boolean secondary) {
        boolean useAdTemplate;

        if (context == null || adRecord == null) {
            return null;
        }
        Pair<Boolean, String> params = ProductGate.buildReportParams(adRecord, secondary);
        // The template carried by the ad is used only when it is preferred and ProductGate does not set
        // first to true.
        if (!preferAdTemplate || ((Boolean) params.first).booleanValue()) {
            useAdTemplate = false;
        } else {
            useAdTemplate = true;
        }
        String key = params.second;
        AdItem adResult = adRecord.getAdResult();
        AdType adType = adRecord.getAdLoader();
        if (useAdTemplate && adResult != null) {
            RenderResult view = this.renderItem(context, adResult, adRecord, this.specCache.get(adResult.getId()));
            if (view != null) {
                // false marks a view built from the ad's own template; key-based views below pass
                // true.
                return new DialogLandingPresenter(view, adRecord, false);
            }
        }
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        String suffix = adResult == null ? null : adResult.getLabel();
        if (!TextUtils.isEmpty(suffix)) {
            // The key plus separator plus suffix is tried before the plain key. Any failure falls
            // through to the plain key.
            String fullKey = key + decrypt_string.decrypt(new int[]{45806, 177}) + suffix;
            ComponentSpec fullSpec = this.specCache.get(fullKey);
            AdItem fullItem = this.loadedItems.get(fullKey);
            if (fullItem == null) {
                fullItem = this.templateStore.load(adType, fullKey, true);
            }
            // An item with an error is neither cached nor rendered, so the next call loads it
            // again.
            if (fullItem.status <= 0) {
                this.loadedItems.put(fullKey, fullItem);
                RenderResult view = this.renderItem(context, fullItem, adRecord, fullSpec == null ? this.parseSpec(adType, fullItem, fullKey) : fullSpec);
                if (view != null) {
                    // The record is bound to the item only after a successful render.
                    adRecord.updateResult(fullItem);
                    return new DialogLandingPresenter(view, adRecord, true);
                }
            }
        }
        ComponentSpec spec = this.specCache.get(key);
        AdItem loadedAdItem = this.loadedItems.get(key);
        if (loadedAdItem == null) {
            // With LOAD_BY_KEY set, a failed load is not cached. Without it, any non-null load result is
            // cached. Otherwise a bare new AdItem(key) is rendered uncached, so the next call retries.
            if (LOAD_BY_KEY) {
                loadedAdItem = this.templateStore.load(adType, key, false);
                if (loadedAdItem.status <= 0) {
                    this.loadedItems.put(key, loadedAdItem);
                }
            } else {
                AdItem adItem = new AdItem(key);
                AdItem loadItem = this.templateStore.load(adType, adItem, true);
                if (loadItem != null) {
                    this.loadedItems.put(key, loadItem);
                    loadedAdItem = loadItem;
                } else {
                    loadedAdItem = adItem;
                }
            }
        }
        // A cached spec is preferred; otherwise the item's content is parsed, which may set its status to
        // 11.
        RenderResult templateView = this.renderItem(context, loadedAdItem, adRecord,
                spec == null ? this.parseSpec(adType, loadedAdItem, key) : spec);

        if (templateView == null) {
            return null;
        }
        adRecord.updateResult(loadedAdItem);
        return new DialogLandingPresenter(templateView, adRecord, true);
    }

    public List<String> getTemplateList(AdType adType) {
        return this.templateStore.getTemplateList(adType);
    }

    public void fillTemplateInfo(AdType adType, JSONObject json) {
        // When SKIP_TEMPLATE_FILL is true, the JSON is left untouched.
        if (!SKIP_TEMPLATE_FILL) {
            String extraKey = decrypt_string.decrypt(new int[]{44868, 50, 33, 54});
            JSONObject section = json.optJSONObject(decrypt_string.decrypt(new int[]{38841, 205, 201, 213, 230, 208, 215, 223, 214, 230, 215, 216, 205, 208, 207, 220}));
            if (section == null) {
                return;
            }
            String filledKey = decrypt_string.decrypt(new int[]{24373, 81, 84, 65, 84});
            // Fields are copied only when the target field is empty, so existing content is never
            // overwritten.
            if (TextUtils.isEmpty(section.optString(filledKey))) {
                String templateKey = section.optString(decrypt_string.decrypt(new int[]{44177, 248, 245}));
                if (!TextUtils.isEmpty(templateKey)) {
                    Pair<Integer, JSONObject> cached = this.templateStore.getTemplateJson(adType, templateKey);
                    JSONObject cachedJson = cached.second;
                    if (cachedJson == null) {
                        // When no cached JSON is found, the code from templateStore is reported; 0 means
                        // filled and 1000 means put() threw.
                        CacheReporter.reportUrl(adType, templateKey, cached.first.intValue());
                        return;
                    }
                    try {
                        section.put(filledKey, cachedJson.optString(filledKey));
                        section.put(extraKey, cachedJson.optString(extraKey));
                        CacheReporter.reportUrl(adType, templateKey, 0);
                    } catch (JSONException ignored) {
                        CacheReporter.reportUrl(adType, templateKey, 1000);
                    }
                }
            }
        }
    }

    public void preloadTemplate(AdRecord adRecord) {
        if (adRecord != null) {
            AdItem adItem = adRecord.getAdResult();
            if (adItem != null) {
                String key = adItem.getId();
                if (!TextUtils.isEmpty(key)) {
                    AdType adType = adRecord.getAdLoader();
                    ComponentSpec spec = this.specCache.get(key);
                    // For A() items, content is loaded first and a spec is built only if none is
                    // cached.
                    if (adItem.hasNoContent()) {
                        if (spec == null) {
                            this.parseSpec(adType, this.templateStore.load(adType, adItem, false), key);
                        }
                    } else if (spec == null || this.templateStore.isOutdated(adType, adItem)) {
                        if (this.parseSpec(adType, adItem, key) != null) {
                            this.templateStore.save(adType, adItem);
                        }
                    }

                }
            }
        }
    }

    public void clearTemplates(AdType adType) {
        this.templateStore.clear(adType);
    }
}
