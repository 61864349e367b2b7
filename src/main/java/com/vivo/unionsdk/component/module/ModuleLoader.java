/*
 * Instantiates module classes named in a string map, registers each with the shared ModuleManager,
 * then has the manager initialise every registered module. Only entries whose key starts with a
 * fixed encoded prefix and whose value is non-empty are used. A class that fails to load,
 * construct or cast is logged and reported, and the loop moves on to the next entry.
 */
package com.vivo.unionsdk.component.module;

import android.content.Context;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.utils.LOG;

import java.util.Map;

public class ModuleLoader {

    public static void loadModules(Context context, Map<String, String> metaData) {
        for (String key : metaData.keySet()) {
            if (!TextUtils.isEmpty(key) && key.startsWith(decrypt_string.decrypt(new int[]{7968, 115, 100, 107, 127, 109, 111, 100, 117, 108, 101, 127}))) {
                String name = metaData.get(key);
                if (!TextUtils.isEmpty(name)) {
                    Module module;
                    try {
                        // Needs a public no-argument constructor; a class that is not a Module
                        // throws ClassCastException here, which the catch treats like any other
                        // load failure, so nothing is registered for that entry.
                        module = (Module) Class.forName(name).newInstance();
                        ModuleManager.getInstance().register(module);
                    } catch (Exception e) {
                        String str = decrypt_string.decrypt(new int[]{61332, 249, 251, 240, 225, 248, 241, 180, 179}) + name + decrypt_string.decrypt(new int[]{61748, 19, 20, 93, 90, 93, 64, 20, 81, 70, 70, 91, 70});
                        LOG.e(decrypt_string.decrypt(new int[]{60557, 192, 226, 233, 248, 225, 232, 193, 226, 236, 233, 232, 255}), str, e);
                        StabilityReporter.getInstance().report(e, false);
                    }
                }
            }
        }
        // Runs once, after the whole map is scanned, so init is called on every module in the
        // manager's list, including any registered before this call.
        ModuleManager.getInstance().initModules(context);
    }
}
