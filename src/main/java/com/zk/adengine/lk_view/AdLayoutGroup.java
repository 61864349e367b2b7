package com.zk.adengine.lk_view;

import com.zk.adengine.lk_sdk.LockScreenEngine;

import org.xmlpull.v1.XmlPullParser;

/**
 * A placeholder of the scene's layout into which the host puts a view of its own (a parameter of
 * kind view): it holds the host's view at its own position and size.
 */
public class AdLayoutGroup extends ElementView {

    public AdLayoutGroup(LockScreenEngine engine) {
        super(engine);
    }

    public boolean parseXml(XmlPullParser parser, String endTag) {
        parseAttributes(parser);
        return parseUntilTag(parser, endTag);
    }
}
