/*
 * Moves one Animatable through an extra X/Y offset given by keyframes read from XML. parse
 * collects the keyframe start tags until its own closing tag, keeping two value expressions and a
 * time for each, and stores the largest time as duration. applyTime looks up the keyframes around
 * the requested time and interpolates the offset linearly between them. It forwards the offset to
 * setExtraTranslation only when it differs from the last pair sent, kept in lastX and lastY.
 */
package com.zk.adengine.lk_animation;

import com.common.decrypt_string;
import com.zk.adengine.lk_expression.Expression;
import com.zk.adengine.lk_sdk.interfaces.Animatable;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class TranslationAnimation extends Animation2 {
    /**
     * Grows to the largest parsed keyframe time from a start of 0, so keyframe times of 0 or less
     * never raise it.
     */
    private long duration;
    private ArrayList<TranslationKeyframe> keyframes;
    private Animatable target;
    private float lastX;
    private float lastY;

    public TranslationAnimation(Animatable target) {
        this.target = target;
        this.keyframes = new ArrayList<TranslationKeyframe>();
        // Both start at -1, so a first offset of (0, 0) counts as a change and is sent to the
        // target.
        this.lastX = -1;
        this.lastY = -1;
    }

    private void addKeyframe(Expression translationX, Expression translationY, long time) {
        TranslationKeyframe keyframe = new TranslationKeyframe(translationX, translationY, time);
        this.keyframes.add(keyframe);
    }

    @Override
    public long getDuration() {
        return this.duration;
    }

    @Override
    public void applyTime(long time) {
        // Until a keyframe earlier than time is seen, the start point is offset (0, 0) at time 0.
        // A first keyframe at 200 with offset (100, 0) therefore gives (50, 0) at time 100.
        float startTranslationX = 0f;
        float startTranslationY = 0f;
        float endTranslationX = 0f;
        float endTranslationY = 0f;
        long startTime = 0l;
        long endTime = 0l;
        int count = this.keyframes.size();
        TranslationKeyframe keyframe;
        // The walk is in parse order. It stops at the first keyframe whose time is not earlier
        // than the requested time, which is then applied exactly or interpolated toward. If none
        // qualifies, nothing is sent and the previous offset remains.
        for (int i=0; i<count; i++) {
            keyframe = this.keyframes.get(i);
            if (time > keyframe.time) {
                startTranslationX = keyframe.translationX.evaluate();
                startTranslationY = keyframe.translationY.evaluate();
                startTime = keyframe.time;
                continue;
            }

            if (time == keyframe.time) {
                // Either component differing from its stored value triggers one call with both
                // components. The comparison uses Float bit patterns.
                if(!Float.valueOf(keyframe.translationX.evaluate()).equals(this.lastX) ||
                        !Float.valueOf(keyframe.translationY.evaluate()).equals(this.lastY)) {
                    target.setExtraTranslation(keyframe.translationX.evaluate(), keyframe.translationY.evaluate());
                    lastX = keyframe.translationX.evaluate();
                    lastY = keyframe.translationY.evaluate();
                }
                return;
            }

            endTranslationX = keyframe.translationX.evaluate();
            endTranslationY = keyframe.translationY.evaluate();
            endTime = keyframe.time;
            // Example: (0, 0) at time 0 and (40, -20) at time 800, at time 200, give factor 0.25
            // and offset (10, -5).
            float factor = (float) (time - startTime) / (endTime - startTime);
            float translationX = startTranslationX + (endTranslationX - startTranslationX) * factor;
            float translationY = startTranslationY + (endTranslationY - startTranslationY) * factor;

            if (!Float.valueOf(translationX).equals(this.lastX) ||
                    !Float.valueOf(translationY).equals(this.lastY)) {
                target.setExtraTranslation(translationX, translationY);
                lastX = translationX;
                // Both stored values are replaced together, so the pair always matches the last
                // call to setExtraTranslation.
                lastY = translationY;
            }
            break;
        }
    }

    @Override
    public boolean parse(XmlPullParser parser) {
        int eventType;
        try {
            while((eventType = parser.next()) != XmlPullParser.END_DOCUMENT) {
                switch(eventType) {
                    case XmlPullParser.START_TAG: {
                        String tagname = parser.getName();
                        String keyframeTag = decrypt_string.decrypt(new int[]{0xb40, 0x13, 0x29, 0x3a, 0x25});
                        if (tagname.equals(keyframeTag)) {
                            String xAttribute = decrypt_string.decrypt(new int[]{0x6818, 0x6f});
                            // The X and Y expressions are built from this keyframe's own
                            // attributes and evaluated again on each applyTime call.
                            Expression translationX = new Expression(target.getEngineUtil(), null,
                                    parser.getAttributeValue(null, xAttribute), 0f, null, true);

                            String yAttribute = decrypt_string.decrypt(new int[]{0x9ad4, 0xbc});
                            Expression translationY = new Expression(target.getEngineUtil(), null,
                                    parser.getAttributeValue(null, yAttribute), 0f, null, true);

                            String timeAttribute = decrypt_string.decrypt(new int[]{0x3141, 0x35, 0x28, 0x2c, 0x24});
                            // Long.parseLong throws NumberFormatException on a missing or
                            // non-numeric time attribute, and it propagates out of parse.
                            long time = Long.parseLong(parser.getAttributeValue(null, timeAttribute));
                            if (time > this.duration) {
                                this.duration = time;
                            }

                            this.addKeyframe(translationX, translationY, time);
                        }
                        break;
                    }
                    case XmlPullParser.END_TAG: {
                        String tagname = parser.getName();
                        String endTag = decrypt_string.decrypt(new int[]{0x38af, 0xfc, 0xc6, 0xd5,
                                0xca, 0xee, 0xc1, 0xc6, 0xc2, 0xce, 0xdb, 0xc6, 0xc0, 0xc1});
                        if (tagname.equals(endTag)) {
                            // True is returned only on this animation's closing tag. False comes
                            // from the end of the document or a caught parser or IO error, with
                            // the keyframes parsed so far kept.
                            return true;
                        }
                        break;
                    }
                }
            }
        } catch (XmlPullParserException e1) {
            e1.printStackTrace();
            return false;
        } catch (IOException e2) {
            e2.printStackTrace();
            return false;
        }
        return false;
    }

    private static class TranslationKeyframe {
        Expression translationX;
        Expression translationY;
        long time;

        public TranslationKeyframe(Expression translationX, Expression translationY, long time) {
            this.translationX = translationX;
            this.translationY = translationY;
            this.time = time;
        }
    }
}
