/*
 * Routes a bridge request by its action name: when the action matches one fixed name it passes the
 * page and request to a new RemoteConfigTask. In every case it returns an empty Result2 right
 * away, so any reply must come from the task itself.
 */
package com.qq.e.comm.plugin.jsbridge;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.cache5.PageView;
import com.qq.e.comm.plugin.navbar.event.ActionRequest;
import com.qq.e.comm.plugin.navbar.event.Result2;
import com.qq.e.comm.plugin.remoteconfig.fetch.RemoteConfigTask;

public class ActionRouter extends BaseJsHandler {

    @Override
    public Result2<String> execute(PageView pageView, ActionRequest request) {

        final String action = request.getAction();
        if (action.equals(decrypt_string.decrypt(new int[]{24830, 140, 155, 143, 139, 155, 141, 138, 188, 135, 189, 155,
                146, 146, 139, 146, 159, 140, 176, 155, 138, 137, 145, 140, 149}))) {
            new RemoteConfigTask().execute(pageView, request);
        }
        return new Result2<>(null);
    }
}
