/*
 * Handles one bridge event by running a primary or secondary action on an ad model, chosen by a
 * numeric type in the incoming JSON. register adds a factory to the dispatcher, so each call gets
 * a new ActionHandler that holds the model only through a weak reference. Each return path of
 * execute calls finishEmpty, so the caller gets an empty completion whether or not an action ran.
 */
package com.bytedance.sdk.openadsdk.core.jsbridge;

import com.bytedance.sdk.component.core.CallContext;
import com.bytedance.sdk.component.core.Dispatcher2;
import com.bytedance.sdk.component.core.Task;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.AdInfoModel;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class ActionHandler extends Task<JSONObject, JSONObject> {

    private WeakReference<AdInfoModel> ownerRef;

    public static void register(Dispatcher2 dispatcher, final AdInfoModel adOwner) {
        // The anonymous factory holds adOwner strongly, while each handler it creates holds the
        // model only weakly.
        Task.TaskFactory factory = new Task.TaskFactory() {
            @Override
            public Task create() {
                return new ActionHandler(adOwner);
            }
        };
        String name = decrypt_string.decrypt(new int[]{55774,173,182,177,169,159,174,174,154,187,170,191,183,178,145,172,142,172,183,168,191,189,167,154,183,191,178,177,185});
        dispatcher.register(name, factory);
    }

    public ActionHandler(AdInfoModel adModel) {
        this.ownerRef = new WeakReference<AdInfoModel>(adModel);
    }

    @Override
    protected void execute(JSONObject data, CallContext callContext) throws Exception {
        // Debug state is read on each call, so the payload is logged only while the SDK reports
        // debug mode. A null payload is logged with a fixed substitute string.
        boolean debug = AdSdkManager.getInstance().isDebug();
        String tag = decrypt_string.decrypt(new int[]{2227,224,219,220,196,242,195,195,247,214,199,210,218,223,252,193,227,193,218,197,210,208,202,247,218,210,223,220,212,254,214,199,219,220,215});
        if(debug) {
            String prefix = decrypt_string.decrypt(new int[]{57107,72,89,64,81,62,65,86,66,78,51,101,118,97,96,122,124,125,41,51,32,51,119,114,103,114,46});
            LogUtils.debug(tag,  prefix + ((data != null)? data.toString() : decrypt_string.decrypt(new int[]{12051})));
        }
        // A missing owner or payload ends the task empty without running any action.
        if(ownerRef == null)
        {
            finishEmpty();
            return;
        }
        AdInfoModel ownerInfo = ownerRef.get();
        if(ownerInfo == null) {
            //ownerInfo is null
            finishEmpty();
            return;
        }
        if (data == null)
        {
            finishEmpty();
            return;
        }

        String typeKey = decrypt_string.decrypt(new int[]{54951,212,207,200,208,248,195,206,198,203,200,192,248,212,211,222,203,194});
        // optInt returns 0 when the key is missing or not numeric, and 0 matches neither branch.
        // For example, a payload of just {} finishes empty.
        int action = data.optInt(typeKey);

        // 1 triggers the primary action and 2 the secondary one; any other value is ignored.
        if (action == 1) {
            String message = decrypt_string.decrypt(new int[]{4141,126,69,66,90,108,93,93,105,72,89,76,68,65,98,95,125,95,68,91,76,78,84,105,68,76,65,66,74,96,72,89,69,66,73,13,94,69,66,90,108,93,93,105,72,89,76,68,65,105,68,76,65,66,74,13});
            ownerInfo.performPrimaryAction();
            LogUtils.debug(tag, message);
        } else if (action == 2) {
            String message = decrypt_string.decrypt(new int[]{50468,119,76,75,83,101,84,84,96,65,80,69,77,72,107,86,116,86,77,82,69,71,93,96,77,69,72,75,67,105,65,80,76,75,64,4,87,76,75,83,101,84,84,116,86,77,82,69,71,93,96,77,69,72,75,67,4});
            ownerInfo.performSecondaryAction();
            LogUtils.debug(tag, message);
        }
        finishEmpty();

    }

    @Override
    protected void onCancel() {
    }
}
