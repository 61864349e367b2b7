/*
 * Singleton bridge action that opens a url taken from request params, choosing the target from an
 * optional action string. execute needs params that contain the url key; otherwise it only logs
 * the request. openUrl sends the url to the default launcher, to IntentLauncher.openUri, or into
 * the page's own view, depending on which fixed value the action string equals.
 */
package com.qq.e.comm.plugin.jsbridge;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.chain.IntentLauncher;
import com.qq.e.comm.plugin.cache5.PageView;
import com.qq.e.comm.plugin.navbar.event.ActionRequest;
import com.qq.ads.comm.plugin.util.Logger2;

import org.json.JSONObject;

public class OpenUrlAction extends Action {

    private static final class Holder {
        static final OpenUrlAction INSTANCE = new OpenUrlAction();
    }

    private OpenUrlAction() {

    }

    public final static OpenUrlAction getInstance() {
        return Holder.INSTANCE;
    }

    @Override
    public String getName() {
        return decrypt_string.decrypt(new int[]{18800, 28, 31, 17, 20, 37, 34, 60});
    }

    @Override
    public void execute(PageView pageView, ActionRequest request) {
        JSONObject params = request.getParams();
        if (params != null) {
            String urlKey = decrypt_string.decrypt(new int[]{44572, 105, 110, 112});
            if (params.has(urlKey)) {
                // The key is known to exist here, and optString turns a non-string value into its
                // string form rather than failing.
                String url = params.optString(urlKey);
                // A missing action key gives an empty string, which openUrl compares against its
                // fixed values like any other action.
                String action = params.optString(decrypt_string.decrypt(new int[]{38983, 37, 53, 40, 48, 52, 34, 53,
                        51, 62, 55, 34}));
                openUrl(pageView, url, action);
                return;
            }
        }
        Logger2.logInfo(decrypt_string.decrypt(new int[]{47005, 212, 243, 235, 242, 246, 248, 223, 239, 242, 234, 238,
                248, 239, 213, 252, 243, 249, 241, 248, 239, 189, 234, 244, 233, 245, 189, 244, 241, 241, 248, 250, 252,
                241, 189, 237, 252, 239, 252, 238, 177, 239, 248, 236, 232, 248, 238, 233, 167}) + request);

    }

    public void openUrl(PageView pageView, String url, String action) {
        if (decrypt_string.decrypt(new int[]{9019, 82, 85, 85, 94, 73, 89, 73, 84, 76, 72, 94, 73}).equals(action)) {
            IntentLauncher.launchDefault(url, null);
        } else if (decrypt_string.decrypt(new int[]{5598, 169, 187, 188, 173, 183, 170, 187}).equals(action)
                || !decrypt_string.decrypt(new int[]{4332, 128, 131, 141, 136, 153, 158, 128}).equals(action)) {
            IntentLauncher.openUri(url);
        } else {
            // only this action value loads the url inside the page itself
            pageView.loadUrl(url);
        }
    }
}
