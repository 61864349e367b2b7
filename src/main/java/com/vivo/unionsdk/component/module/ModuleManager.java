/*
 * Holds one process-wide list of modules. Loaders add to it through register, and initModules
 * later calls init on each entry in insertion order. Registration order is the only ordering the
 * manager keeps, and it does not check for duplicates.
 */
package com.vivo.unionsdk.component.module;

import android.content.Context;

import com.common.decrypt_string;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.utils.LOG;

import java.util.ArrayList;
import java.util.List;

public class ModuleManager {
    /**
     * A plain ArrayList with no synchronisation, so a module registered twice is kept twice and is
     * initialised twice.
     */
    private List<Module> modules = new ArrayList<>();

    /**
     * The holder class is loaded, and the instance created, only on the first getInstance call;
     * the class-loading rules make that creation happen once.
     */
    private static class InstanceHolder {
        private static final ModuleManager instance = new ModuleManager();
    }

    public static ModuleManager getInstance() {
        return InstanceHolder.instance;
    }

    private ModuleManager() {
    }

    public void register(Module module) {
        this.modules.add(module);
    }

    /**
     * Returns the live list, so callers see later registrations and can change the manager's
     * contents.
     */
    public List<Module> getModules() {
        return this.modules;
    }

    public void initModules(Context context) {
        for (Module module : this.modules) {
            try {
                module.init(context);
            } catch (Throwable e) {
                LOG.e(decrypt_string.decrypt(new int[]{47616, 77, 111, 100, 117, 108, 101, 77, 97, 110, 97, 103, 101, 114}), decrypt_string.decrypt(new int[]{31564, 33, 35, 40, 57, 32, 41, 108, 37, 34, 37, 56, 108, 41, 62, 62, 35, 62}), e);
                StabilityReporter.getInstance().report(e, false);
            }
        }
    }
}
