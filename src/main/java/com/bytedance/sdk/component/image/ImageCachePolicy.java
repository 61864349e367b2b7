package com.bytedance.sdk.component.image;

/**
 * The cache policy a request carries (ImageRequest.getCachePolicy/setCachePolicy); the pipeline
 * reads none of it.
 */
public interface ImageCachePolicy {
}
