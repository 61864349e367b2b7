/*
 * Decides what to do with raw image bytes, from a cache or from the network, based on the
 * request's resize mode and checks on the byte content. Mode 2 needs a bitmap: encoded bytes are
 * decoded; other bytes are refetched if they came without a response, or reported as an error if
 * they came with one. Mode 3 always delivers the bytes unchanged. Other modes deliver animated or
 * unencoded bytes directly and decode the rest.
 */
package com.bytedance.sdk.component.ci.pipeline;

import com.bytedance.sdk.component.image.HttpResponse;
import com.bytedance.sdk.component.image.core.ImageRequest;
import com.bytedance.sdk.component.image.core.util.ImageDataChecker;
import com.common.decrypt_string;

/**
 * 响应数据处理器
 * 根据裁剪模式和图片类型决定后续处理方式
 */
public class ResponseDataHandler implements ImageTask {

    private byte[] data;
    /**
     * Null when the bytes came from a cache stage. It is passed on so later stages can tell cache
     * data from a network response and read the response headers.
     */
    private HttpResponse config;

    public ResponseDataHandler(byte[] data, HttpResponse config) {
        this.data = data;
        this.config = config;
    }

    @Override
    public void process(ImageRequest request) {
        final int resizeMode = request.getResizeMode();
        PipelineStage imageTask = null;
        // Data must be non-null here; its length is stored as the request's retry count.
        request.setRetryCount(data.length);
        switch (resizeMode) {
            case 2:
                if (ImageDataChecker.isEncoded(data)) {
                    imageTask = new ByteArrayDecodeHandler(data, config);
                } else if (config == null) {
                    imageTask = new NetworkRequestHandler();
                } else {
                    imageTask = new ErrorHandler(
                            1001,
                            decrypt_string.decrypt(new int[]{26167, 89, 88, 67, 23, 94, 90, 86, 80, 82, 23, 81, 88,
                                    69, 90, 86, 67}),
                            null
                    );
                }
                break;
            // The animated check only sets the delivery stage's last flag; the bytes are delivered
            // either way.
            case 3: {
                imageTask = new ResultDeliverHandler<>(data,
                        data,
                        config, ImageDataChecker.isAnimated(data));
            }
            break;
            default: {
                // Animated data skips decoding, so the listener receives all the bytes, and true
                // is passed as the delivery's last flag.
                final boolean animated = ImageDataChecker.isAnimated(data);
                if (animated) {
                    imageTask = new ResultDeliverHandler<>(data,
                            data,
                            config, animated);
                } else {
                    if (ImageDataChecker.isEncoded(data)) {
                        imageTask = new ByteArrayDecodeHandler(data, config);
                    } else {
                        imageTask = new ResultDeliverHandler<>(data,
                                data,
                                config, animated);
                    }
                }


            }

        }
        request.addTask(imageTask);
    }

    @Override
    public String getStageName() {
        return decrypt_string.decrypt(new int[]{53679, 198, 194, 206, 200, 202, 240, 219, 214, 223, 202});
    }
}
