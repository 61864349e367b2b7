package com.bytedance.sdk.openadsdk.core.interact.click.chain;

import java.util.Map;

/** One link of the click chain (deep link, live room, landing page, download): true when it handled the click. */
public interface ClickChainHandler {
    boolean handle(Map<String, Object> map);
}
