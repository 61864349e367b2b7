package app.env;

/**
 * Java side of native callback 33554435, registered by TokenManager.initSdk: the work behind it is in the
 * security SDK's native library, which the project does not hold, so it answers null.
 */
final class Handler33554435 extends ServiceRegistry.ServiceHandler {
}
