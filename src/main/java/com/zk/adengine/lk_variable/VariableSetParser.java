/*
 * Walks the children of a variable-set element and sends each recognized child to its own parser.
 * One tag goes to ExpressionVariableParser and another to ArrayVariableParser, each built fresh
 * and reading the stream up to its own closing tag. Other start tags are skipped, and the loop
 * returns true at the closing tag named root.
 */
package com.zk.adengine.lk_variable;

import com.common.decrypt_string;
import com.zk.adengine.lk_sdk.LockScreenEngine;

import org.xmlpull.v1.XmlPullParser;

public class VariableSetParser {
    private LockScreenEngine sdk;

    public VariableSetParser(LockScreenEngine sdk) {
        this.sdk = sdk;
    }

    public boolean parse(XmlPullParser parser, String root) {
        String arrayTag = decrypt_string.decrypt(new int[]{55096, 107, 93, 86, 75, 87, 74, 122, 81, 86, 92, 93, 74});
        String expressionTag = decrypt_string.decrypt(new int[]{38261, 54, 26, 27, 1, 16, 27, 1, 37, 7, 26, 3, 28, 17, 16, 7, 55, 28, 27, 17, 16, 7});
        try {
            while (true) {
                int type = parser.next();
                if (type == XmlPullParser.END_DOCUMENT) {
                    return false;
                }
                if (type != XmlPullParser.START_TAG) {
                    if (type == XmlPullParser.END_TAG && parser.getName().equals(root)) {
                        return true;
                    }
                } else if (parser.getName().equals(expressionTag)) {
                    // The child's result is ignored, so a failed child does not end the set;
                    // reading resumes from wherever the child stopped.
                    new ExpressionVariableParser(this.sdk).parse(parser, expressionTag);
                } else if (parser.getName().equals(arrayTag)) {
                    new ArrayVariableParser(this.sdk).parse(parser, arrayTag);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
