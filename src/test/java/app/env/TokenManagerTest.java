package app.env;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.volcengine.mobsecBiz.metasec.ml.u;
import com.volcengine.mobsecBiz.metasec.ml.z;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TokenManagerTest {

    @Test
    public void registerStartsTheSdkButTheNativeServiceRefusesTheSession() {
        Application app = RuntimeEnvironment.getApplication();
        List<String> tokens = new ArrayList<>();
        u config = new u.u_2("1371", "key", "licence", 99999).u(tokens::add).u((String) null).u(1).u();

        // the Java handlers go in, then the native registration service (not loaded) refuses
        assertFalse(z.u(app, config));
        assertEquals(app.getPackageName(), ServiceRegistry.invokeHandler(65538, 0, 0L, null, null));

        // a second registration does not register the handlers again (that would throw "already registered")
        assertFalse(z.u(app, config));

        // without a registered session there is no client and no token
        assertNull(z.u("1371"));
        z.f("1371");
        assertTrue(tokens.isEmpty());
        assertThrows(NullPointerException.class, () -> TokenManager.register(app, new SessionData(), null, null));
    }

    @Test
    public void requestHandlerKeepsTheTokenAndGivesNoParamsWithoutTheService() {
        SessionData data = new SessionData();
        PglRequestHandler handler = new PglRequestHandler(data, RuntimeEnvironment.getApplication(), -1);
        handler.setToken("did-1");
        assertEquals("did-1", data.token);
        assertTrue(handler.fetchParams("sign", new byte[]{1}).isEmpty());
        assertTrue(handler.fetchParams("", new byte[]{1}).isEmpty());
    }
}
