package app.ids.support;

/**
 * Marks a holder of the id service connection (SupportChecker).
 */
public interface ConnectionListener {
}
