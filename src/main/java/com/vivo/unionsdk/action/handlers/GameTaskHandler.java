/*
 * Builds a GameTaskInfo from the string call parameters and pushes it to
 * SdkController.notifyGameTask, sending no result back to the caller. Numeric fields are parsed
 * through Helpers with default arguments and the extra parameters through JsonParser, so the
 * builder receives typed values. Only ProxySdkApi clients are notified; any other client just logs
 * an error. On neither path does this handler invoke the call's callback.
 */
package com.vivo.unionsdk.action.handlers;

import com.common.decrypt_string;
import com.vivo.unionsdk.client.ProxySdkApi;
import com.vivo.unionsdk.account.SdkController;
import com.vivo.unionsdk.open.GameTaskInfo;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.JsonParser;
import com.vivo.unionsdk.utils.LOG;

public class GameTaskHandler implements ActionHandler{

    @Override
    public void handle(ISdkClient client, SdkCall call) {
        if (client instanceof ProxySdkApi) {
            // Default arguments given to the parsers: progress -1, current part 1, total part 1,
            // left time -1L, remind times null; id, type and status go in as raw strings straight
            // from the parameter map.
            GameTaskInfo gameTaskInfo = new GameTaskInfo.Builder()
                    .setId(call.getCallParams().get(decrypt_string.decrypt(new int[]{60316, 245, 248})))
                    .setType(call.getCallParams().get(decrypt_string.decrypt(new int[]{44138, 30, 19, 26, 15})))
                    .setStatus(call.getCallParams().get(
                            decrypt_string.decrypt(new int[]{56471, 228, 227, 246, 227, 226, 228})))
                    .setProgress(Helpers.stringToInt(call.getCallParams().get(
                            decrypt_string.decrypt(new int[]{53916, 236, 238, 243, 251, 238, 249, 239, 239})), -1))
                    .setCurrentPart(Helpers.stringToInt(call.getCallParams().get(
                            decrypt_string.decrypt(new int[]{50201, 122, 108, 107, 107, 124, 119, 109, 73, 120, 107,
                                    109})), 1))
                    .setTotalPart(Helpers.stringToInt(call.getCallParams().get(
                            decrypt_string.decrypt(new int[]{50203, 111, 116, 111, 122, 119, 75, 122, 105, 111})), 1))
                    .setLeftTime(Helpers.stringToLong(call.getCallParams().get(
                            decrypt_string.decrypt(new int[]{16097, 141, 132, 135, 149, 181, 136, 140, 132})), -1L))
                    .setRemindTimes(Helpers.stringToLongArray(call.getCallParams().get(
                            decrypt_string.decrypt(new int[]{48842, 184, 175, 167, 163, 164, 174, 158, 163, 167, 175,
                                    185})), null))
                    .setExtraParams(JsonParser.jsonToStringMap(call.getCallParams().get(
                            decrypt_string.decrypt(new int[]{38000, 21, 8, 4, 2, 17, 32, 17, 2, 17, 29, 3}))))
                    .build();

            // The built info is handed off once; nothing here waits for or reports a result.
            SdkController.getInstance().notifyGameTask(call.getContext(), gameTaskInfo);
        } else {
            // A non-proxy client gets only this log line, unlike the fallback replies of the other
            // handlers.
            LOG.e(decrypt_string.decrypt(new int[]{39416, 183, 150, 191, 153, 149, 157, 172, 153, 139, 147, 182, 151,
                    140, 145, 158, 129, 187, 153, 148, 148, 176, 153, 150, 156, 148, 157, 138}),
                    decrypt_string.decrypt(new int[]{48675, 76, 77, 100, 66, 78, 70, 119, 66, 80, 72, 109, 76, 87, 74,
                            69, 90, 25, 3, 74, 80, 3, 77, 76, 87, 3, 85, 74, 85, 76, 3, 83, 75, 76, 77, 70}));
        }
    }
}
