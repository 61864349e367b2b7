package com.qq.e.comm.plugin.dl;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 这个类的作用：预加载模板和创建模板View
 */
public class k {
    // 配置开关（第 0x20 位），决定模板数据的加载方式
    private final static boolean j = (com.qq.e.comm.plugin.d0.a.d().f().a(decrypt_string.decrypt(new int[]{61697, 117, 110}), 15) & 0x20) != 0;
    // 为 true 时不补全模板信息
    private static final boolean k_3 = com.qq.e.comm.plugin.t.c.a(decrypt_string.decrypt(new int[]{36535, 209, 195, 199}), decrypt_string.decrypt(new int[]{6685, 92, 77, 77}), decrypt_string.decrypt(new int[]{51400}), 0) == 0;

    /**
     * Holder idiom: the single instance is built on the first call to a(), and JVM class
     * initialisation makes that thread-safe without locking.
     */
    private static class b {
        private static final k a = new k();
    }

    /*
     构造函数：按名称注册工厂
     */
    private k() {
        // Instance field initialisers run before the constructor body, so a_5 is already set here
        // even though it is declared further down.
        k0.a configFactory = new k0.a();
        a_5.a(decrypt_string.decrypt(new int[]{39367, 128, 131, 147, 131, 139, 145, 174, 163, 162, 168, 145, 174, 162, 176}), configFactory);
        g0.c viewBinderFactory = new g0.c();
        a_5.a(decrypt_string.decrypt(new int[]{33193, 238, 237, 253, 237, 229, 249, 219, 198, 206, 219, 204, 218, 218, 235, 220, 221, 221, 198, 199}), viewBinderFactory);
        l0.b imageViewFactory = new l0.b();
        a_5.a(decrypt_string.decrypt(new int[]{16336, 151, 148, 132, 148, 156, 134, 191, 188, 165, 189, 181, 134, 185, 181, 167}), imageViewFactory);
        c0.b containerFactory = new c0.b();
        a_5.a(decrypt_string.decrypt(new int[]{21552, 119, 116, 100, 116, 124, 119, 81, 93, 85, 117, 94, 68, 66, 73, 102, 89, 85, 71}), containerFactory);
        h0.d progressFactory = new h0.d();
        a_5.a(decrypt_string.decrypt(new int[]{13781, 146, 145, 129, 145, 153, 133, 167, 186, 178, 167, 176, 166, 166, 131, 188, 176, 162}), progressFactory);
        b0.e downloadFactory = new b0.e();
        a_5.a(decrypt_string.decrypt(new int[]{46677, 18, 17, 1, 17, 25, 17, 58, 34, 59, 57, 58, 52, 49, 5, 39, 58, 50, 39, 48, 38, 38, 3, 60, 48, 34}), downloadFactory);
        i0.b visibilityFactory = new i0.b();
        a_5.a(decrypt_string.decrypt(new int[]{17881, 158, 157, 141, 157, 149, 139, 188, 174, 184, 171, 189, 141, 176, 169, 143, 176, 188, 174}), visibilityFactory);
        w.b imageFactory = new w.b();
        a_5.a(decrypt_string.decrypt(new int[]{14557, 154, 153, 137, 153, 145, 156, 185, 145, 178, 186, 178, 139, 180, 184, 170}), imageFactory);
        z.b panelFactory = new z.b();
        a_5.a(decrypt_string.decrypt(new int[]{5623, 176, 179, 163, 179, 187, 180, 163, 182, 161, 158, 146, 128}), panelFactory);
        x.b textFactory = new x.b();
        a_5.a(decrypt_string.decrypt(new int[]{13428, 51, 48, 32, 48, 56, 53, 4, 4, 61, 26, 18, 27, 34, 29, 17, 3}), textFactory);
        f0.b choiceFactory = new f0.b();
        a_5.a(decrypt_string.decrypt(new int[]{62473, 78, 77, 93, 77, 69, 89, 102, 121, 124, 121, 95, 96, 108, 126}), choiceFactory);
        d0.b slideFactory = new d0.b();
        a_5.a(decrypt_string.decrypt(new int[]{1375, 24, 27, 11, 27, 19, 19, 62, 49, 59, 54, 49, 56, 15, 62, 56, 58, 9, 54, 59, 58, 48, 9, 54, 58, 40}), slideFactory);
        m0.a moduleFactory = new m0.a();
        a_5.a(decrypt_string.decrypt(new int[]{30766, 105, 106, 122, 106, 98, 121, 75, 76, 120, 71, 75, 89}), moduleFactory);
        j0.a mediaFactory = new j0.a();
        a_5.a(decrypt_string.decrypt(new int[]{35295, 152, 155, 139, 155, 147, 139, 168, 182, 172, 171, 137, 182, 186, 168}), mediaFactory);
        y.a customViewFactory = new y.a();
        a_5.a(decrypt_string.decrypt(new int[]{33422, 201, 202, 218, 202, 194, 207, 251, 250, 225, 205, 226, 231, 237, 229, 216, 231, 235, 249}), customViewFactory);
        e0.b videoFactory = new e0.b();
        a_5.a(decrypt_string.decrypt(new int[]{58108, 187, 184, 168, 184, 176, 178, 147, 138, 153, 144, 172, 157, 155, 153, 170, 149, 153, 139}), videoFactory);
        a0.a arcViewFactory = new a0.a();
        a_5.a(decrypt_string.decrypt(new int[]{62086, 193, 194, 210, 194, 202, 197, 239, 244, 229, 234, 227, 214, 244, 233, 225, 244, 227, 245, 245, 208, 239, 227, 241}), arcViewFactory);

        // The constructor is private and only the holder calls it, so this registration runs once
        // per process.
        com.qq.e.dl.k.m.a(new s());
    }

