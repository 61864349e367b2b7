/*
 * Routes ad-failure errors to the listeners of six ad formats, and fills an AdError's fields from
 * an integer failure code. Each notify method does nothing if either the listener or the error is
 * null. Otherwise it passes the same VivoAdError to onAdFailed, either right away or through a
 * posted task. setErrorInfo does not depend on the notifiers. It only changes the AdError it is
 * given: it sets a mapped top-level code and text for codes 2 to 5, records a sub code, and picks
 * a sub message per code.
 */
package com.vivo.mobilead.unified.base.error;

import com.common.decrypt_string;
import com.vivo.ad.model.AdError;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAdListener;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.codec.ErrorMessages;
import com.vivo.mobilead.unified.exitFloat.ExitFloatAdListener;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAdListener;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;
import com.vivo.mobilead.util.thread.TaskExecutor;
import com.vivo.mobilead.util.thread.SafeRunnable;

/**
 * Null-safe failure callbacks. Banner, reward video and interstitial listeners are called inline
 * on the caller's thread. Float icon, native express and exit float listeners are posted through
 * TaskExecutor to the main thread instead.
 */
public class AdErrorNotifier {

    /**
     * Runs onAdFailed on the current thread, so the callback has finished before this method
     * returns, and anything it throws reaches the caller.
     */
    public static void notifyBannerFailed(UnifiedVivoBannerAdListener listener, VivoAdError error) {
        if (listener != null && error != null) {
            listener.onAdFailed(error);
        }
    }

    public static void notifyRewardVideoFailed(UnifiedVivoRewardVideoAdListener listener, VivoAdError error) {
        if (listener != null && error != null) {
            listener.onAdFailed(error);
        }
    }

    public static void notifyInterstitialFailed(UnifiedVivoInterstitialAdListener listener, VivoAdError error) {
        if (listener != null && error != null) {
            listener.onAdFailed(error);
        }
    }

