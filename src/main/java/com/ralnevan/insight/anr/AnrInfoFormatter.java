/*
 * Turns an ActivityManager.ProcessErrorStateInfo into report text and compares two such states
 * field by field. AnrMonitor uses the comparison to suppress a repeated error state and the
 * formatter to build the text it returns. How much is printed depends on
 * ApmCore.isDetailEnabled().
 */
package com.ralnevan.insight.anr;

import android.app.ActivityManager;

import com.ralnevan.insight.ApmCore;
import com.common.decrypt_string;

public class AnrInfoFormatter {

    /**
     * errorState must be non-null only when detail is enabled; with detail off its fields are
     * never read and a fixed text is returned.
     */
    static String describeErrorState(ActivityManager.ProcessErrorStateInfo errorState) {
        if (!ApmCore.isDetailEnabled()) {
            return new StringBuilder(decrypt_string.decrypt(new int[]{65150, 2, 83, 83, 83, 83, 83, 83, 83, 83, 83, 83, 83, 83, 83, 94, 14, 12, 17, 29, 27, 13, 13, 59, 12, 12, 17, 12, 45, 10, 31, 10, 27, 55, 16, 24, 17, 83, 83, 83, 83, 83, 83, 83, 83, 83, 83, 83, 83, 83, 83, 2, 116, 26, 23, 13, 31, 28, 18, 27, 94, 31, 16, 12, 94, 23, 16, 24, 17, 116, 92, 83, 83, 83, 83, 83, 83, 83, 83, 83, 83, 83, 83, 83, 83, 83, 83, 83, 83, 83, 83, 83, 83, 83, 83, 27, 16, 26, 83, 83, 83, 83, 83, 83, 83, 83, 83, 83, 83, 83, 83, 83, 83, 83, 83, 83, 83, 83, 83, 83, 83, 83, 83, 83, 83, 92
            }))
                    .toString();
        }

        // The detailed text starts with a fixed header line, then appends each field as a decoded
        // label, the field value and the same decoded separator, and ends with a fixed footer.
        String content = decrypt_string.decrypt(new int[]{12565, 105, 56, 56, 56, 56, 56, 56, 56, 56, 56, 56, 56, 56, 56, 53, 101, 103, 122, 118, 112, 102, 102, 80, 103, 103, 122, 103, 70, 97, 116, 97, 112, 92, 123, 115, 122, 56, 56, 56, 56, 56, 56, 56, 56, 56, 56, 56, 56, 56, 56, 105, 31
        });

        // Fields are joined with string concatenation, so a null condition text or message shows
        // up as the word null rather than failing.
        content += decrypt_string.decrypt(new int[]{22188, 207, 195, 194, 200, 197, 216, 197, 195, 194, 150, 140
        }) + errorState.condition + decrypt_string.decrypt(new int[]{7800, 114
        });

        content += decrypt_string.decrypt(new int[]{57340, 140, 142, 147, 159, 153, 143, 143, 178, 157, 145, 153, 198, 220
        }) + errorState.processName + decrypt_string.decrypt(new int[]{7800, 114
        });

        content += decrypt_string.decrypt(new int[]{58567, 183, 174, 163, 253, 231
        }) + errorState.pid + decrypt_string.decrypt(new int[]{7800, 114
        });

        content += decrypt_string.decrypt(new int[]{20785, 68, 88, 85, 11, 17
        }) + errorState.uid + decrypt_string.decrypt(new int[]{7800, 114
        });

        content += decrypt_string.decrypt(new int[]{22073, 77, 88, 94, 3, 25
        }) + errorState.tag + decrypt_string.decrypt(new int[]{7800, 114
        });

        content += decrypt_string.decrypt(new int[]{45922, 17, 10, 13, 16, 22, 47, 17, 5, 66, 88, 66
        }) + errorState.shortMsg + decrypt_string.decrypt(new int[]{7800, 114
        });

        content += decrypt_string.decrypt(new int[]{50986, 70, 69, 68, 77, 103, 89, 77, 10, 16, 10
        }) + errorState.longMsg + decrypt_string.decrypt(new int[]{7800, 114
        });
        content += decrypt_string.decrypt(new int[]{57740, 161, 161, 161, 161, 161, 161, 161, 161, 161, 161, 161, 161, 161, 161, 161, 161, 161, 161, 161, 161, 161, 161, 161, 233, 226, 232, 161, 161, 161, 161, 161, 161, 161, 161, 161, 161, 161, 161, 161, 161, 161, 161, 161, 161, 161, 161, 161, 161, 161, 161, 161, 161, 161, 161
        });

        return content;
    }

    static boolean isSameErrorState(ActivityManager.ProcessErrorStateInfo first, ActivityManager.ProcessErrorStateInfo second) {
        // Every field, including the int pid and uid, is turned into text with String.valueOf
        // before comparing, so two null strings match each other; both arguments must be non-null.
        // The seven fields compared are the same ones describeErrorState prints.
        return String.valueOf(first.condition).equals(String.valueOf(second.condition)) && String.valueOf(first.processName).equals(String.valueOf(second.processName)) && String.valueOf(first.pid).equals(String.valueOf(second.pid)) && String.valueOf(first.uid).equals(String.valueOf(second.uid)) && String.valueOf(first.tag).equals(String.valueOf(second.tag)) && String.valueOf(first.shortMsg).equals(String.valueOf(second.shortMsg)) && String.valueOf(first.longMsg).equals(String.valueOf(second.longMsg));
    }

}
