package app.identifier;

import android.database.ContentObserver;

/**
 * Watches one id's provider URI: a change asks the manager to read that id again.
 */
public class IdObserver extends ContentObserver {
    private final IdentifierManager manager;
    private final int type;
    private final String pkg;

    public IdObserver(IdentifierManager manager, int type, String pkg) {
        super(null);
        this.manager = manager;
        this.type = type;
        this.pkg = pkg;
    }

    @Override
    public void onChange(boolean selfChange) {
        if (manager != null) {
            manager.sendRequest(type, pkg);
        }
    }
}