    public static k a() {
        return b.a;
    }

    private final com.qq.e.dl.l.i a_5 = new com.qq.e.dl.l.i();
    /**
     * b_3 caches loaded items by key (or key plus suffix). Only items whose j is 0 or less are
     * stored, except when loading through the non-j path at 265.
     */
    private final ConcurrentHashMap<String, com.qq.e.comm.plugin.g0.y> b_3 = new ConcurrentHashMap();
    /**
     * c_3 pairs each key with the item whose content built the spec cached in f. It is written
     * only in the key-based lookup below.
     */
    private final Map<String, com.qq.e.comm.plugin.g0.y> c_3 = new HashMap<String, com.qq.e.comm.plugin.g0.y>();
    private final com.qq.e.dl.i.f d_3 = new com.qq.e.dl.i.f();
    private final q0 e = new q0();
    private final com.qq.e.dl.i.f f = new com.qq.e.dl.i.f();
    private final p g = new p();

    private final com.qq.e.dl.b h = new g();

    private final com.qq.e.dl.d i_3 = new m();

    private t a(Context context, com.qq.e.comm.plugin.g0.e adRecord, int type, String key) {
        com.qq.e.comm.plugin.g0.y adItem;
        // 1.先看内存中是否已有模板
        com.qq.e.dl.i.b spec = this.f.a(key);
        if (spec == null) { // 没有 -> 读取配置再生成模板
            adItem = this.g.a(type, key);
            if (adItem == null) {
                return null;
            }
            // c_3 is filled even when no spec could be built. f still has no spec for the key, so
            // the next call loads and parses again.
            spec = this.f.a(key, adItem.r());
            this.c_3.put(key, adItem);
        } else {
            // A spec can exist in f while c_3 has no entry for the key; adItem is then null when
            // passed to t.
            adItem = this.c_3.get(key); // 有缓存 -> 内存
        }

        // 2.没有模板 -> 上报 + 返回
        if (spec == null) {
            // The failure code comes from f. The value 0 is reserved for success.
            q.b(adRecord.o(), type, key, this.f.a());
            return null;
        }

        // 3.有模板 -> 上报 + 渲染
        q.b(adRecord.o(), type, key, 0);
        com.qq.e.dl.l.n.b result = this.a(context, adRecord, type, key, spec);
        if (result == null) {
            return null;
        }

        // 4.创建并返回结果
        return new t(result, adRecord, adItem);
    }

    // 根据 adItem 的内容生成模板
    private com.qq.e.dl.i.b a(com.qq.e.comm.plugin.b.j adType, com.qq.e.comm.plugin.g0.y adItem, String key) {
        String content;
        if (adItem == null) {
            // 没有 adItem
            return null;
        } else {
            content = adItem.r();
            // A positive j marks an earlier failure. Such items are never parsed again and fall
            // through to the error report.
            if (adItem.j > 0) {
                // 已有错误状态
                return null;
            }
            if (TextUtils.isEmpty(content)) {
                // 没有内容
                return null;
            }
        }
        // 获取模板
        com.qq.e.dl.i.b spec = this.d_3.a(key, content);
        // 没有模板 -> 记录错误状态
        if (spec == null) {
            // Code 11 sticks to the item. Because it is cached in b_3, later calls skip parsing
            // and report 11 directly.
            adItem.j = 11;
        }
        return spec;
    }

