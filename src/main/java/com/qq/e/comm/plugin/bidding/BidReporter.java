/*
 * Collects the bid entries for a list of ad items on a shared thread pool and hands them, with a
 * type-to-item map, to a callback. Each entry starts from a token object that an adapter gives,
 * then gains the item's fields, the adapter's SDK version and one field copied from JSON held in
 * the item's image URL. Adapters are built by reflection from the class the item's description
 * names, and buildBidJson builds two per item: one for the token and one for the version. Adapter
 * failures are logged, so the entry has no token or gets a fallback version.
 */
package com.qq.e.comm.plugin.bidding;

import android.content.Context;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.qq.e.comm.plugin.adconfig.AdItem;
import com.qq.ads.comm.plugin.util.JsonBuilder;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.ThreadPools;
import com.qq.e.mediation.interfaces.IS2SAdapter;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 竞价参数收集逻辑
 */
public class BidReporter {

    /**
     * 在线程池中收集所有竞价广告源的参数，完成后回调
     */
    static void reportBidders(final List<AdItem> itemList, final BidCallback callback) {
        // The work is asynchronous: reportBidders returns at once, and the callback runs on a pool
        // thread, not the caller's.
        ThreadPools.sharedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                final Map<Integer, AdItem> map = new HashMap<Integer, AdItem>();
                // An empty or null list still fires the callback, with an empty array and empty
                // map, so callers always get exactly one callback.
                if (itemList == null || itemList.size() == 0) {
                    callback.onBidsCollected(new JSONArray(), map);
                    return;
                }
                JSONArray jsonArray = new JSONArray();
                for (AdItem item : itemList) {
                    // This changes the caller's own AdItem objects (reset, then level 2) before
                    // they are serialized, so the same objects later handed back through the map
                    // carry this state.
                    item.reset();
                    item.setLevel(2);
                    jsonArray.put(buildBidJson(item));
                    // The map is keyed by type while the array keeps every item: two items of type
                    // 5 give an array of length 2 but a map of size 1, holding the later item.
                    map.put(item.getType(), item);
                }
                callback.onBidsCollected(jsonArray, map);
            }
        });
    }

    /**
     * 获取SDK Version
     */
    private static String getSdkVersion(AdItem item) {
        try {
            IS2SAdapter adapter = createAdapter(item);
            // A new adapter instance is made for each call, separate from the one buildTokenJson
            // creates.
            return adapter.getSDKVersion();
        } catch (Exception e) {
            Logger2.logError(decrypt_string.decrypt(new int[]{32719, 141, 166, 171, 171, 170, 189, 155, 160, 164, 170, 161, 159, 189, 160, 185, 166, 171, 170, 189, 137, 174, 172, 187, 160, 189, 182}), decrypt_string.decrypt(new int[]{62158, 169, 171, 186, 143, 170, 160, 157, 138, 133, 152, 171, 188, 189, 167, 161, 160, 238, 171, 188, 188, 161, 188}), e);
        }
        // This decoded constant is returned whenever adapter creation or getSDKVersion throws,
        // because the catch takes any Exception.
        return decrypt_string.decrypt(new int[]{18562});
    }

    /**
     * 创建对应的adapter对象实例
     */
    private static IS2SAdapter createAdapter(AdItem item) throws ClassNotFoundException,
            NoSuchMethodException, IllegalAccessException, InvocationTargetException, InstantiationException {
        // The item's description must name a class that implements IS2SAdapter and has a (Context,
        // String, String, String) constructor; url, package name and image URL are passed in that
        // order, and a class that is not a subclass throws ClassCastException from asSubclass.
        return Class.forName(item.getDesc()).asSubclass(IS2SAdapter.class).getDeclaredConstructor(
                Context.class, String.class, String.class, String.class).newInstance(
                PluginManager.getInstance().getAppContext(), item.getUrl(), item.getPkgName(), item.getImgUrl());
    }

    /**
     * 构建竞价广告条目的数据
     */
    private static JSONObject buildBidJson(AdItem item) {
        // The token object is the base, so any later put with the same key overwrites the token
        // value.
        JsonBuilder jsonBuilder = new JsonBuilder(buildTokenJson(item));
        jsonBuilder.put(decrypt_string.decrypt(new int[]{37647, 110, 107, 97, 106, 123, 80, 102, 107}), item.getType())
                .put(decrypt_string.decrypt(new int[]{8604, 253, 236, 236, 195, 245, 248}), item.getUrl())
                .put(decrypt_string.decrypt(new int[]{48685, 93, 65, 76, 78, 72, 64, 72, 67, 89, 114, 68, 73}), item.getPkgName())
                .put(decrypt_string.decrypt(new int[]{48050, 211, 214, 220, 193, 214, 217, 237, 196, 215, 192, 193, 219, 221, 220}), getSdkVersion(item));
        // The image URL field is read as JSON text, and only one decoded key is copied from it;
        // optString still writes the key, with its default, when it is absent.
        JSONObject temp = new JsonBuilder(item.getImgUrl()).getJson();
        String key = decrypt_string.decrypt(new int[]{5438, 95, 75, 93, 74, 87, 81, 80, 97, 84, 77, 81, 80});
        jsonBuilder.put(key, temp.optString(key));
        return jsonBuilder.getJson();
    }

    /**
     * 构建token参数
     */
    private static JSONObject buildTokenJson(AdItem item) {
        JSONObject jsonObject = new JSONObject();
        String key = decrypt_string.decrypt(new int[]{10192, 164, 191, 187, 181, 190});
        try {
            IS2SAdapter adapter = createAdapter(item);
            // If creation or getBidderToken throws, the returned object stays empty and the bid
            // entry has no token key.
            jsonObject.put(key, adapter.getBidderToken(PluginManager.getInstance().getAppContext()));
        } catch (Exception e) {
            Logger2.logError(decrypt_string.decrypt(new int[]{38931, 81, 122, 119, 119, 118, 97, 71, 124, 120, 118, 125, 67, 97, 124, 101, 122, 119, 118, 97, 85, 114, 112, 103, 124, 97, 106}), decrypt_string.decrypt(new int[]{41472, 103, 101, 116, 84, 111, 107, 101, 110, 32, 101, 114, 114, 111, 114}), e);
        }
        return jsonObject;
    }

    /**
     * Receives the entries in list order, plus the type-to-item map built in the same loop.
     */
    public interface BidCallback {
        void onBidsCollected(JSONArray array, Map<Integer, AdItem> itemMap);
    }
}
