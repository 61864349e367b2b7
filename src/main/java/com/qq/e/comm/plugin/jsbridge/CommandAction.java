/*
 * Singleton bridge action that turns a request's params into an ActionInfo and hands it to the
 * page. It reads an action name and a nested params object from the request. ActionInfo.parse maps
 * the name to an ActionType, and PageView.handleAction is called only when that mapping succeeds.
 * An empty name is only logged, and no reply is sent in any case.
 */
package com.qq.e.comm.plugin.jsbridge;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.cache5.PageView;
import com.qq.e.comm.plugin.r0.action.ActionInfo;
import com.qq.e.comm.plugin.navbar.event.ActionRequest;
import com.qq.ads.comm.plugin.util.Logger2;

import org.json.JSONObject;

public class CommandAction extends Action {

    /**
     * Holder idiom: INSTANCE is created the first time getInstance touches Holder, and JVM class
     * initialization runs that creation once.
     */
    private static final class Holder {
        static final CommandAction INSTANCE = new CommandAction();
    }

    private CommandAction() {

    }

    public final static CommandAction getInstance() {
        return Holder.INSTANCE;
    }

    @Override
    public String getName() {
        return decrypt_string.decrypt(new int[]{30411, 170, 175, 142, 189, 174, 165, 191});
    }

    @Override
    public void execute(PageView pageView, ActionRequest request) {
        JSONObject params = request.getParams();
        if (params == null) {
            return;
        }
        // The second argument is the value optString returns when the key is absent.
        String action = params.optString(decrypt_string.decrypt(new int[]{14836, 128, 141, 132, 145}),
                decrypt_string.decrypt(new int[]{61632}));
        // params is replaced by the nested object; it becomes null when that key is missing or not
        // an object, and that null is passed on to ActionInfo.parse.
        params = params.optJSONObject(decrypt_string.decrypt(new int[]{18273, 17, 0, 19, 0, 18}));
        if (!TextUtils.isEmpty(action)) {
            ActionInfo actionInfo = ActionInfo.parse(action, params);
            // parse returns null for an unknown action name, and such a request is dropped here
            // with only parse's own log line.
            if (actionInfo != null) {
                pageView.handleAction(actionInfo);
            }
        } else {
            Logger2.logInfo(decrypt_string.decrypt(new int[]{52915, 250, 221, 197, 220, 216, 214, 147, 242, 247, 246, 197, 214,
                    221, 199, 147, 251, 210, 221, 215, 223, 214, 193, 147, 196, 218, 199, 219, 147, 220, 198, 199, 147,
                    214, 197, 199, 231, 202, 195, 214, 147, 218, 221, 147, 195, 210, 193, 210, 192}));
        }
    }
}