    private com.qq.e.dl.l.n.b a(Context context, com.qq.e.comm.plugin.g0.e adRecord, int type, String key, com.qq.e.dl.i.b spec) {
        com.qq.e.dl.l.n.b view = this.a(context, adRecord, spec);
        if (view == null || view.getRootView() == null) {
            q.a(adRecord.o(), type, key, 1);
            return null;
        }
        q.a(adRecord.o(), type, key, 0);
        return view;
    }

    // 创建模板View
    private com.qq.e.dl.l.n.b a(Context context, com.qq.e.comm.plugin.g0.e adRecord, com.qq.e.dl.i.b spec) {
        com.qq.e.dl.a renderContext = new com.qq.e.dl.a(context);
        renderContext.a(this.h);
        renderContext.a(this.i_3);
        com.qq.e.comm.plugin.dl.b binder = new n();
        binder.a(adRecord);
        renderContext.a(binder);
        r reporter = new r();
        reporter.a(adRecord);
        renderContext.a(reporter);
        String backgroundColor = d.a(adRecord);
        if (!TextUtils.isEmpty(backgroundColor)) {
            renderContext.a(backgroundColor);
        }
        renderContext.a(adRecord.o());
        renderContext.a(com.qq.e.comm.plugin.o0.c.a(adRecord));
        return this.a_5.a(renderContext, spec);
    }

    private com.qq.e.dl.l.n.b a(Context context, com.qq.e.comm.plugin.g0.y adItem, com.qq.e.comm.plugin.g0.e adRecord, com.qq.e.dl.i.b spec) {
        int code;
        if (spec == null) {
            // Only code 13 is remapped, to 16 or 17 depending on adRecord.i1(). Other codes are
            // reported unchanged.
            if (adItem.j == 13) {
                adItem.j = adRecord.i1() ? 16 : 17;
            }
            code = adItem.j;
        } else {
            com.qq.e.dl.l.n.b view = this.a(context, adRecord, spec);
            if (view != null && view.getRootView() != null) {
                q.a(0, adRecord, adItem);
                return view;
            }
            // Code 2 means a spec existed but no view or root view was produced.
            code = 2;
        }
        q.a(code, adRecord, adItem);
        return null;
    }

    /*
    先用 i.b 给出的模板创建，失败再用 i.a 给出的模板创建
    */
    public t a(Context context, com.qq.e.comm.plugin.g0.e adRecord, int slotPosition) {
        // Type 2 is used for both attempts. The i.a key is tried only when the first result or its
        // j() is null.
        t view = this.a(context, adRecord, 2, i.b(adRecord, slotPosition));
        return view == null || view.j() == null ? this.a(context, adRecord, 2, i.a(adRecord, slotPosition)) : view;
    }

    public v a(Context context, com.qq.e.comm.plugin.g0.e adRecord) {
        return this.a(context, adRecord, true);
    }

    public v a(Context context, com.qq.e.comm.plugin.g0.e adRecord, boolean preferAdTemplate) {
        return this.a(context, adRecord, preferAdTemplate, false);
    }