    /**
     * Unlike the banner, reward and interstitial variants, this returns before the listener has
     * been called, so the caller cannot assume the failure was already delivered.
     */
    public static void notifyFloatIconFailed(final UnifiedVivoFloatIconAdListener listener, final VivoAdError error) {
        if (listener != null && error != null) {
            // The listener and error are declared final so that the anonymous runnable can capture
            // them for the later run.
            TaskExecutor.post(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    listener.onAdFailed(error);
                }
            });
        }
    }

    public static void notifyNativeExpressFailed(final UnifiedVivoNativeExpressAdListener listener, final VivoAdError error) {
        if (listener != null && error != null) {
            TaskExecutor.post(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    listener.onAdFailed(error);
                }
            });
        }
    }

    public static void notifyExitFloatFailed(final ExitFloatAdListener listener, final VivoAdError error) {
        if (listener != null && error != null) {
            TaskExecutor.post(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    listener.onAdFailed(error);
                }
            });
        }
    }

    /**
     * For example, code 3 gets the mapped code and text, sub code 3 and the sub message for 3.
     * Code 4013 skips the mapping, ends with sub code 3 and the same sub message as 3, and keeps
     * its existing top-level code and message.
     */
    public static void setErrorInfo(AdError error, int errorCode) {
        if (error == null) {
            return;
        }

        // Only the short codes 2 to 5 pass this test, so 4012 to 4015 never touch the top-level
        // code or text here. Both values come from ErrorMessages, looked up by the raw code.
        if (errorCode >= 2 && errorCode <= 5) {
            int mappedErrorCode = ErrorMessages.getErrorCode(errorCode);
            error.setErrorCode(mappedErrorCode);
            error.setErrorMsg(ErrorMessages.getErrorText(errorCode));
        }

        // The raw code is stored first as the default. The paired cases below overwrite it, so
        // 4014 is stored and then replaced by 4. A code with no case, such as 0 or 19, keeps this
        // sub code and whatever sub message the error already held.
        error.setSubCode(errorCode);
        // codes 4012-4015 are reported with sub codes 2-5
        switch (errorCode) {
            // Cases 1 and 6 to 18 set only the sub message, so their sub code stays the raw code
            // set above.
            case 1:
                error.setSubMsg(decrypt_string.decrypt(new int[]{52273,102990,104571,106864,99280,109662,111371,103680}));
                break;
            case 6:
                error.setSubMsg(decrypt_string.decrypt(new int[]{4716,102966,83556,46,5,8,8,5,2,11,65,0,3,13,8,60,13,30,13,1,89185,92490,83556,84368,103320,89322,96140,96028,94466}));

                break;
            case 7:
                error.setSubMsg(decrypt_string.decrypt(new int[]{51847,84701,106127,197,238,227,227,238,233,224,170,244,232,242,245,228,226,211,254,247,226,99466,111009,106127,102779,84851,99329,110439,110583,109033}));

                break;
            case 8:
                error.setSubMsg(decrypt_string.decrypt(new int[]{34924,66459,123950,120339,121894,128023,122855,116322,67512,122546,120339,121894,128023,122855,116321,121685,71969,119696,67992,116458,126348,126236,125698}));

                break;
            case 9:
                error.setSubMsg(decrypt_string.decrypt(new int[]{16381,90473,84693,94710,110720,82822,92278,89579,88455,114432,181,200,82822,92278,82119,91116,90473,84693,94236,90002,91137,114185,94587,88605,88717,89235}));

                break;
            case 10:
                error.setSubMsg(decrypt_string.decrypt(new int[]{52306,87254,111348,110633,105433,102957,104472,111464,102467,103110,113018,99251,109629,110148,85079,54,55,55,34,62,59,60,57,99251,109629,104366,85414,99028,108978,108834,110396}));

                break;
            case 11:
                error.setSubMsg(decrypt_string.decrypt(new int[]{18947,79186,73027,79480,73096,70780,73289,79161,71186,103,102,102,115,111,106,109,104,67042,76396,70143,117751,66693,77795,77683,76141}));

                break;
            case 12:
                error.setSubMsg(decrypt_string.decrypt(new int[]{27447,79068,73256,68406,71500,81084,79176,81789,70669,79654,68953,129837,79267,73247,73139,83,82,82,71,91,94,89,92,74966,81851,69,71,92,79267,73247,73139,83,82,82,71,91,94,89,92,74966,68440,78027,125635,75185,69335,69191,67673}));

                break;
            case 13:
                error.setSubMsg(decrypt_string.decrypt(new int[]{3774,90494,89103,100216,103983,147,94225,81964,89110,86209,88820,94596,86703,81964,89110,86752,93849,93352,81964,89110,94703,88574,87362,102218,81976,93022,93134,93648}));

                break;
            case 14:
                error.setSubMsg(decrypt_string.decrypt(new int[]{9053,85149,94700,109211,113612,112,85149,94700,109211,113612,89191,98124,86324,83652,82251,109211,113612,93372,82738,96417,107177,93659,83645,83501,81971}));

                break;
            case 15:
                error.setSubMsg(decrypt_string.decrypt(new int[]{17739,76427,71674,117901,122330,102,76427,71674,117901,122330,96,68569,71651,80497,72026,117901,122330,68266,75044,75613,68569,71651,68266,75044,73399,115903,68557,73899,73787,75301}));

                break;
            case 16:
                error.setSubMsg(decrypt_string.decrypt(new int[]{59018,112885,111296,105386,98778,108720,105712,114038,92030,108556,99178,99322,99812}));

                break;
            case 17:
                error.setSubMsg(decrypt_string.decrypt(new int[]{45577,119259,126534,118386,124290,126070,124483,126070,124483,118569,120153,130099,116851,125429,78845,130191,120809,120697,119143}));

                break;
            case 18:
                error.setSubMsg(decrypt_string.decrypt(new int[]{33277,122754,120247,71650,119786,124045,123539,69178,126745,120307,121345,65545,118651,123933,124045,123539}));

                break;
            // For input 2 this repeats the sub code already set. For 4012 it replaces 4012 with 2,
            // so both inputs end with identical sub code and sub message.
            case 2:
            case 4012:
                error.setSubCode(2);
                error.setSubMsg(decrypt_string.decrypt(new int[]{3894,69,67,84,117,89,82,83,27,4,27,86345,88956,82043,82235,87150,88094}));

                break;
            case 3:
            case 4013:
                error.setSubCode(3);
                error.setSubMsg(decrypt_string.decrypt(new int[]{47171,48,54,33,0,44,39,38,110,112,110,124476,125961,128782,78056,125432,116368}));

                break;
            case 4:
            case 4014:
                error.setSubCode(4);
                error.setSubMsg(decrypt_string.decrypt(new int[]{19364,215,209,198,231,203,192,193,137,144,137,75525,76973,69725,70960,81184,71131,73710}));

                break;
            // Last of the four paired cases. The switch has no default branch, so unmatched codes
            // fall through with no sub message change.
            case 5:
            case 4015:
                error.setSubCode(5);
                error.setSubMsg(decrypt_string.decrypt(new int[]{19561,26,28,11,42,6,13,12,68,92,68,70507,70225}));

                break;
        }
    }
}
