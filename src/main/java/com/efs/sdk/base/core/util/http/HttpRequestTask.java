/*
 * Describes one HTTP request as plain public fields. When run as a Task, it sends the request
 * through the shared HttpUtil from HttpEnv, chosen by comparing method with two decrypted names.
 */
package com.efs.sdk.base.core.util.http;

import com.common.decrypt_string;
import com.efs.sdk.base.core.util.Log;
import com.efs.sdk.base.core.util.concurrent.Task;
import com.efs.sdk.base.http.HttpEnv;

import java.io.File;
import java.util.Map;

public final class HttpRequestTask implements Task {
    public String url;
    public Map<String, String> params;
    public byte[] body;
    public File file;
    public Map<String, String> headers;
    public String method;
    /**
     * Only matters when the second method branch has a non-empty body; it then picks postAsFile
     * over post.
     */
    public boolean asFile = false;

    @Override
    public final Object execute() {
        // method must be set before execute, because equals is called on it and a null method
        // throws here.
        if (method.equals(decrypt_string.decrypt(new int[]{44007, 128, 130, 147}))) {
            return HttpEnv.getInstance().getHttpUtil().get(url, params);
        }
        if (method.equals(decrypt_string.decrypt(new int[]{56123, 75, 84, 72, 79}))) {
            // A body with data takes priority over file. With a null or zero-length body, the file
            // is posted instead, even when asFile is true.
            if (body != null && body.length > 0) {
                if (asFile)
                    return HttpEnv.getInstance().getHttpUtil().postAsFile(url, params, body);
                else
                    return HttpEnv.getInstance().getHttpUtil().post(url, params, body);
            } else {
                return HttpEnv.getInstance().getHttpUtil().post(url, params, file);
            }
        }
        // Any other method is logged with its value and produces no request.
        Log.e(
                decrypt_string.decrypt(new int[]{137, 236, 239, 250, 167, 252, 253, 224, 229, 167, 225, 253, 253, 249}),
                (new StringBuilder(decrypt_string.decrypt(new int[]{28363, 185, 174, 186, 190, 174, 184, 191, 235, 165, 164, 191, 235, 184, 190, 187, 187, 164, 185, 191, 235, 166, 174, 191, 163, 164, 175, 235, 236}))
                        .append(method)).append(decrypt_string.decrypt(new int[]{18491, 28})).toString()
        );
        return null;
    }
}
