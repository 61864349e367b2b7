package app.ids.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Binder;
import android.os.Looper;
import android.os.Parcel;

import app.env.ClassNameBinderClient;
import app.env.OaidManager;
import app.identifier.IdentifierManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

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

    @Test
    public void classNameClientWaitsForTheBoundServiceToAnswer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName("p", "c"), new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                reply.writeNoException();
                reply.writeString("id-1");
                return true;
            }
        });
        List<String> results = new CopyOnWriteArrayList<>();
        // the reader runs on a worker thread; the connection arrives on the main looper
        Thread worker = new Thread(() -> new ClassNameBinderClient(app).fetchId(results::add));
        worker.start();
        for (int i = 0; i < 500 && worker.isAlive(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            worker.join(10);
        }
        assertEquals(List.of("id-1"), results);
    }
}
