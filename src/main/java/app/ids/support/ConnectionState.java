package app.ids.support;

/**
 * Told when SupportChecker's service connection is up.
 */
public interface ConnectionState {
    void connectSuccess(boolean connected);
}
