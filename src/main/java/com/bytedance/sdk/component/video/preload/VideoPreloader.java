/*
 * Queues a video preload task with the preloader engine and forwards its per-item callbacks to a
 * Loader.Listener. start derives the byte count to preload from the config, checks the engine's
 * cache info to see whether that much is already cached, and records the result as the config's
 * retry count. It then builds a URL item with a callback and hands it to the engine. Static
 * counters track tasks submitted and callbacks received for keys 2, 3 and 5 across all instances,
 * and every callback is logged with these totals.
 */
package com.bytedance.sdk.component.video.preload;

import android.content.Context;

import com.bykv.vk.component.ttvideo.DataLoaderHelper;
import com.bykv.vk.component.ttvideo.IPreLoaderItemCallBackListener;
import com.bykv.vk.component.ttvideo.PreLoaderItemCallBackInfo;
import com.bykv.vk.component.ttvideo.PreloaderURLItem;
import com.bykv.vk.component.ttvideo.TTVideoEngine;
import com.bykv.vk.openvk.component.video.api.model.VideoConfig;
import com.bykv.vk.openvk.component.video.api.loader.Loader;
import com.bytedance.sdk.component.utils.LogUtils;
import com.common.decrypt_string;

/**
 * 创建预加载视频的任务
 */
public class VideoPreloader implements Loader {

	/**
	 * Shared across all instances; it serializes every callback body and each taskCount increment,
	 * so the counters are updated under one monitor.
	 */
	private static Object LOCK = new Object();
	// 任务投递的数量
	public static volatile int taskCount = 0;
	// ttpreloder库回调2的数量
	public static volatile int keyTwoCount = 0;
	// ttpreloder库回调3的数量
	public static volatile int keyThreeCount = 0;
	// ttpreloder库回调5的数量
	public static volatile int keyFiveCount = 0;

