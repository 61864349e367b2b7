/*
 * Reads one expression-variable element and registers it with the engine host. parse takes either
 * a constant value attribute or a template expression, then reads the input, output, fallback and
 * formula attributes. It gathers name/value pairs from child entry tags through collectEntries
 * until the closing tag named root, and then passes everything to addExpressionVariable. On the
 * expression path, FormattedText reports its text through onTextReady, which fills value.
 */
package com.zk.adengine.lk_variable;

import com.common.decrypt_string;
import com.zk.adengine.lk_expression.FormattedText;
import com.zk.adengine.lk_expression.TemplateToken;
import com.zk.adengine.lk_sdk.LockScreenEngine;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class ExpressionVariableParser implements TemplateToken.TextCallback {
    private LockScreenEngine sdk;
    /**
     * Holds either the constant attribute or the text delivered to onTextReady; its current string
     * is what the host receives at the closing tag.
     */
    private String value;

    public ExpressionVariableParser(LockScreenEngine sdk) {
        this.sdk = sdk;
    }

    /**
     * Names and values are appended in pairs, so index i of each list describes the same entry; a
     * missing attribute adds null and keeps the lists aligned.
     */
    private void collectEntries(XmlPullParser parser, ArrayList<String> entryNames, ArrayList<String> entryValues) {
        String name = parser.getName();
        String entryTag = decrypt_string.decrypt(new int[]{52432, 134, 177, 162, 185, 177, 178, 188, 181});
        if (name.equals(entryTag)) {
            String attrName = decrypt_string.decrypt(new int[]{2263, 185, 182, 186, 178});
            String entryName = parser.getAttributeValue((String) null, attrName);
            entryNames.add(entryName);
            String attrValue = decrypt_string.decrypt(new int[]{56545, 130, 142, 141, 148, 140, 143});
            String entryValue = parser.getAttributeValue((String) null, attrValue);
            entryValues.add(entryValue);
        }
    }

    public boolean parse(XmlPullParser parser, String root) {
        ArrayList<String> entryNames = new ArrayList<>();
        ArrayList<String> entryValues = new ArrayList<>();
        String valueAttr = decrypt_string.decrypt(new int[]{34631, 50, 53, 46});
        // A present constant takes precedence; the expression attribute is read only when the
        // constant is absent, and with neither the element is rejected with false.
        String constValue = parser.getAttributeValue((String) null, valueAttr);
        if (constValue != null) {
            this.value = constValue;
        } else {
            String expressionAttr = decrypt_string.decrypt(new int[]{24223, 234, 237, 246, 217, 240, 237, 242, 254, 235});
            String valueExpr = parser.getAttributeValue((String) null, expressionAttr);
            if (valueExpr == null) {
                return false;
            }
            // The FormattedText object is not kept; its result arrives only through onTextReady.
            new FormattedText(this.sdk, valueExpr, parser.getAttributeValue((String) null, decrypt_string.decrypt(new int[]{17297, 228, 227, 248, 193, 240, 227, 240, 226})), this);
        }
        String inputAttr = decrypt_string.decrypt(new int[]{33811, 112, 124, 127, 102, 126, 125, 96});
        String inputParams = parser.getAttributeValue((String) null, inputAttr);
        String separator = decrypt_string.decrypt(new int[]{64577, 109});
        // Inputs and outputs are split on the same one-character separator; an absent attribute
        // gives null rather than an empty array.
        String[] inputNames = inputParams != null ? inputParams.split(separator) : null;
        String outputAttr = decrypt_string.decrypt(new int[]{59714, 53, 42, 39, 48, 39});
        String outputParam = parser.getAttributeValue((String) null, outputAttr);
        String outputAttr2 = decrypt_string.decrypt(new int[]{32043, 74, 89, 76, 88});
        String outputParams = parser.getAttributeValue((String) null, outputAttr2);
        String[] outputNames = outputParams != null ? outputParams.split(separator) : null;
        String fallbackAttr = decrypt_string.decrypt(new int[]{22772, 155, 134, 144, 145, 134});
        String fallbackValue = parser.getAttributeValue((String) null, fallbackAttr);
        String formulaAttr = decrypt_string.decrypt(new int[]{55964, 255, 243, 233, 242, 232, 210, 253, 241, 249});
        String formula = parser.getAttributeValue((String) null, formulaAttr);
        while (true) {
            try {
                int event = parser.next();
                if (event == XmlPullParser.END_DOCUMENT) {
                    return false;
                }
                if (event != XmlPullParser.START_TAG) {
                    if (event == XmlPullParser.END_TAG && parser.getName().equals(root)) {
                        // Both arrays are sized from entryNames; the two lists always have equal
                        // length because collectEntries adds to both together.
                        this.sdk.host.addExpressionVariable(this.value, inputNames, outputParam, outputNames, fallbackValue, formula, entryNames.toArray(new String[entryNames.size()]), entryValues.toArray(new String[entryNames.size()]));
                        return true;
                    }
                } else {
                    // Every start tag is offered to collectEntries, which ignores any tag other
                    // than the entry tag.
                    collectEntries(parser, entryNames, entryValues);
                }
            } catch (Throwable th1) {
                th1.printStackTrace();
                return false;
            }
        }
    }

    /**
     * Overwrites value with the formatted text; a call after the closing tag has no effect on the
     * string the host already received.
     */
    @Override
    public void onTextReady(String text) {
        this.value = text;
    }
}
