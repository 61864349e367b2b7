package com.bytedance.report.params;

import com.bytedance.filecache.config.EventParams;
import com.bytedance.monitor.core.StrategyType;

/**
 * Adjusts a report by the strategy configured for its type. The monitor core that downloads the
 * strategies is not part of this project, so no type has one and reports pass unchanged.
 */
public class StrategyManager {
    private static final StrategyManager INSTANCE = new StrategyManager();

    public static StrategyManager getInstance() {
        return INSTANCE;
    }

    public EventParams applyStrategy(StrategyType type, EventParams params) {
        return params;
    }
}