	@Override
	public void start(Context context, final VideoConfig config, final Loader.Listener listener) {
	// Starts from the configured buffer size. Integer.MAX_VALUE is used below as the marker for
	// preloading the whole video.
	long size = config.getBufferSize();
		// 当cacheable == true ，则全部预加载
		if (config.isCacheable()) {
			size = Integer.MAX_VALUE;
		}

		// A positive preload size overrides the cacheable choice. With a content length of
		// 1,000,000, a preload size of 300,000 gives size = 300,000 even when cacheable, while
		// 2,000,000 gives Integer.MAX_VALUE; zero or a negative value leaves the earlier size.
		int preloadSize = config.getJsonIntFirst();
		// 指定的预加载大小不小于视频长度的时候全部预加载
		if (preloadSize > 0 && preloadSize >= config.getResolvedContentLength()) {
			size = Integer.MAX_VALUE;
		} else if (preloadSize > 0) {
			size = preloadSize;
		}
		// 缓存已满足预加载大小时为1
		int retryCount = 0;

		// Cache state is looked up by both the cache key and the URL; a null result leaves
		// retryCount at 0.
		DataLoaderHelper.DataLoaderCacheInfo ttInfo = TTVideoEngine.getCacheInfoByFilePath(config.getCacheKey(), config.getVideoUrl());

		LogUtils.debug(decrypt_string.decrypt(new int[]{34593, 117, 117, 119, 72, 69, 68, 78, 113, 83, 68, 77, 78, 64, 69, 104, 76, 81}),
				decrypt_string.decrypt(new int[]{62851, 215, 215, 206, 230, 231, 234, 226, 211, 239, 226, 250, 230, 241, 163, 230, 251, 230, 224, 213, 234, 231, 230, 236, 211, 241, 230, 239, 236, 226, 231, 185, 163, 240, 236, 246, 241, 224, 230, 215, 250, 243, 230, 163, 190, 163}),
				0, decrypt_string.decrypt(new int[]{43078, 102, 54, 52, 35, 42, 41, 39, 34, 21, 47, 60, 35, 102, 123, 102}),
				size);

		if (ttInfo != null) {
			boolean isPreload = false;
			if (size == Integer.MAX_VALUE) {
				// A full preload counts as satisfied when the bytes cached from the start reach
				// either the resolved content length or the engine's media size, whichever is
				// reached first.
				if (ttInfo.mCacheSizeFromZero >= config.getResolvedContentLength() || ttInfo.mCacheSizeFromZero >= ttInfo.mMediaSize) {
					isPreload = true;
				}
			} else {
				// For a partial preload, the bytes cached from offset zero must reach the
				// requested size.
				isPreload = ttInfo.mCacheSizeFromZero >= size;
			}

			if (isPreload) {
				retryCount++;
			}

			LogUtils.debug(decrypt_string.decrypt(new int[]{9344, 212, 212, 214, 233, 228, 229, 239, 208, 242, 229, 236, 239, 225, 228, 201, 237, 240}),
					decrypt_string.decrypt(new int[]{59042, 246, 246, 239, 199, 198, 203, 195, 242, 206, 195, 219, 199, 208, 130, 199, 218, 199, 193, 244, 203, 198, 199, 205, 242, 208, 199, 206, 205, 195, 198, 152, 130, 193, 195, 193, 202, 199, 235, 204, 196, 205, 140, 207, 225, 195, 193, 202, 199, 241, 203, 216, 199, 228, 208, 205, 207, 248, 199, 208, 205, 130, 159, 130}),
					ttInfo.mCacheSizeFromZero, decrypt_string.decrypt(new int[]{8986, 58, 121, 123, 121, 114, 127, 83, 116, 124, 117, 52, 119, 87, 127, 126, 115, 123, 73, 115, 96, 127, 58, 39, 58}),
					ttInfo.mMediaSize, decrypt_string.decrypt(new int[]{19788, 108, 63, 35, 57, 62, 47, 41, 24, 53, 60, 41, 108, 113, 108}),
					retryCount);
		}

		// The value is 1 only when the cache already covers the target size, and 0 otherwise,
		// including when no cache info was found.
		config.setRetryCount(retryCount);

		// The item carries the cache key, the computed size, a single MIME type and the URL, so a
		// full preload asks for Integer.MAX_VALUE bytes.
		PreloaderURLItem startItem = new PreloaderURLItem(config.getCacheKey(), null,
				size, new String[]{config.getMimeType()},
				config.getVideoUrl());

		startItem.setCallBackListener(new IPreLoaderItemCallBackListener() {
			@Override
			public void preloadItemInfo(PreLoaderItemCallBackInfo pLoaderItemCallBackInfo) {
				synchronized (LOCK) {

					// 添加具体的回调
					if (pLoaderItemCallBackInfo != null) {
						int key = pLoaderItemCallBackInfo.getKey();

						LogUtils.debug(decrypt_string.decrypt(new int[]{40310, 34, 34, 32, 31, 18, 19, 25, 38, 4, 19, 26, 25, 23, 18, 63, 27, 6}),
								decrypt_string.decrypt(new int[]{21245, 169, 169, 176, 152, 153, 148, 156, 173, 145, 156, 132, 152, 143, 221, 152, 133, 152, 158, 171, 148, 153, 152, 146, 173, 143, 152, 145, 146, 156, 153, 199, 221, 158, 156, 145, 145, 159, 156, 158, 150, 221, 150, 152, 132, 221, 192}),
								key, decrypt_string.decrypt(new int[]{10135, 183, 183, 241, 254, 251, 242, 223, 246, 228, 255, 183, 170}),
								config.getCacheKey());

						// Keys other than 2, 3 and 5 are only logged; they reach neither the
						// listener nor any counter.
						switch (key) {
							case 2:
								if (listener != null) {
									// Key 2 is passed to the listener as a status code, and key 5
									// below as a progress value.
									listener.onStatus(config, pLoaderItemCallBackInfo.getKey());
								}
								keyTwoCount++;
								break;
							case 3:
								if (listener != null) {
									// Key 3 is reported as an error with a fixed message string.
									listener.onError(config, pLoaderItemCallBackInfo.getKey(),
											decrypt_string.decrypt(new int[]{48542, 251, 236, 236, 241, 236}));
								}
								keyThreeCount++;
								break;
							case 5:
								if (listener != null) {
									listener.onProgress(config, pLoaderItemCallBackInfo.getKey());
								}
								keyFiveCount++;
								break;
						}

						LogUtils.debug(decrypt_string.decrypt(new int[]{59323, 239, 239, 237, 210, 223, 222, 212, 235, 201, 222, 215, 212, 218, 223, 242, 214, 203}),
								decrypt_string.decrypt(new int[]{31799, 71, 69, 82, 91, 88, 86, 83, 126, 67, 82, 90, 126, 89, 81, 88, 13, 23, 23, 71, 69, 82, 99, 94, 90, 82, 23, 10, 23}),
								taskCount, decrypt_string.decrypt(new int[]{50732, 12, 12, 79, 77, 64, 64, 78, 77, 79, 71, 12, 17}),
								keyTwoCount + keyThreeCount + keyFiveCount,
								decrypt_string.decrypt(new int[]{59472, 112, 112, 51, 49, 60, 60, 50, 49, 51, 59, 98, 112, 109}),
								keyTwoCount,
								decrypt_string.decrypt(new int[]{9818, 122, 122, 57, 59, 54, 54, 56, 59, 57, 49, 105, 103}), keyThreeCount,
								decrypt_string.decrypt(new int[]{64588, 108, 108, 47, 45, 32, 32, 46, 45, 47, 39, 121, 108, 113}), keyFiveCount);
					}
				}
			}
		});

		LogUtils.debug(decrypt_string.decrypt(new int[]{13846, 66, 66, 64, 127, 114, 115, 121, 70, 100, 115, 122, 121, 119, 114, 95, 123, 102}),
				decrypt_string.decrypt(new int[]{4250, 206, 206, 215, 255, 254, 243, 251, 202, 246, 251, 227, 255, 232, 186, 255, 226, 255, 249, 204, 243, 254, 255, 245, 202, 232, 255, 246, 245, 251, 254, 186, 233, 238, 251, 232, 238, 160, 186, 252, 243, 246, 255, 212, 251, 247, 255, 186, 167, 186}),
				config.getCacheKey(), decrypt_string.decrypt(new int[]{15175, 103, 50, 53, 43, 103, 122}),
				config.getMimeType(), decrypt_string.decrypt(new int[]{57700, 68, 13, 23, 44, 86, 82, 81, 89}),
				config.useSecondaryInfo(), decrypt_string.decrypt(new int[]{43659, 171, 251, 249, 238, 248, 226, 241, 238, 182}),
				config.getBufferSize(), decrypt_string.decrypt(new int[]{50034, 82, 2, 19, 6, 26, 79}), config.getVideoUrl());

		// The task is counted before it is handed to the engine, so any callback log already
		// includes it in taskCount.
		synchronized (LOCK) {
			taskCount++;
		}
		// The callback must be attached before this call, or the engine would hold an item with no
		// listener.
		TTVideoEngine.addTask(startItem);


		LogUtils.debug(decrypt_string.decrypt(new int[]{299, 127, 127, 125, 66, 79, 78, 68, 123, 89, 78, 71, 68, 74, 79, 98, 70, 91}),
				decrypt_string.decrypt(new int[]{14947, 55, 55, 46, 6, 7, 10, 2, 51, 15, 2, 26, 6, 17, 67, 6, 27, 6, 0, 53, 10, 7, 6, 12, 51, 17, 6, 15, 12, 2, 7, 67, 6, 13, 7, 89, 67, 5, 10, 15, 6, 45, 2, 14, 6, 67, 94, 67}),
				config.getCacheKey());
	}
}
