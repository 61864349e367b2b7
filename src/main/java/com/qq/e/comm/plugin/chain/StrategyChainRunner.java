/*
 * Chain that first tries RequestHandler. Only if that step cannot handle the context, or fails,
 * does it run a default ReportStep list, then its configured step classes, then SystemProps. Steps
 * are instantiated by reflection on each pass. The anyStepSkipped flag is instance state shared
 * across both strategy lists, and it is exposed to steps through ctx.firstAttempt.
 */
package com.qq.e.comm.plugin.chain;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.intent.confirm.ConfirmCallbackWrapper;
import com.qq.e.comm.plugin.intent.confirm.DownloadUiHandler;
import com.qq.e.comm.plugin.loader.PluginManager;

class StrategyChainRunner implements Chain {
    /**
     * Pause in milliseconds after a default step succeeds, read once at class load with 500 as the
     * default. A value of 0 or less disables the pause.
     */
    private static final int delayMillis = PluginManager.getInstance().getStatistics().getInt(decrypt_string.decrypt(new int[]{ 60126, 170, 189, 186 }), 500);
    private static final Class<Step>[] defaultClasses = new Class[]{ ReportStep.class };
    private Class<Step>[] strategies;
    private boolean anyStepSkipped = false;

    public StrategyChainRunner(final Class<Step>[] strategies) {
        this.strategies = strategies;
    }

    /**
     * Returns true at the first step that both accepts and handles the context. Classes that fail
     * to instantiate are skipped, and a null or empty array returns false.
     */
    private boolean runStrategies(final Class<Step>[] steps, final AdContext ctx, final DownloadUiHandler cb) {
        if (steps == null || steps.length == 0) {
            return false;
        }
        for (Class<Step> cls : steps) {
            Step instance;
            try {
                instance = cls.newInstance();
            } catch (Exception e) {
                continue;
            }
            // firstAttempt stays true until an earlier unsuccessful Retryable step reports
            // isRetryable. The flag never resets within this runner instance.
            ctx.firstAttempt = !anyStepSkipped;
            if (instance.canHandle(ctx) && instance.handle(ctx, cb)) {
                return true;
            }
            if (instance instanceof Retryable) {
                anyStepSkipped = anyStepSkipped || ((Retryable) instance).isRetryable();
            }
        }
        return false;
    }

    @Override
    public void runChain(final AdContext ctx, DownloadUiHandler cb) {
        // The wrapped callback is used by every step of this run, including the default and
        // fallback steps.
        cb = new ConfirmCallbackWrapper(cb);
        AdReporter.reportOutcome(false, 0, ctx);
        Step request = new RequestHandler();
        if (!request.canHandle(ctx) || !request.handle(ctx, cb)) {
            // The sleep follows only a handled default step. The configured strategies run whether
            // or not a default step succeeded.
            if (runStrategies(defaultClasses, ctx, cb) && delayMillis > 0) {
                try {
                    Thread.sleep(delayMillis);
                } catch (InterruptedException ex) {
                    // keep the interrupt status for the caller
                    Thread.currentThread().interrupt();
                }
            }
            runStrategies(strategies, ctx, cb);
            // SystemProps is tried whenever request handling failed, even if one of the strategies
            // already handled the context.
            Step fallback = new SystemProps();
            if (fallback.canHandle(ctx)) {
                fallback.handle(ctx, cb);
            }
        }
    }
}
