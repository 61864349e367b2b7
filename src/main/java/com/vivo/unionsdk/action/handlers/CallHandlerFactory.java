/*
 * Picks a handler for an SdkCall by its call string, creating a new handler object each time and
 * giving an UnsupportedCallHandler when no known call string matches.
 */
package com.vivo.unionsdk.action.handlers;

import com.common.decrypt_string;
import com.vivo.unionsdk.open.template.SdkCall;

public class CallHandlerFactory {

    /**
     * getCall must not return null, since hashCode would throw a NullPointerException. The switch
     * on the hash only narrows the choice, and equals against the decoded constant decides it.
     */
    public static ActionHandler createHandler(SdkCall sdkCall) {
        String call = sdkCall.getCall();
        // Matches on the hash first, then confirms with equals
        switch (call.hashCode()) {
            // A failed equals breaks out of the switch instead of falling into the next case. A
            // different string whose hash happens to match a case therefore never gets that case's
            // handler.
            case 444983309:
                if (call.equals(decrypt_string.decrypt(new int[]{13300, 147, 145, 128, 166, 145, 149, 152, 186, 149, 153, 145, 189, 154, 146, 155}))) {
                    return new RealNameInfoHandler();
                }
                break;
            case 1423055122:
                if (call.equals(decrypt_string.decrypt(new int[]{16267, 250, 254, 238, 249, 242, 198, 248, 200, 227, 234, 229, 229, 238, 231, 217, 238, 248, 254, 231, 255}))) {
                    return new ResultReportHandler();
                }
                break;
            case 501628912:
                if (call.equals(decrypt_string.decrypt(new int[]{17219, 48, 38, 55, 7, 58, 45, 34, 46, 42, 32, 16, 43, 44, 49, 55, 32, 54, 55, 48}))) {
                    return new DynamicShortcutsHandler();
                }
                break;
            case 459459199:
                if (call.equals(decrypt_string.decrypt(new int[]{3244, 195, 194, 235, 205, 193, 201, 248, 205, 223, 199, 226, 195, 216, 197, 202, 213}))) {
                    return new GameTaskHandler();
                }
                break;
            case 29456063:
                if (call.equals(decrypt_string.decrypt(new int[]{43501, 159, 136, 138, 132, 158, 153, 136, 159, 170, 140, 128, 136, 185, 140, 158, 134, 174, 140, 129, 129, 143, 140, 142, 134}))) {
                    return new GameTaskCallbackHandler();
                }
                break;
            case 1230737883:
                if (call.equals(decrypt_string.decrypt(new int[]{19529, 56, 60, 44, 59, 48, 15, 40, 42, 44, 31, 44, 59, 32, 47, 48, 27, 44, 58, 60, 37, 61}))) {
                    return new FaceVerifyHandler();
                }
                break;
            case 1205610589:
                if (call.equals(decrypt_string.decrypt(new int[]{6525, 12, 8, 24, 15, 4, 45, 21, 18, 19, 24, 51, 8, 16, 47, 24, 14, 8, 17, 9}))) {
                    return new DataQueryHandler();
                }
                break;
            default:
                break;
        }
        // Reached both from the default branch and from every case whose equals check fails.
        return new UnsupportedCallHandler();
    }
}
