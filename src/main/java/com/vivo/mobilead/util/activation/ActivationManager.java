package com.vivo.mobilead.util.activation;

import java.util.ArrayList;
import java.util.List;

/**
 * Who waits for the steps of which ad's app (ActivationEvent): a listener registered for an ad id
 * hears that ad's events until it unregisters.
 */
public class ActivationManager {
    private static final ActivationManager INSTANCE = new ActivationManager();

    private final List<String> adIds = new ArrayList<>();
    private final List<ActivationListener> listeners = new ArrayList<>();

    private ActivationManager() {
    }

    public static ActivationManager getInstance() {
        return INSTANCE;
    }

    public synchronized void register(String adId, ActivationListener listener) {
        if (adId == null || listener == null) {
            return;
        }
        for (int i = 0; i < listeners.size(); i++) {
            if (listeners.get(i) == listener && adId.equals(adIds.get(i))) {
                return;
            }
        }
        adIds.add(adId);
        listeners.add(listener);
    }

    /** Drops every registration of the listener. */
    public synchronized void unregister(ActivationListener listener) {
        for (int i = listeners.size() - 1; i >= 0; i--) {
            if (listeners.get(i) == listener) {
                listeners.remove(i);
                adIds.remove(i);
            }
        }
    }

    /** Tells the listeners of the event's ad. */
    public void dispatch(ActivationEvent event) {
        List<ActivationListener> targets = new ArrayList<>();
        synchronized (this) {
            for (int i = 0; i < listeners.size(); i++) {
                if (adIds.get(i).equals(event.getAdId())) {
                    targets.add(listeners.get(i));
                }
            }
        }
        for (ActivationListener listener : targets) {
            listener.onActivation(event);
        }
    }
}
