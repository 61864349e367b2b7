package app.env;

/**
 * Present once the security SDK holds its context (TokenManager.initSdk); null before.
 */
final class SdkCore {
    private static volatile SdkCore instance;

    private SdkCore() {
    }

    static SdkCore getInstance() {
        if (instance == null && AppContext.getInstance().getContext() != null) {
            synchronized (SdkCore.class) {
                if (instance == null) {
                    instance = new SdkCore();
                }
            }
        }
        return instance;
    }
}
