package com.vivo.unionsdk;

import java.util.HashSet;
import java.util.Set;

/**
 * The packages whose service session was interrupted (pending orders dropped, service lost);
 * restore marks a package's session as usable again once its pending orders were answered.
 */
public class SessionManager {
    private static final SessionManager INSTANCE = new SessionManager();
    private final Set<String> interrupted = new HashSet<>();

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    public synchronized void restore(String packageName) {
        interrupted.remove(packageName);
    }
}
