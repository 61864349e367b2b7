package com.efs.sdk.base.core.stats;

import com.efs.sdk.base.core.config.remote.RemoteConfigManager;
import com.efs.sdk.base.core.dispatch.LogSender;
import com.efs.sdk.base.core.model.LogDto;
import com.efs.sdk.base.core.util.FileUtil;
import com.efs.sdk.base.http.HttpEnv;
import com.efs.sdk.base.http.HttpResponse;

/**
 * Sender of the SDK's own stat logs, which skip the flow limit: the file is posted as it is to the
 * backup upload address, without the signed request of the other senders.
 */
public final class AltLogSender implements LogSender {
    @Override
    public HttpResponse send(LogDto logDto, boolean deleteAfterSend) {
        String url = RemoteConfigManager.getInstance().getUploadUrl(true);
        HttpResponse response = HttpEnv.getInstance().getHttpUtil().post(url, null, logDto.getFile());
        if (response.succ && deleteAfterSend) {
            FileUtil.delete(logDto.getFile());
        }
        return response;
    }
}
