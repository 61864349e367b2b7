package com.vivo.unionsdk.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.vivo.sdkplugin.message.PushMessage;
import com.vivo.unionsdk.account.LoginStateManager;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.SignPayInfo;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.template.SdkCall;
import com.vivo.unionsdk.open.template.SdkCallback;
import com.vivo.unionsdk.pay.PayManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Local mode (the fallback client: the channel's web pages and its own dialogs).
 */
@RunWith(RobolectricTestRunner.class)
public class LocalSdkApiTest {
    private final List<String> events = new ArrayList<>();
    private LocalSdkApi api;
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        api = new LocalSdkApi();
        api.initSdk(RuntimeEnvironment.getApplication(), "appId", new HashMap<String, String>(), new SdkInitCallback() {
            @Override
            public void onInitFinished() {
            }
        }, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private VivoExitCallback exitCallback() {
        return new VivoExitCallback() {
            @Override
            public void onExitCancel() {
                events.add("cancel");
            }

            @Override
            public void onExitConfirm() {
                events.add("confirm");
            }
        };
    }

    @Test
    public void exitAsksAndReportsTheButtonPressed() {
        api.exit(activity, exitCallback());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        api.exit(activity, exitCallback());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[cancel, confirm]", events.toString());
    }

    @Test
    public void loginFromThePageReachesTheGameAsNameOpenIdToken() {
        api.registerAccountCallback(activity, new VivoAccountCallback() {
            @Override
            public void onVivoAccountLogin(String userName, String openId, String authToken) {
                events.add(userName + "/" + openId + "/" + authToken);
            }

            @Override
            public void onVivoAccountLogout(int code) {
                events.add("logout " + code);
            }

            @Override
            public void onVivoAccountLoginCancel() {
                events.add("cancel");
            }
        });
        // the signed-in account as the service reports it (see RemoteServiceClient.loginResult)
        PushMessage account = new PushMessage();
        account.setExtra("player");
        account.setTitle("token");
        account.setContent("open-1");

        LoginStateManager.getInstance().dispatchLoginState(0, account, -1);
        LoginStateManager.getInstance().dispatchLoginState(-1, null, -1);

        assertEquals("player/open-1/token", events.get(0));
        assertEquals(2, events.size());
    }

    @Test
    public void withoutASignedInAccountRealNameFailsAndTheForumIsUnavailable() {
        api.getRealNameInfo(activity, new VivoRealNameInfoCallback() {
            @Override
            public void onGetRealNameInfoSucc(boolean isRealName, int age) {
                events.add("real " + age);
            }

            @Override
            public void onGetRealNameInfoFailed() {
                events.add("failed");
            }
        });
        api.jumpTo(VivoConstants.JumpType.FORUM);

        assertEquals("[failed]", events.toString());
        assertNotNull(ShadowToast.getLatestToast());
    }

    @Test
    public void payKindsAndCommandsAnswerWithoutTheServiceApp() {
        VivoPayInfo order = new VivoPayInfo.Builder().setCpOrderNo("o1").setOrderAmount("100").build();
        api.payWithhold(activity, order, (code, info) -> events.add("withhold " + code));
        api.paySign(activity, new SignPayInfo("appId", "agreement", "sign"), (code, msg) -> events.add("sign " + code));
        api.sendCommand(activity, "gift", "{}", (name, code, msg) -> events.add("command " + name));
        // a game payment opens the pay page; closing it without a result answers -1
        api.payForGame(activity, order, (code, info) -> events.add("game " + code + " " + info.getCpOrderNumber()));
        assertTrue(PayManager.getInstance().isPaying());
        PayManager.getInstance().notifyPayResult(activity);

        assertEquals("[withhold -1, sign -1, command gift, game -1 o1]", events.toString());
    }

    @Test
    public void aGenericCallOfAnUnknownNameGetsNoResult() {
        api.doCall(SdkCall.newCall("unknownCall").withContext(activity).setCallback(new SdkCallback() {
            @Override
            public void onSdkResult(Map<String, String> result) {
                events.add("result");
            }
        }));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, events.size());
    }
}
