/*
 * Connects a Lottie animation view to an ad event pipeline, so that its text layers, clicks and
 * animation events feed into that pipeline. createView hands off to createLottieView, which gets
 * the base view from the superclass and installs three hooks on it: a text delegate, a click
 * listener and an animation listener. Both listeners build a TreeNode with a level and a JSON
 * payload and pass it to the inherited eventDispatcher, which may be null. When the dispatcher is
 * null, clicks are only logged and animation events are dropped. buildParamsJson pulls one nested
 * value out of an animation listener map, and playAnimation starts playback only while the view is
 * visible.
 */
package com.bytedance.adsdk.lottie.wrapper;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.bytedance.adsdk.lottie.LottieAnimationView;
import com.bytedance.adsdk.lottie.uy;
import com.bytedance.adsdk.ugeno.item.TreeNode;
import com.bytedance.adsdk.ugeno.expression.ExpressionResolver;
import com.common.decrypt_string;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LottieAdView extends LottieView {
    public LottieAdView(Context context) {
        super(context);
    }

    @Override
    public View createView() {
        // Returning createLottieView() means the delegate and listeners below are attached every
        // time the view is created.
        return createLottieView();
    }

    @Override
    public LottieAnimationView createLottieView() {

        LottieAnimationView animationView = super.createLottieView();

        // Each string the animation asks for is resolved against itemData as it stands when u is
        // called, so later changes to itemData affect later lookups.
        animationView.setTextDelegate(new uy(animationView) {
            @Override
            public String u(String text) {
                return ExpressionResolver.resolve(text, itemData);
            }
        });

        // Logs the clicked area, then sends a level-1 node whose JSON always holds a true flag.
        // The area key is added only for the two recognised areas, so any other area is sent with
        // the flag alone.
        animationView.setLottieClicklistener(new LottieAnimationView.f() {
            @Override
            public void u(String clickArea) {
                final String directArea = decrypt_string.decrypt(new int[]{57135, 76, 67, 70, 76, 68, 106, 89, 74, 65, 91});
                String logStr = decrypt_string.decrypt(new int[]{53065, 37, 38, 61, 61, 32, 44, 105, 37, 40, 48, 44, 59, 105, 42, 37, 32, 42, 34, 44, 45, 101, 105, 44, 37, 7, 40, 36, 44, 115, 105}) + clickArea;
                Log.d(decrypt_string.decrypt(new int[]{53033, 125, 100, 76, 4, 4, 4, 4, 4, 4, 4}), logStr);
                if (eventDispatcher != null) {
                    TreeNode treeNode = new TreeNode();
                    treeNode.setLevel(1);
                    treeNode.setConfig(LottieAdView.this);
                    try {
                        JSONObject jsonObject = new JSONObject();
                        String flagKey = decrypt_string.decrypt(new int[]{18592, 204, 207, 212, 212, 201, 197, 229, 214, 197, 206, 212});
                        jsonObject.put(flagKey, true);
                        String mappedArea = decrypt_string.decrypt(new int[]{5015, 212, 196, 221, 212, 219, 216, 196, 210});
                        // One area is reported under a different value, the other one as it is
                        if (TextUtils.equals(mappedArea, clickArea)) {
                            String mappedValue = decrypt_string.decrypt(new int[]{33344, 35, 44, 47, 51, 37});
                            jsonObject.put(decrypt_string.decrypt(new int[]{36944, 36, 41, 32, 53}), mappedValue);
                        } else if (TextUtils.equals(directArea, clickArea)) {
                            // This area is reported under its own name, unlike mappedArea, which
                            // is replaced by mappedValue.
                            jsonObject.put(decrypt_string.decrypt(new int[]{36944, 36, 41, 32, 53}), directArea);
                        }
                        treeNode.setJson(jsonObject);
                        eventDispatcher.handle(treeNode, LottieAdView.this, LottieAdView.this);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // The two callbacks, u and f, build the same payload: a true flag plus the buildParamsJson
        // result under a params key. In the node they differ only in level, 19 for u and 20 for f.
        animationView.setLottieAnimListener(new LottieAnimationView.u() {
            @Override
            public void u(Map<String, Object> listenerMap) {
                String paramsStr = decrypt_string.decrypt(new int[]{54623, 51, 48, 43, 43, 54, 58, 127, 47, 51, 62, 38, 127, 44, 43, 62, 45, 43, 115, 127, 50, 62, 47, 101, 127}) + listenerMap;
                Log.d(decrypt_string.decrypt(new int[]{45694, 42, 51, 27, 83, 83, 83, 83, 83, 83, 83}), paramsStr);
                TreeNode treeNode = new TreeNode();
                treeNode.setLevel(19);
                treeNode.setConfig(LottieAdView.this);
                try {
                    // A null result means the map had no nested map under the outer key, so
                    // nothing is dispatched for this event.
                    JSONObject params = buildParamsJson(listenerMap);
                    // Only events whose map yields params, with a dispatcher set, are dispatched; the rest are dropped.
                    if (params != null && eventDispatcher != null) {
                        JSONObject jsonObject = new JSONObject();
                        String flagKey = decrypt_string.decrypt(new int[]{12554, 102, 101, 126, 126, 99, 111, 79, 124, 111, 100, 126});
                        jsonObject.put(flagKey, true);
                        String paramsKey = decrypt_string.decrypt(new int[]{3867, 122, 117, 114, 118, 94, 109, 126, 117, 111});
                        jsonObject.put(paramsKey, params);
                        treeNode.setJson(jsonObject);
                        eventDispatcher.handle(treeNode, LottieAdView.this, LottieAdView.this);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void f(Map<String, Object> listenerMap) {
                String paramsStr = decrypt_string.decrypt(new int[]{24379, 87, 84, 79, 79, 82, 94, 27, 75, 87, 90, 66, 27, 94, 85, 95, 23, 27, 86, 90, 75, 1, 27}) + listenerMap;
                Log.d(decrypt_string.decrypt(new int[]{12512, 180, 173, 133, 205, 205, 205, 205, 205, 205, 205}), paramsStr);
                TreeNode treeNode = new TreeNode();
                // Level 20 here, against 19 in u, is the only difference between the nodes the two
                // callbacks send.
                treeNode.setLevel(20);
                treeNode.setConfig(LottieAdView.this);
                try {
                    JSONObject params = buildParamsJson(listenerMap);
                    if (params != null && eventDispatcher != null) {
                        JSONObject jsonObject = new JSONObject();
                        String flagKey = decrypt_string.decrypt(new int[]{32281, 117, 118, 109, 109, 112, 124, 92, 111, 124, 119, 109});
                        jsonObject.put(flagKey, true);
                        String paramsKey = decrypt_string.decrypt(new int[]{53449, 168, 167, 160, 164, 140, 191, 172, 167, 189});
                        jsonObject.put(paramsKey, params);
                        treeNode.setJson(jsonObject);
                        eventDispatcher.handle(treeNode, LottieAdView.this, LottieAdView.this);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        return animationView;
    }

    /**
     * Returns {outerKey: {innerKey: value}} when listenerMap holds a non-null Map under outerKey,
     * and null otherwise. For example, {outerKey -> {innerKey -> "x", other -> 1}} gives
     * {outerKey:{innerKey:"x"}}, and every other inner entry is dropped. If the inner map has no
     * innerKey, JSONObject.put with a null value stores nothing, so the result is {outerKey:{}}.
     */
    private JSONObject buildParamsJson(Map<String, Object> listenerMap) {
        String innerKey = decrypt_string.decrypt(new int[]{35193, 17, 29});
        String outerKey = decrypt_string.decrypt(new int[]{44558, 98, 97, 122, 122, 103, 107, 81, 108, 111, 109, 101});
        try {
            if (listenerMap != null && listenerMap.get(outerKey) != null) {
                Map nestedMap = (Map) listenerMap.get(outerKey);
                if (nestedMap != null) {
                    JSONObject inner = new JSONObject();
                    inner.put(innerKey, nestedMap.get(innerKey));

                    JSONObject result = new JSONObject();
                    result.put(outerKey, inner);
                    return result;
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }


    @Override
    protected void playAnimation() {
        // u() is called only when a view exists and is VISIBLE. An INVISIBLE or GONE view is left
        // untouched.
        if (view != null && ((LottieAnimationView) view).getVisibility() == View.VISIBLE) {
            ((LottieAnimationView) view).u();
        }
    }

}
