package com.vivo.adloadsdk.manager.check;

import com.vivo.adloadsdk.manager.entity.AdTask;

/**
 * Answer of a plugin update query: the plugin version offered, or why there is none.
 */
public interface UpdateCallback {
    void onFailure(String msg, int code);

    void onSuccess(AdTask config);
}
