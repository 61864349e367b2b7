package com.efs.sdk.base.core.dispatch;

import com.efs.sdk.base.core.model.LogDto;
import com.efs.sdk.base.http.HttpResponse;

/** Uploads one cached log; with deleteAfterSend its file goes once the upload succeeded. */
public interface LogSender {
    HttpResponse send(LogDto logDto, boolean deleteAfterSend);
}
