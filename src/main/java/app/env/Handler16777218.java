package app.env;

/**
 * Java side of native callback 16777218, registered by TokenManager.initSdk: the work behind it is in the
 * security SDK's native library, which the project does not hold, so it answers null.
 */
final class Handler16777218 extends ServiceRegistry.ServiceHandler {
}
