package com.qq.e.comm.plugin.config.strategy;

/** The strategy value an ad's report carries. */
public interface StrategyProvider {

    String getStrategy();
}
