package app.env;

/**
 * Java side of the native statistics callbacks (196609..196611, registered by ModuleBootstrap):
 * the statistics are kept by the native library, which the project does not hold, so it answers
 * null.
 */
final class StatsReporter extends ServiceRegistry.ServiceHandler {
}
