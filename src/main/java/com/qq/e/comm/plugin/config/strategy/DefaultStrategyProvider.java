package com.qq.e.comm.plugin.config.strategy;

/** No strategy configured: the report's "not known" value, -999. */
public class DefaultStrategyProvider implements StrategyProvider {

    @Override
    public String getStrategy() {
        return String.valueOf(-999);
    }
}
