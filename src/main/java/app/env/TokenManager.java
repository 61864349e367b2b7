/*
 * Keeps a static registry of sessions keyed by account, a one-time initialization flag and a set
 * of token observers. register must come first: its first call runs initSdk, which sets up the
 * application context and registers service handlers. Each new account is then sent to service
 * 67108865 as a JSON array and stored only when that service returns true. getCallback and
 * startSession return null or do nothing until that state exists, and notifyTokenLoaded hands
 * tokens to the observers that startSession collected.
 */
package app.env;

import android.content.Context;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.volcengine.mobsecBiz.metasec.listener.PglITokenObserver;
import com.volcengine.mobsecBiz.metasec.ml.it;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONArray;

public class TokenManager {
    /**
     * Volatile so the unlocked first check in register sees a value set on another thread.
     */
    private static volatile boolean initialized = false;
    /**
     * Keyed by the account that register chooses; an entry is added only after a successful
     * registration, and no method here removes one.
     */
    private static final Map<String, SessionData> sessions = new ConcurrentHashMap<>();
    /**
     * The copy-on-write set lets notifyTokenLoaded iterate without the lock while startSession
     * adds to it; an observer added twice is kept once.
     */
    private static Set<PglITokenObserver> observers = new CopyOnWriteArraySet<>();

    public interface TokenCallback {
        void setToken(String str);
        Map<String, String> fetchParams(String str, byte[] bytes);
        void reportEvent(String str);
    }

    protected TokenManager() {
    }

    /**
     * Does nothing unless the application context is set, a callback can be built and the account
     * is registered; getCallback takes the same reentrant class lock this method already holds.
     */
    public static void startSession(String sessionAccount) {
        synchronized (TokenManager.class) {
            if (AppContext.getInstance().getContext() != null) {
                SessionData sessionData = sessions.get(sessionAccount);
                if (getCallback(sessionAccount) != null && sessionData != null) {
                    observers.addAll(sessionData.tokenObservers);
                    com.volcengine.mobsecBiz.metasec.ml.f sessionLoader = com.volcengine.mobsecBiz.metasec.ml.z.u(sessionAccount);
                    // The loader lookup may return null, and then no value is passed to it.
                    if (sessionLoader != null) {
                        sessionLoader.u((String) StringDecoder.call(0x1000001, 0, 0L, decrypt_string.decrypt(new int[]{}), new byte[]{}));
                    }
                }
            }
        }
    }

    /**
     * Throws for a null account and returns null before initialization, when service 67108866
     * returns null, or when the account has no session. Otherwise the service result must be a
     * Long, which becomes the new handler's request id.
     */
    public static TokenCallback getCallback(String sessionAccount) {
        synchronized (TokenManager.class) {
            if (sessionAccount == null) { throw new NullPointerException((String) StringDecoder.call(0x1000001, 0, 0L, decrypt_string.decrypt(new int[]{}), new byte[]{})); } else if (!initialized) { return null; } else {
                Object dispatchResultObject = ServiceRegistry.callService(67108866, sessionAccount);
                if (dispatchResultObject == null) { return null; } else {
                    SessionData sessionData = sessions.get(sessionAccount);
                    if (sessionData == null) { return null; } else {
                        return new PglRequestHandler(sessionData, AppContext.getInstance().getContext(), (Long) dispatchResultObject);
                    }
                }
            }
        }
    }

    public static void notifyTokenLoaded(String token) {
        // Null or empty tokens are ignored; each observer runs on the caller's thread without the
        // class lock.
        if (!TextUtils.isEmpty(token)) {
            String message = (String) StringDecoder.call(0x1000001, 0, 0L, decrypt_string.decrypt(new int[]{}), new byte[]{}) + token;

            for (PglITokenObserver pglObserver : observers) {
                pglObserver.onTokenLoaded(token);
            }
        }
    }

