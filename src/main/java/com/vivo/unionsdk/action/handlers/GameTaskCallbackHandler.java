/*
 * Registers a listener for game task events and relays each event to the caller as a string map.
 * On a ProxySdkApi client the GameTaskCallback is passed to SdkController.initGameTask, after
 * which each start, end or failure event produces its own result, so one call can yield many
 * results. Each map starts with a fixed decoded pair particular to its handler method, then the
 * task id, and for end and failure an integer rendered as a string. Other clients instead receive
 * one immediate map with a fixed decoded pair and the code -3.
 */
package com.vivo.unionsdk.action.handlers;

import com.common.decrypt_string;
import com.vivo.unionsdk.client.ProxySdkApi;
import com.vivo.unionsdk.account.SdkController;
import com.vivo.unionsdk.open.GameTaskCallback;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;

import java.util.HashMap;
import java.util.Map;

public class GameTaskCallbackHandler implements ActionHandler{
    @Override
    public void handle(ISdkClient client, final SdkCall call) {
        // None of the three methods catches exceptions, so a failing caller callback propagates
        // into whatever fires the game task event.
        GameTaskCallback gameTaskCallback = new GameTaskCallback() {
            /**
             * 游戏任务监听事件开始，当游戏任务开始时调用该函数
             * @param taskId 游戏任务id
             */
            @Override
            public void onGameTaskStart(String taskId) {
                Map<String,String> map = new HashMap<String, String>();
                // The first put stores a fixed decoded pair, different in each handler method,
                // ahead of the task id.
                map.put(decrypt_string.decrypt(new int[]{27129, 158, 152, 148, 156, 173, 152, 138, 146, 170, 141, 152,
                        141, 140, 138}), decrypt_string.decrypt(new int[]{33660, 19, 18, 59, 29, 17, 25, 40, 29, 15, 23,
                        47, 8, 29, 14, 8}));
                map.put(decrypt_string.decrypt(new int[]{64840, 60, 41, 59, 35, 1, 44}), taskId);
                call.getCallback().onSdkResult(map);
            }

            /**
             * 游戏任务完成事件
             * @param taskId 任务id
             * @param result 任务结果
             */
            @Override
            public void onGameTaskEnd(String taskId, int result) {
                Map<String,String> map = new HashMap<String, String>();
                map.put(decrypt_string.decrypt(new int[]{17010, 21, 19, 31, 23, 38, 19, 1, 25, 33, 6, 19, 6, 7, 1}),
                        decrypt_string.decrypt(new int[]{20751, 96, 97, 72, 110, 98, 106, 91, 110, 124, 100, 74, 97,
                                107}));
                map.put(decrypt_string.decrypt(new int[]{49296, 228, 241, 227, 251, 217, 244}), taskId);
                // result is stored in decimal form, so a result of 1 is delivered as "1".
                map.put(decrypt_string.decrypt(new int[]{15419, 73, 94, 90, 72, 84, 85}), String.valueOf(result));
                call.getCallback().onSdkResult(map);
            }

            /**
             * 游戏任务失败消息回调
             * @param taskId 任务id
             * @param errorCode 错误码
             */
            @Override
            public void onGameTaskFail(String taskId, int errorCode) {
                Map<String,String> map = new HashMap<String, String>();
                map.put(decrypt_string.decrypt(new int[]{17525, 18, 20, 24, 16, 33, 20, 6, 30, 38, 1, 20, 1, 0, 6}),
                        decrypt_string.decrypt(new int[]{37547, 196, 197, 236, 202, 198, 206, 255, 202, 216, 192, 237,
                                202, 194, 199}));
                map.put(decrypt_string.decrypt(new int[]{42764, 120, 109, 127, 103, 69, 104}), taskId);
                // errorCode goes through String.valueOf like result, so -5 becomes "-5".
                map.put(decrypt_string.decrypt(new int[]{34871, 69, 82, 86, 68, 88, 89}), String.valueOf(errorCode));
                call.getCallback().onSdkResult(map);
            }
        };

        if (client instanceof ProxySdkApi){
            // Events reach the caller only after this registration; handle itself sends nothing on
            // this path.
            SdkController.getInstance().initGameTask(call.getContext(),gameTaskCallback);
        }else {
            Map<String, String> params = new HashMap<String, String>();
            params.put(decrypt_string.decrypt(new int[]{61508, 35, 37, 41, 33, 16, 37, 55, 47, 23, 48, 37, 48, 49, 55}),
                    decrypt_string.decrypt(new int[]{44087, 88, 89, 112, 86, 90, 82, 99, 86, 68, 92, 113, 86, 94, 91}));
            // -3 matches the code DynamicShortcutsHandler returns for non-proxy clients.
            String code = String.valueOf(-3);
            params.put(decrypt_string.decrypt(new int[]{1855, 77, 90, 94, 76, 80, 81}), code);
            call.getCallback().onSdkResult(params);
        }
    }
}
