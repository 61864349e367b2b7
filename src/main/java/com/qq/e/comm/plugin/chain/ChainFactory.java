/*
 * Chooses the Chain of steps that handles an ad interaction, based on the record and the context
 * flags. Fixed chains are HandlerChain subclasses that append their step classes in order. The
 * others are StrategyChainRunner instances, whose array lists the steps tried after the runner's
 * own request handling. The extended variants need both the class-level switch and the context's
 * extendedChain flag.
 */
package com.qq.e.comm.plugin.chain;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.loader.PluginManager;

class ChainFactory {
    /**
     * Read once, when the class initializes; later changes to the setting are not picked up.
     */
    private static final boolean useExtendedChain = 1 == PluginManager.getInstance().getStatistics().getInt(decrypt_string.decrypt(new int[]{ 38872, 188, 185, 183, 176 }), 0);

    public static Chain createDefaultChain() {
        return new MinimalChain();
    }

    /**
     * Conditions are checked in priority order: audio, wrapper type, apk download, landing page,
     * special style, then the default. For example, a record without audio that is a wrapper type
     * gets SimpleChain even when apkDownload is set. ctx.adRecord must be non-null.
     */
    public static Chain createChain(final AdContext ctx) {
        Chain result;
        if (ctx.adRecord.hasAudio()) {
            Class[] strategies = { DeepLinkAction.class, PrefetchStep.class, PreloadStep.class };
            result = new StrategyChainRunner(strategies);
        } else {
            if (ctx.adRecord.isWrapperType()) {
                result = new SimpleChain();
                return result;
            }
            if (ctx.apkDownload) {
                if (useExtendedChain && ctx.extendedChain) {
                    Class[] strategies = { DeepLinkAction.class, LaunchStep.class, ApkInstallController.class, DownloadStep.class, ApkDownloadHandler.class };
                    result = new StrategyChainRunner(strategies);
                } else {
                    result = new FullChain();
                }
                return result;
            }
            if (ctx.landingPage != null) {
                result = new PartialChain();
                return result;
            }
            if (ctx.adRecord.isSpecialStyle()) {
                result = new ShortChain();
                return result;
            }
            if (useExtendedChain && ctx.extendedChain) {
                Class[] strategies = { DeepLinkAction.class, InstallStep.class };
                result = new StrategyChainRunner(strategies);
            } else {
                result = new BasicChain();
            }
        }
        return result;
    }

    /**
     * Apk-download chain used when the extended path is not enabled. Steps run in the order they
     * are added, starting with RequestHandler.
     */
    private static class FullChain extends HandlerChain {
        public FullChain() {
            steps.add(RequestHandler.class);
            steps.add(DeepLinkAction.class);
            steps.add(LaunchStep.class);
            steps.add(ApkInstallController.class);
            steps.add(DownloadStep.class);
            steps.add(ReportStep.class);
            steps.add(ApkDownloadHandler.class);
        }
    }

    /**
     * Returned by createDefaultChain. It is the only chain here that does not start with
     * RequestHandler.
     */
    private static class MinimalChain extends HandlerChain {
        public MinimalChain() {
            steps.add(ImpressionStep.class);
            steps.add(ClickStep.class);
        }
    }

    private static class BasicChain extends HandlerChain {
        public BasicChain() {
            steps.add(RequestHandler.class);
            steps.add(DeepLinkAction.class);
            steps.add(InstallStep.class);
            steps.add(ReportStep.class);
        }
    }

    private static class ShortChain extends HandlerChain {
        public ShortChain() {
            steps.add(RequestHandler.class);
            steps.add(InstallResultTask.class);
            steps.add(ReportStep.class);
        }
    }

    private static class SimpleChain extends HandlerChain {
        public SimpleChain() {
            steps.add(RequestHandler.class);
            steps.add(ExposureStep.class);
        }
    }

    private static class PartialChain extends HandlerChain {
        public PartialChain() {
            steps.add(RequestHandler.class);
            steps.add(DeepLinkAction.class);
            steps.add(PrefetchStep.class);
            steps.add(PreloadStep.class);
            steps.add(ReportStep.class);
        }
    }
}
