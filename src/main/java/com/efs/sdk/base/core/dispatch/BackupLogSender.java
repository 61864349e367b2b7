/*
 * Uploads one log record to the upload URL taken from the remote configuration and returns the
 * HTTP result. send copies the record's metadata into a new RequestContext and picks byte or file
 * transfer from the record's body type. It deletes the record's file only when the upload
 * succeeded and the caller asked for deletion.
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

public final class BackupLogSender implements LogSender {
    @Override
    public final HttpResponse send(LogDto logDto, boolean deleteAfterSend) {
        // A fresh context per call, so metadata from one record never carries over to the next
        // send.
        RequestContext requestContext = RequestContext.create();
        requestContext.cp = logDto.getCp();
        requestContext.de = logDto.getDe();
        requestContext.type = logDto.getLogProtocol();
        requestContext.logType = logDto.getLogType();
        requestContext.bodySize = logDto.getBodySize();
        String url = RemoteConfigManager.getInstance().getUploadUrl(false);
        Log.i(decrypt_string.decrypt(new int[]{46886, 67, 64, 85, 8, 106, 73, 65, 117, 67, 72, 66, 103, 69, 82, 79, 73, 72, 8, 101, 73, 66, 67, 74, 73, 65}), decrypt_string.decrypt(new int[]{45354, 89, 79, 68, 78, 10, 78, 75, 94, 75, 10, 95, 88, 70, 10, 67, 89, 10}) + String.valueOf(url));
        HttpResponse httpResponse;
        // Body type 0 sends the in-memory bytes and 1 sends the record's file; the record's
        // flow-limit flag is passed on unchanged to either call.
        if (logDto.getLogBodyType() == 0) {
            httpResponse = RequestSender.getInstance().sendBytes(url, requestContext, logDto.getData(), logDto.isLimitByFlow());
        } else {
            if (1 == logDto.getLogBodyType()) {
                httpResponse = RequestSender.getInstance().sendFile(url, requestContext, logDto.getFile(), logDto.isLimitByFlow());
            } else {
                // Any other body type makes no request and returns a newly constructed response.
                httpResponse = new HttpResponse();
            }
        }
        // Both conditions must hold, so a failed upload leaves the file in place; the file getter
        // is used even when the bytes were sent.
        if (httpResponse.succ && deleteAfterSend) {
            FileUtil.delete(logDto.getFile());
        }
        return httpResponse;
    }
}
