/*
 * Layers an in-memory map over AccountManager's persistent string storage. put writes to both only
 * when the value changes, and saveAll wraps a batch of puts in beginEdit and commitEdit. getString
 * checks the map first and then persistent storage. Each instance has its own map, so a new
 * instance reads only from persistent storage until it is written.
 */
package com.vivo.unionsdk.cache;

import android.content.Context;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.unionsdk.AccountManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ConfigStore {

    private Context context;
    private Map<String, String> values = new HashMap<>();

    public ConfigStore(Context context) {
        this.context = context;
    }

    /**
     * A null map is ignored and no edit is begun.
     */
    public void saveAll(Map<String, String> map) {
        if (map != null) {
            AccountManager.getInstance(context).beginEdit();
            Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                put(entry.getKey(), entry.getValue());
            }
            AccountManager.getInstance(context).commitEdit();
        }
    }

    /**
     * 把SDK配置数据存到 shared Perference
     */
    public void put(String key, String value) {
        // Empty keys are dropped and unchanged values skip the write; a null value for an absent
        // key equals the missing entry and is skipped as well.
        if (!TextUtils.isEmpty(key) && !TextUtils.equals(value, values.get(key))) {
            values.put(key, value);

            AccountManager.getInstance(context).putString(key, value);
        }
    }

    public String getString(String key, String def){
        if (TextUtils.isEmpty(key)) {
            return decrypt_string.decrypt(new int[]{44885});
        }

        String result = values.get(key);
        // A missing or empty cached value both fall through to persistent storage, which supplies
        // def when it has nothing.
        if (TextUtils.isEmpty(result)) {
            result = AccountManager.getInstance(context).getString(key, def);
        }

        return result;
    }
}
