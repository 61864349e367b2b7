package app.env;

/**
 * Java side of native callback 16777255, registered by TokenManager.initSdk: the work behind it is in the
 * security SDK's native library, which the project does not hold, so it answers null.
 */
final class Handler16777255 extends ServiceRegistry.ServiceHandler {
}
