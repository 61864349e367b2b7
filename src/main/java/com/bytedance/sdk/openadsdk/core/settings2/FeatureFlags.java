/*
 * Six public visibility flags, all true by default and written directly by callers. A toString
 * lists each flag's value.
 */
package com.bytedance.sdk.openadsdk.core.settings2;

import com.common.decrypt_string;

public class FeatureFlags {

    /**
     * Fields are public and unguarded, so any caller holding the instance can flip them at any
     * time.
     */
    public boolean showTitle = true;
    public boolean showDesc = true;
    public boolean showIcon = true;

    public boolean showButton = true;

    public boolean showLogo = true;
    public boolean showRating = true;

    /**
     * Joins a fixed label before each flag's value, in declaration order, and ends with a closing
     * brace.
     */
    @Override
    public String toString() {
        return decrypt_string.decrypt(new int[]{52038,5,42,47,37,45,7,52,35,39,61,37,42,47,37,45,19,54,54,35,52,5,41,40,50,35,40,50,7,52,35,39,123}) + showTitle +
                decrypt_string.decrypt(new int[]{31575,123,119,52,59,62,52,60,2,39,39,50,37,25,56,57,20,56,57,35,50,57,35,22,37,50,54,106}) + showDesc +
                decrypt_string.decrypt(new int[]{40632,148,152,219,212,209,219,211,244,215,207,221,202,251,215,214,204,221,214,204,249,202,221,217,133}) + showIcon +
                decrypt_string.decrypt(new int[]{33756,240,252,191,176,181,191,183,144,179,171,185,174,146,179,178,159,179,178,168,185,178,168,157,174,185,189,225}) + showButton +
                decrypt_string.decrypt(new int[]{51063,91,87,20,27,30,20,28,53,2,3,3,24,25,54,5,18,22,74}) + showLogo +
                decrypt_string.decrypt(new int[]{35193,85,89,26,21,16,26,18,47,16,29,28,22,56,11,28,24,68}) + showRating + "}";
    }
}
