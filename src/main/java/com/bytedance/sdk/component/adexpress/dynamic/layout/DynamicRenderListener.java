/*
 * Turns an ad's render data into a view tree and hands the root node to the stored render info
 * callback. setRenderInfo has to run before onRender, because parseAndRender reports its result
 * only through that callback. onRender either parses on the calling thread or defers the same work
 * to AnimationScheduler. parseAndRender reads the template, config and extra JSON, builds the tree
 * with DynamicTreeBuilder, then attaches optional namespace and indexed text data before
 * reporting.
 */
package com.bytedance.sdk.component.adexpress.dynamic.layout;

import com.bytedance.sdk.component.adexpress.dynamic.attribute.ViewNode;
import com.bytedance.sdk.component.adexpress.dynamic.renderer.DynamicRenderInfo;
import com.bytedance.sdk.component.adexpress.image.AnimationScheduler;
import com.bytedance.sdk.component.adexpress.timeout.AdInfo;
import com.bytedance.sdk.component.thread.NamedRunnable;
import com.bytedance.sdk.component.utils.LogUtils;
import com.common.decrypt_string;

import org.json.JSONObject;

public class DynamicRenderListener implements DynamicLoader {
    private DynamicRenderInfo renderInfo;

    @Override
    public void setRenderInfo(DynamicRenderInfo dynamicRenderInfo) {
        this.renderInfo = dynamicRenderInfo;
    }

    @Override
    public void onRender(final AdInfo adInfo) {
        // Render type 1 parses synchronously on the calling thread, and every other type is
        // scheduled as a named task with the argument 5; both paths end in the same parseAndRender
        // call. adInfo must be non-null because its render type is read first.
        if (adInfo.getRenderType() == 1) {
            LogUtils.log(decrypt_string.decrypt(new int[]{22115, 39, 26, 13, 2, 14, 10, 0, 45, 2, 23, 10, 21, 6, 51, 2, 17, 16, 6, 17}), decrypt_string.decrypt(new int[]{30903, 199, 214, 197, 196, 210, 151, 216, 217, 151, 194, 222, 151, 195, 223, 197, 210, 214, 211}));
            parseAndRender(adInfo);
        } else {
            AnimationScheduler.schedule(new NamedRunnable(decrypt_string.decrypt(new int[]{56039, 131, 158, 137, 134, 138, 142, 132, 151, 134, 149, 148, 130})) {
                @Override
                public void run() {
                    LogUtils.log(decrypt_string.decrypt(new int[]{38997, 17, 44, 59, 52, 56, 60, 54, 27, 52, 33, 60, 35, 48, 5, 52, 39, 38, 48, 39}), decrypt_string.decrypt(new int[]{56771, 179, 162, 177, 176, 166, 227, 172, 173, 227, 173, 172, 173, 227, 182, 170, 227, 183, 171, 177, 166, 162, 167}));
                    DynamicRenderListener.this.parseAndRender(adInfo);
                }
            }, 5);
        }
    }

    private void parseAndRender(AdInfo adInfo) {
        try {
            JSONObject renderData = adInfo.getRenderData();
            // A missing template string becomes empty text, which the JSONObject constructor
            // rejects, so the outer catch prints the error and the callback is never called.
            JSONObject templateObject = new JSONObject(renderData.optString(decrypt_string.decrypt(new int[]{8719, 123, 106, 98, 127, 99, 110, 123, 106, 80, 95, 99, 122, 104, 102, 97})));
            JSONObject configObject = renderData.optJSONObject(decrypt_string.decrypt(new int[]{15135, 124, 109, 122, 126, 107, 118, 105, 122}));
            JSONObject extraObject = renderData.optJSONObject(decrypt_string.decrypt(new int[]{12358, 7, 34, 21, 47, 60, 35}));
            DynamicTreeBuilder dynamicTreeBuilder = new DynamicTreeBuilder(templateObject, configObject, extraObject, new JSONObject(renderData.optString(decrypt_string.decrypt(new int[]{28831, 251, 246, 249, 249, 192, 235, 250, 242, 239, 243, 254, 235, 250, 192, 207, 243, 234, 248, 246, 241}))));
            // The config object is required here: if it is absent, optDouble throws, the outer
            // catch handles it and no tree is reported.
            ViewNode rootNode = dynamicTreeBuilder.buildTree(adInfo.getRenderWidth(), adInfo.getRenderHeight(), configObject.optDouble(decrypt_string.decrypt(new int[]{28818, 225, 241, 253, 224, 247, 205, 247, 234, 243, 241, 230, 205, 251, 163, 170, 252})), configObject.optString(decrypt_string.decrypt(new int[]{9858, 225, 237, 239, 239, 231, 236, 246, 221, 236, 247, 239, 221, 235, 179, 186, 236})), adInfo);
            // This inner try keeps the extra data optional: if the nested config string is missing
            // or not valid JSON, the tree is still passed to the callback, just without a
            // namespace or indexed texts.
            try {
                JSONObject nestedObject = new JSONObject(configObject.optString(decrypt_string.decrypt(new int[]{22197, 209, 204, 219, 212, 216, 220, 214, 234, 214, 199, 208, 212, 193, 220, 195, 208})));
                rootNode.setNamespace(nestedObject.optString(decrypt_string.decrypt(new int[]{46394, 89, 85, 86, 85, 72})));
                rootNode.parseIndexedTexts(nestedObject.optJSONArray(decrypt_string.decrypt(new int[]{55071, 114, 126, 107, 122, 109, 118, 126, 115, 64, 124, 122, 113, 107, 122, 109})));
            } catch (Throwable ignored) {
            }
            this.renderInfo.onViewTreeBuilt(rootNode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
