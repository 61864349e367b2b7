package app.env;

/**
 * Java side of native callback 16777224, registered by TokenManager.initSdk: the work behind it is in the
 * security SDK's native library, which the project does not hold, so it answers null.
 */
final class Handler16777224 extends ServiceRegistry.ServiceHandler {
}