    public static synchronized boolean register(Context context, SessionData sessionData, String str, String str2) {
        String account;
        if (context == null) { throw new NullPointerException((String) StringDecoder.call(0x1000001, 0, 0L, "", new byte[]{})); } else if (sessionData == null) { throw new NullPointerException((String) StringDecoder.call(0x1000001, 0, 0L, "", new byte[]{})); } else {
            // The account is primaryId when that is non-empty and secondaryId otherwise, so
            // primaryId "" with secondaryId "u2" registers as "u2"; an empty account throws.
            if (sessionData.primaryId != null && sessionData.primaryId.length() > 0) { account = sessionData.primaryId; } else {
                account = sessionData.secondaryId;
            }
            if (account == null || account.length() <= 0) { throw new NullPointerException((String) StringDecoder.call(0x1000001, 0, 0L, "", new byte[]{})); } else {
                // As a synchronized static method, register already holds the class lock, so this
                // block re-enters it; initSdk also checks the flag and sets it itself.
                if (!initialized) {
                    synchronized(TokenManager.class) {
                        if (!initialized) {
                            initSdk(context, str);
                            initialized = true;
                        }
                    }
                }

                // A known account returns false without calling the registration service.
                if (sessions.containsKey(account)) { return false; } else {
                    // Session parameters are passed to the registration service as one JSON array
                    JSONArray jsonArray = new JSONArray();
                    // The receiver reads entries by position: 13 scalar values, then the custom
                    // and extra pair arrays, 15 in all, so this order must not change.
                    jsonArray.put(sessionData.normalize(sessionData.primaryId));
                    jsonArray.put(sessionData.normalize(sessionData.primaryLabel));
                    jsonArray.put(sessionData.normalize(sessionData.secondaryId));
                    jsonArray.put(sessionData.normalize(sessionData.secondaryLabel));
                    jsonArray.put(sessionData.normalize(Defaults.getValue()));
                    jsonArray.put(sessionData.normalize(sessionData.extraValue));
                    jsonArray.put(sessionData.normalize(sessionData.token));
                    jsonArray.put(sessionData.normalize(sessionData.configValue));
                    jsonArray.put(sessionData.normalize(sessionData.channelValue));
                    jsonArray.put(sessionData.normalize(sessionData.tagValue));
                    jsonArray.put(String.valueOf(sessionData.primaryOption));
                    jsonArray.put(String.valueOf(sessionData.secondaryOption));
                    jsonArray.put(String.valueOf(sessionData.extraOption));
                    // Each map is flattened into alternating keys and values and skips empty keys,
                    // so {a=1, ""=x} contributes only the pair for a, each part passed through
                    // normalize.
                    JSONArray inner = new JSONArray();
                    for (Map.Entry<String, String> entry : sessionData.customParams.entrySet()) {
                        if (!TextUtils.isEmpty(entry.getKey())) {
                            inner.put(sessionData.normalize(entry.getKey()));
                            inner.put(sessionData.normalize(entry.getValue()));
                        }
                    }
                    jsonArray.put(inner);
                    JSONArray param = new JSONArray();
                    for (Map.Entry<String, String> entry : sessionData.extraParams.entrySet()) {
                        if (!TextUtils.isEmpty(entry.getKey())) {
                            param.put(sessionData.normalize(entry.getKey()));
                            param.put(sessionData.normalize(entry.getValue()));
                        }
                    }
                    jsonArray.put(param);
                    Object serviceResult = ServiceRegistry.callService(67108865, jsonArray.toString());
                    // The result is unboxed as a Boolean, and only true stores the session.
                    if ((Boolean) serviceResult) {
                        sessions.put(account, sessionData);
                        return true;
                    } else { return false; }
                }
            }
        }
    }

    /**
     * Runs its body once under the class lock and is called by register before register sets the
     * flag. AppContext is initialized first because startSession and getCallback read it.
     */
    static void initSdk(Context context, String str) {
        synchronized (TokenManager.class) {
            if (!initialized) {
                Context applicationContext = context.getApplicationContext();
                AppContext.getInstance().init(applicationContext);

                SdkInitializer.init(applicationContext, str);
                String firstMarker = (String) StringDecoder.call(0x1000001, 0, 0L, decrypt_string.decrypt(new int[]{}), new byte[]{});
                // Each code gets a fresh handler instance in ServiceRegistry. Code 16777219,
                // registered here, is dispatched with the application context at the end, so these
                // registrations must come before that call.
                ServiceRegistry.register(16777218, new Handler16777218());
                ServiceRegistry.register(16777217, new Handler16777217());
                String secondMarker = (String) StringDecoder.call(0x1000001, 0, 0L, decrypt_string.decrypt(new int[]{}), new byte[]{});
                ServiceRegistry.register(16777219, new Handler16777219());
                ServiceRegistry.register(16777221, new Handler16777221());
                ServiceRegistry.register(16777222, new Handler16777222());
                ServiceRegistry.register(16777223, new Handler16777223());
                ServiceRegistry.register(16777224, new Handler16777224());
                ServiceRegistry.register(16777225, new Handler16777225());
                ServiceRegistry.register(16777226, new Handler16777226());
                ServiceRegistry.register(16777228, new Handler16777228());
                ServiceRegistry.register(16777232, new Handler16777232());
                ServiceRegistry.register(16777233, new Handler16777233());
                ServiceRegistry.register(16777235, new Handler16777235());
                ServiceRegistry.register(16777238, new Handler16777238());
                ServiceRegistry.register(16777239, new Handler16777239());
                ServiceRegistry.register(16777241, new Handler16777241());
                ServiceRegistry.register(16777242, new Handler16777242());
                ServiceRegistry.register(16777243, new Handler16777243());
                ServiceRegistry.register(16777244, new Handler16777244());
                ServiceRegistry.register(16777245, new Handler16777245());
                ServiceRegistry.register(16777246, new Handler16777246());
                ServiceRegistry.register(16777247, new Handler16777247());
                ServiceRegistry.register(16777248, new Handler16777248());
                ServiceRegistry.register(16777249, new Handler16777249());
                ServiceRegistry.register(16777250, new Handler16777250());
                ServiceRegistry.register(16777251, new Handler16777251());
                ServiceRegistry.register(16777240, new Handler16777240());
                ServiceRegistry.register(16777252, new Handler16777252());
                ServiceRegistry.register(16777253, new Handler16777253());
                ServiceRegistry.register(16777254, new Handler16777254());
                ServiceRegistry.register(16777255, new Handler16777255());
                ServiceRegistry.register(16777256, new Handler16777256());
                ServiceRegistry.register(16777257, new Handler16777257());
                ServiceRegistry.register(16777258, new Handler16777258());
                ServiceRegistry.register(16777259, new Handler16777259());
                ServiceRegistry.register(16777261, new Handler16777261());
                ServiceRegistry.register(33554435, new Handler33554435());

                ModuleBootstrap.registerHandlers();
                it.u();
                StringDecoder.call(16777219, 0, 0L, null, applicationContext);
                // Set here as well as in register, so a direct call to initSdk also marks
                // initialization as done.
                initialized = true;
            }
        }
    }
}
