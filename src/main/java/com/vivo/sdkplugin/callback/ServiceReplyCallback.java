package com.vivo.sdkplugin.callback;

import android.content.Context;

import com.vivo.sdkplugin.message.MessageRegistry;
import com.vivo.sdkplugin.message.PushMessage;
import com.vivo.unionsdk.account.SdkController;
import com.vivo.unionsdk.cmd.Callback;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.utils.Helpers;

/**
 * The service app's answers to the game's requests, as it sends them back through its command
 * channel (the registered IClient): one command number each, handed to its SdkController method.
 * The parameters are the JSON fields named below.
 */
public class ServiceReplyCallback extends Callback {
    /** The account signed in: name, alias (the token the game gets), openId. */
    public static final int LOGIN = 50204;
    /** The sign-in was cancelled: openId. */
    public static final int LOGIN_CANCEL = 50205;
    /** A payment's state: inProgress, isFinal, errorCode. */
    public static final int PAY_STATE = 50206;
    /** Real-name status: vivoEnv, isVerify (-1 when the query failed). */
    public static final int REAL_NAME = 50207;
    /** The player confirmed the exit: packageName. */
    public static final int EXIT_CONFIRM = 50208;
    /** The player stayed: token. */
    public static final int EXIT_CANCEL = 50209;
    /** Community page: isClose, fapp, fext. */
    public static final int COMMUNITY = 50210;
    /** A custom command's result: name, code, msg. */
    public static final int COMMAND_RESULT = 50211;
    /** Vibration: status. */
    public static final int VIBRATE_STATUS = 50212;
    /** A signed agreement: code, msg, token. */
    public static final int SIGN_PAY = 50213;
    /** A payment's result: cpOrderNumber (the game's order), transNo, code (0 paid). */
    public static final int PAY_RESULT = 50214;
    /** The orders paid but not delivered (the answer to a missed-order query): orders, a JSON array. */
    public static final int MISSED_ORDERS = 50215;
    /** The account's sign-in state changed: code (0 or 1, the account signed out). */
    public static final int LOGIN_STATE = 50216;

    public static final int[] COMMANDS = {LOGIN, LOGIN_CANCEL, PAY_STATE, REAL_NAME, EXIT_CONFIRM, EXIT_CANCEL,
            COMMUNITY, COMMAND_RESULT, VIBRATE_STATUS, SIGN_PAY, PAY_RESULT, MISSED_ORDERS, LOGIN_STATE};

    public ServiceReplyCallback(int commandNo) {
        super(commandNo);
    }

    @Override
    protected void doExec(Context context, boolean isAppAlive) {
        SdkController controller = SdkController.getInstance();
        switch (getCommandNo()) {
            case LOGIN:
                // the login travels as RemoteServiceClient.loginResult carries it
                PushMessage message = new PushMessage();
                message.setExtra(getParam("name"));
                message.setTitle(getParam("alias"));
                message.setContent(getParam("openId"));
                MessageRegistry.getInstance().init(context);
                MessageRegistry.getInstance().register(context.getPackageName(), message, null);
                controller.login(message);
                break;
            case LOGIN_CANCEL:
                controller.notifyLogout(getParam("openId"));
                break;
            case PAY_STATE:
                controller.updateStateFlags(Boolean.parseBoolean(getParam("inProgress")),
                        Boolean.parseBoolean(getParam("isFinal")), Helpers.stringToInt(getParam("errorCode"), -1));
                break;
            case REAL_NAME:
                controller.onRealNameInfoResult(Boolean.parseBoolean(getParam("vivoEnv")),
                        Helpers.stringToInt(getParam("isVerify"), -1));
                break;
            case EXIT_CONFIRM:
                controller.handleExitConfirm(getParam("packageName"));
                break;
            case EXIT_CANCEL:
                controller.onExitCancel(getParam("token"));
                break;
            case COMMUNITY:
                controller.dispatchCommunityResult(Boolean.parseBoolean(getParam("isClose")), getParam("fapp"), getParam("fext"));
                break;
            case COMMAND_RESULT:
                controller.onCallbackResult(getParam("name"), getParam("code"), getParam("msg"));
                break;
            case VIBRATE_STATUS:
                controller.onVibrateStatus(Helpers.stringToInt(getParam("status"), -1));
                break;
            case SIGN_PAY:
                controller.onSignPayResult(getParam("code"), getParam("msg"), getParam("token"));
                break;
            case PAY_RESULT:
                // the game's callback waits under its order number
                String code = getParam("code");
                int resultCode = Helpers.stringToInt(code, -1);
                OrderResultInfo info = new OrderResultInfo.Builder().cpOrderNumber(getParam("cpOrderNumber"))
                        .transNo(getParam("transNo")).resultCode(resultCode).build();
                if (resultCode == 0) {
                    controller.notifyPayResult(info, true);
                } else {
                    controller.notifyPayResultWithCode(info, code, true);
                }
                break;
            case MISSED_ORDERS:
                controller.setAccountId(getParam("orders"));
                break;
            case LOGIN_STATE:
                controller.onLoginResult(Helpers.stringToInt(getParam("code"), -1));
                break;
            default:
                break;
        }
    }
}
