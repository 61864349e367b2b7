/*
 * Holds two integer switches that default to 1, reports each as on only when it equals exactly 1,
 * and serialises both into a new JSONObject. The setters accept any int. toJson logs and returns
 * early if the first put fails, so the result then lacks both values.
 */
package com.bytedance.sdk.openadsdk.core.settings2;

import com.bytedance.sdk.component.utils.LogUtils;
import com.common.decrypt_string;

import org.json.JSONObject;

/**
 * 开关状态封装类
 */
public class ToggleState {
    int firstSwitch = 1;//第一个开关，默认是开
    int secondSwitch = 1;//第二个开关，默认是开

    /**
     * Any value other than 1, such as 0 or 2, makes isFirstSwitch false.
     */
    public void setFirstSwitch(int firstSwitch) {
        this.firstSwitch = firstSwitch;
    }

    public void setSecondSwitch(int secondSwitch) {
        this.secondSwitch = secondSwitch;
    }

    public boolean isFirstSwitch() {
        return firstSwitch == 1;
    }

    public boolean isSecondSwitch() {
        return secondSwitch == 1;
    }

    public JSONObject toJson() {
        JSONObject objConfig = new JSONObject();
        try {
            objConfig.put(decrypt_string.decrypt(new int[]{64449, 160, 169}), firstSwitch);
        } catch (Exception e) {
            LogUtils.log(e.toString());
            // Returns early, so the second switch is also missing from the result.
            return objConfig;
        }
        try {
            objConfig.put(decrypt_string.decrypt(new int[]{63850, 11, 7}), secondSwitch);
        } catch (Exception e) {
            // A failure here still returns the object with the first switch already stored.
            LogUtils.log(e.toString());
        }
        return objConfig;
    }
}
