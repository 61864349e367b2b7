/*
 * Masks a string for display by keeping a few leading characters and the last one, with a
 * placeholder between them. For input that Validator2 judges a URL, only the part before the first
 * splitter match is masked, and the rest is kept whole. For input it accepts as a code, characters
 * 3 through 6 are replaced by a fixed string. Anything else is masked by its length, and empty or
 * null input gives a fixed fallback string.
 */
package com.vivo.sdkplugin.message;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.sdkplugin.validation.Validator2;

public class TextMasker {
    public static String mask(String input){
        if(TextUtils.isEmpty(input)){
            return decrypt_string.decrypt(new int[]{50149});
        }

        String formatText = input;
        final String placeholder = decrypt_string.decrypt(new int[]{63476, 222, 222});
        if(Validator2.isValidUrl(input)){
            final String SPLITTER = decrypt_string.decrypt(new int[]{3028, 148});
            // split works on regular expressions. The limit of 2 leaves every later match inside
            // split[1], and the matched splitter is put back between the two parts.
            String[] split = input.split(SPLITTER, 2);

            int domainLength = split[0].length();
            if(domainLength > 3){
                int startInclusive = 0;

                // endInclusive is used as substring's exclusive end: at most four characters are
                // kept, and never more than the length minus three. A 10-character head gives
                // min(7, 4) = 4, so the result is characters 0 through 3, the placeholder, then
                // character 9.
                int endInclusive = domainLength - 3;
                if(endInclusive > 4)
                    endInclusive = 4;

                formatText = split[0].substring(startInclusive, endInclusive)
                        + placeholder
                        + split[0].substring(split[0].length() - 1)
                        + SPLITTER + split[1];
            }
        }
        else if(Validator2.isValidCode(input)){
            // Keeps characters 0 through 2 and everything from index 7 on. For abcdefghij the
            // result is abc, the fixed string, then hij.
            formatText = formatText.substring(0, 3)
                    + decrypt_string.decrypt(new int[]{38146, 40, 40, 40, 40})
                    + formatText.substring(7);
        }
        else{
            // Applies the same cap to the whole string. For abcd the end is 1, giving a, the
            // placeholder, then d. For abcdefgh the end is min(5, 4) = 4, giving abcd, the
            // placeholder, then h.
            int length = formatText.length();
            if(length > 3){
                int startInclusive = 0;

                int endInclusive = length - 3;
                if(endInclusive > 4)
                    endInclusive = 4;

                formatText = formatText.substring(startInclusive, endInclusive)
                        + placeholder
                        + formatText.substring(formatText.length() - 1);
            }
            //3：取第一个以及最后一个
            //2：取第一个
            else if(length == 3 || length == 2){
                final String placeholder2 = decrypt_string.decrypt(new int[]{29663, 245});
                if(length == 3)
                    formatText = formatText.substring(0, 1)
                            + placeholder2
                            + formatText.substring(formatText.length() - 1);
                else
                    formatText = formatText.substring(0, 1)
                            + placeholder2;
            }
        }

        // A one-character input reaches this point unmasked, as does URL input whose part before
        // the splitter has three characters or fewer.
        return formatText;
    }
}
