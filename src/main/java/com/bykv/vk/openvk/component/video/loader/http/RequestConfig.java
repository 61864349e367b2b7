package com.bykv.vk.openvk.component.video.loader.http;

import java.util.Map;

/**
 * One video request: URL, method (0 GET, 4 HEAD), headers and the alternative paths to try.
 */
public class RequestConfig {
    public String url;
    public int method;
    public Map<String, String> headers;
    public String primaryPath;
    public String fallbackPath;
}
