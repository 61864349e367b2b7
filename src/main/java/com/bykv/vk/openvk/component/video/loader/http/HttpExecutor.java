package com.bykv.vk.openvk.component.video.loader.http;

import java.io.IOException;

/**
 * Runs one video request; null when it could not be made.
 */
public interface HttpExecutor {
    AbstractResponse execute(RequestConfig request) throws IOException;
}
