/*
 * Wraps another ReportProvider and adds two fields to its AdInfo: a timeout read once from the
 * statistics config for the given id in the constructor, and the strategy string from a
 * DefaultStrategyProvider.
 */
package com.qq.e.comm.plugin.tracking;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.config.AdInfo;
import com.qq.e.comm.plugin.config.strategy.DefaultStrategyProvider;
import com.qq.e.comm.plugin.config.strategy.StrategyProvider;
import com.qq.e.comm.plugin.loader.PluginManager;

public class ParamReporter implements ReportProvider {

    private final ReportProvider target;
    private final int timeout;
    private StrategyProvider strategy;

    public ParamReporter(String id, ReportProvider target) {
        this.target = target;

        timeout = PluginManager.getInstance().getStatistics().getInt(decrypt_string.decrypt(new int[]{43373, 30, 6, 12, 30, 30, 30}), id, 0);

        initStrategy();
    }

    private void initStrategy() {
        strategy = new DefaultStrategyProvider();
    }

    @Override
    public AdInfo buildReport() {
        AdInfo result = target.buildReport();
        // A timeout of 0 or less is written as -999; a stored 3000 is written as "3000".
        result.timeout = String.valueOf(timeout <= 0 ? -999 : timeout);
        result.strategy = strategy.getStrategy();

        return result;
    }
}
