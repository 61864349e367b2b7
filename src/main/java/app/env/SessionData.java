package app.env;

import com.volcengine.mobsecBiz.metasec.listener.PglITokenObserver;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * One account's registration for the security token: the values TokenManager.register hands to
 * the registration service, and the observers told when a token arrives.
 */
public final class SessionData {
    public String primaryId;
    public String primaryLabel;
    public String secondaryId;
    public String secondaryLabel;
    public String extraValue;
    public String token;
    public String configValue;
    public String channelValue;
    public String tagValue;
    public int primaryOption;
    public int secondaryOption;
    public int extraOption;
    public final Map<String, String> customParams = new HashMap<>();
    public final Map<String, String> extraParams = new HashMap<>();
    public final Set<PglITokenObserver> tokenObservers = new CopyOnWriteArraySet<>();

    /** Null becomes "", so every slot of the registration array holds a string. */
    public String normalize(String value) {
        return value == null ? "" : value;
    }
}
