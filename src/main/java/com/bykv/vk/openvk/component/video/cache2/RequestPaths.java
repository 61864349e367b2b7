package com.bykv.vk.openvk.component.video.cache2;

import java.util.List;

/**
 * Alternative request paths a download may take, by attempt order.
 */
public class RequestPaths {
    private final List<String> paths;

    public RequestPaths(List<String> paths) {
        this.paths = paths;
    }

    /**
     * The path for the given attempt, cycling through the list.
     */
    public String getPath(int order) {
        return paths.isEmpty() ? null : paths.get(order % paths.size());
    }
}
