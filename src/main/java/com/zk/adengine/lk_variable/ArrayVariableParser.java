/*
 * Reads one array-variable element from an XML pull stream and registers it with the engine host.
 * parse records the element's name attribute and then walks the events, passing each matching
 * child start tag to all_value. all_value stores one attribute value in the slot given by the
 * child's index attribute. At the closing tag named root, the collected slots are handed to
 * addArrayVariable.
 */
package com.zk.adengine.lk_variable;

import com.common.decrypt_string;
import com.zk.adengine.lk_sdk.LockScreenEngine;

import org.xmlpull.v1.XmlPullParser;

public class ArrayVariableParser {
    private LockScreenEngine sdk;
    /**
     * Four fixed slots; any slot no child fills stays null when the array is registered.
     */
    private String[] values;

    public ArrayVariableParser(LockScreenEngine sdk) {
        this.sdk = sdk;
        this.values = new String[4];
    }

    /**
     * Returns true only when the closing tag matching root is reached; end of document or any
     * exception returns false, and nothing is registered.
     */
    public boolean parse(XmlPullParser parser, String root) {
        String nameAttr = decrypt_string.decrypt(new int[]{17272, 12, 1, 8, 29});
        String name = parser.getAttributeValue((String) null, nameAttr);
        while (true) {
            try {
                int type = parser.next();
                if (type == XmlPullParser.END_DOCUMENT) {
                    return false;
                }
                if (type != XmlPullParser.START_TAG) {
                    if (type == XmlPullParser.END_TAG && parser.getName().equals(root)) {
                        this.sdk.host.addArrayVariable(name, this.values);
                        return true;
                    }
                } else {
                    String itemTag = parser.getName();
                    String itemTagName = decrypt_string.decrypt(new int[]{60154, 172, 155, 136, 147, 155, 152, 150, 159});
                    if (itemTag.equals(itemTagName)) {
                        all_value(parser);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    private void all_value(XmlPullParser parser) {
        String[] slots = this.values;
        String indexAttr = decrypt_string.decrypt(new int[]{28366, 167, 160, 170, 171, 182});
        // The index attribute is parsed as an integer and used directly as the slot, so an index
        // of "2" fills values[2].
        int index = Integer.parseInt(parser.getAttributeValue((String) null, indexAttr));
        String valueAttr = decrypt_string.decrypt(new int[]{17989, 43, 36, 40, 32});
        slots[index] = parser.getAttributeValue((String) null, valueAttr);
    }
}
