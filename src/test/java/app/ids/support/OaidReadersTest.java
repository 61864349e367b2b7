package app.ids.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.os.Binder;
import android.os.Parcel;

import app.env.OaidManager;
import app.identifier.IdentifierManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OaidReadersTest {

    @Test
    public void noVendorReaderAnswersOnThisDevice() {
        Application app = RuntimeEnvironment.getApplication();
        List<String> results = new ArrayList<>();
        new OaidManager(results::add).loadId(app);
        // no manufacturer matches, so the callback is told at once that there is no id
        assertEquals(1, results.size());
        assertNull(results.get(0));

        // the system id provider is not supported here: no manager, no request, no id
        assertNull(OaidHelper.getOaid(app));
        assertNull(OaidHelper.getAaid(app));
        assertNull(IdentifierManager.sInstance);
        assertFalse(OaidHelper.isProviderAvailable());
    }

    @Test
    public void supportCheckerAsksTheConnectedIdService() {
        SupportChecker checker = new SupportChecker(RuntimeEnvironment.getApplication());
        List<Boolean> connects = new ArrayList<>();
        checker.callback = connects::add;
        assertFalse(checker.isSupported());

        Binder service = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                reply.writeNoException();
                reply.writeInt(1);
                return true;
            }
        };
        checker.connection.onServiceConnected(new ComponentName("p", "c"), service);
        assertEquals(List.of(true), connects);
        assertTrue(checker.isSupported());

        checker.connection.onServiceDisconnected(new ComponentName("p", "c"));
        assertFalse(checker.isSupported());
    }
}