    /*
    按 key 查找或加载模板并创建 View
     */
    public v a(Context context, com.qq.e.comm.plugin.g0.e adRecord, boolean preferAdTemplate, boolean secondary) {
        boolean useAdTemplate;

        if (context == null || adRecord == null) {
            return null;
        }
        Pair<Boolean, String> params = o0.a(adRecord, secondary);
        // The template carried by the ad is used only when it is preferred and o0 does not set
        // first to true.
        if (!preferAdTemplate || ((Boolean) params.first).booleanValue()) {
            useAdTemplate = false;
        } else {
            useAdTemplate = true;
        }
        String key = params.second;
        com.qq.e.comm.plugin.g0.y adResult = adRecord.j0();
        com.qq.e.comm.plugin.b.j adLoader = adRecord.o();
        if (useAdTemplate && adResult != null) {
            com.qq.e.dl.l.n.b view = this.a(context, adResult, adRecord, this.d_3.a(adResult.j()));
            if (view != null) {
                // false marks a view built from the ad's own template; key-based views below pass
                // true.
                return new v(view, adRecord, false);
            }
        }
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        String suffix = adResult == null ? null : adResult.i();
        if (!TextUtils.isEmpty(suffix)) {
            // The key plus separator plus suffix is tried before the plain key. Any failure falls
            // through to the plain key.
            String fullKey = key + decrypt_string.decrypt(new int[]{45806, 177}) + suffix;
            com.qq.e.dl.i.b fullSpec = this.d_3.a(fullKey);
            com.qq.e.comm.plugin.g0.y fullItem = this.b_3.get(fullKey);
            if (fullItem == null) {
                fullItem = this.e.a(adLoader, fullKey, true);
            }
            // An item with an error is neither cached nor rendered, so the next call loads it
            // again.
            if (fullItem.j <= 0) {
                this.b_3.put(fullKey, fullItem);
                com.qq.e.dl.l.n.b view = this.a(context, fullItem, adRecord, fullSpec == null ? this.a(adLoader, fullItem, fullKey) : fullSpec);
                if (view != null) {
                    // The record is bound to the item only after a successful render.
                    adRecord.a(fullItem);
                    return new v(view, adRecord, true);
                }
            }
        }
        com.qq.e.dl.i.b spec = this.d_3.a(key);
        com.qq.e.comm.plugin.g0.y loadedAdItem = this.b_3.get(key);
        if (loadedAdItem == null) {
            // With j set, a failed load is not cached. Without j, any non-null load result is
            // cached. Otherwise a bare y(key) is rendered uncached, so the next call retries.
            if (j) {
                loadedAdItem = this.e.a(adLoader, key, false);
                if (loadedAdItem.j <= 0) {
                    this.b_3.put(key, loadedAdItem);
                }
            } else {
                com.qq.e.comm.plugin.g0.y adItem = new com.qq.e.comm.plugin.g0.y(key);
                com.qq.e.comm.plugin.g0.y loadItem = this.e.a(adLoader, adItem, true);
                if (loadItem != null) {
                    this.b_3.put(key, loadItem);
                    loadedAdItem = loadItem;
                } else {
                    loadedAdItem = adItem;
                }
            }
        }
        // A cached spec is preferred; otherwise the item's content is parsed, which may set j to
        // 11.
        com.qq.e.dl.l.n.b templateView = this.a(context, loadedAdItem, adRecord,
                spec == null ? this.a(adLoader, loadedAdItem, key) : spec);

        if (templateView == null) {
            return null;
        }
        adRecord.a(loadedAdItem);
        return new v(templateView, adRecord, true);
    }

    public JSONArray a(com.qq.e.comm.plugin.b.j adType) {
        return this.e.a(adType);
    }

    public void a(com.qq.e.comm.plugin.b.j adType, JSONObject json) {
        // When k_3 is true, the JSON is left untouched.
        if (!k_3) {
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
                    Pair<Integer, JSONObject> cached = this.e.a(adType, templateKey);
                    JSONObject cachedJson = cached.second;
                    if (cachedJson == null) {
                        // When no cached JSON is found, the code from e is reported; 0 means
                        // filled and 1000 means put() threw.
                        q.a(adType, templateKey, cached.first.intValue());
                        return;
                    }
                    try {
                        section.put(filledKey, cachedJson.optString(filledKey));
                        section.put(extraKey, cachedJson.optString(extraKey));
                        q.a(adType, templateKey, 0);
                    } catch (JSONException ignored) {
                        q.a(adType, templateKey, 1000);
                    }
                }
            }
        }
    }

    public void a(com.qq.e.comm.plugin.g0.e adRecord) {
        if (adRecord != null) {
            com.qq.e.comm.plugin.g0.y adItem = adRecord.j0();
            if (adItem != null) {
                String key = adItem.j();
                if (!TextUtils.isEmpty(key)) {
                    com.qq.e.comm.plugin.b.j adLoader = adRecord.o();
                    com.qq.e.dl.i.b spec = this.d_3.a(key);
                    // For A() items, content is loaded first and a spec is built only if none is
                    // cached.
                    if (adItem.A()) {
                        if (spec == null) {
                            this.a(adLoader, this.e.a(adLoader, adItem, false), key);
                        }
                    } else if (spec == null || this.e.b(adLoader, adItem)) {
                        if (this.a(adLoader, adItem, key) != null) {
                            this.e.a(adLoader, adItem);
                        }
                    }

                }
            }
        }
    }

    public void b(com.qq.e.comm.plugin.b.j adType) {
        this.e.b(adType);
    }
}
