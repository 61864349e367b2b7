/*
 * Uploads one log record to the upload URL taken from the remote configuration and returns the
 * HTTP result. send fills a new RequestContext from the record's metadata and sends either its
 * byte array or its file, depending on the body type. It deletes the record's file only when the
 * upload succeeded and the caller asked for deletion.
 */
package com.efs.sdk.base.core.dispatch;

import com.common.decrypt_string;
import com.efs.sdk.base.core.config.remote.RemoteConfigManager;
import com.efs.sdk.base.core.model.LogDto;
import com.efs.sdk.base.core.transport.RequestContext;
import com.efs.sdk.base.core.transport.RequestSender;
import com.efs.sdk.base.core.util.FileUtil;
import com.efs.sdk.base.core.util.Log;
import com.efs.sdk.base.http.HttpResponse;

/**
 * @brief 上传日志给远端服务器的发送器，包含数据和文件类型
 */
public final class RemoteLogSender implements LogSender {

    @Override
    public final HttpResponse send(LogDto logDto, boolean deleteAfterSend) {
        // A new context is built per call, so no metadata is shared between records.
        RequestContext requestContext = RequestContext.create();
        requestContext.cp = logDto.getCp();
        requestContext.de = logDto.getDe();
        requestContext.type = logDto.getLogProtocol();
        requestContext.logType = logDto.getLogType();
        requestContext.bodySize = logDto.getBodySize();

        String url = RemoteConfigManager.getInstance().getUploadUrl(false);
        Log.i(decrypt_string.decrypt(new int[]{44040, 109, 110, 123, 38, 68, 103, 111, 91, 109, 102, 108, 73, 107, 124, 97, 103, 102}), decrypt_string.decrypt(new int[]{8070, 245, 227, 232, 226, 166, 226, 231, 242, 231, 166, 243, 244, 234, 166, 239, 245, 166}) + String.valueOf(url));
        HttpResponse httpResponse;
        // Body type 0 uploads the in-memory data and 1 uploads the file; the record's flow-limit
        // flag is passed to both calls unchanged.
        if (logDto.getLogBodyType() == 0) {
            httpResponse = RequestSender.getInstance().sendBytes(url, requestContext, logDto.getData(), logDto.isLimitByFlow());
        } else {
            if (1 == logDto.getLogBodyType()) {
                httpResponse = RequestSender.getInstance().sendFile(url, requestContext, logDto.getFile(), logDto.isLimitByFlow());
            } else {
                // An unknown body type sends nothing and returns a newly constructed response.
                httpResponse = new HttpResponse();
            }
        }

        // The file is kept whenever the upload fails or the caller passed false; the file getter
        // is used even for a byte upload.
        if (httpResponse.succ && deleteAfterSend) {
            FileUtil.delete(logDto.getFile());
        }

        return httpResponse;
    }
}
