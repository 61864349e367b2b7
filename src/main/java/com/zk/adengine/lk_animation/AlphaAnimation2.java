/*
 * Drives the extra alpha of one Animatable from keyframes read out of XML. parse reads parser
 * events up to its own closing tag. It stores each keyframe's value expression and time, and
 * raises duration to the largest time seen. applyTime then finds the keyframes around a given
 * time, interpolates linearly between them, and pushes the result to the target only when it
 * differs from the value held in lastAlpha. Keyframes come only from parse, so before parse runs
 * applyTime has nothing to apply.
 */
package com.zk.adengine.lk_animation;

import com.common.decrypt_string;
import com.zk.adengine.lk_expression.Expression;
import com.zk.adengine.lk_sdk.interfaces.Animatable;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AlphaAnimation2 extends Animation2 {
    /**
     * Largest keyframe time parsed so far. It starts at 0, so it stays 0 when there are no
     * keyframes or only times of 0 or less.
     */
    private long duration;
    private ArrayList<AlphaKeyframe> keyframes;
    private Animatable target;
    /**
     * Last alpha sent to the target. Starting at -1 makes a first computed value such as 0 differ
     * from it, so that value is sent.
     */
    private float lastAlpha;

    public AlphaAnimation2(Animatable target) {
        this.target = target;
        this.keyframes = new ArrayList<AlphaKeyframe>();
        this.lastAlpha = -1;
    }

    private void addKeyframe(Expression alpha, long time) {
        AlphaKeyframe keyframe = new AlphaKeyframe(alpha, time);
        this.keyframes.add(keyframe);
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public void applyTime(long time) {
        // Before the first keyframe the start point is time 0 with alpha 0. For example, a single
        // keyframe at 500 with alpha 1 gives alpha 0.5 at time 250.
        float startAlpha = 0f;
        float endAlpha = 0f;
        long startTime = 0l;
        long endTime = 0l;
        int count = keyframes.size();
        AlphaKeyframe keyframe;
        // Keyframes are walked in parse order. Each one earlier than time becomes the new start,
        // and the first one at or after time ends the walk. If time is later than every keyframe,
        // no branch applies and the target keeps its previous alpha.
        for (int i=0; i<count; i++) {
            keyframe = keyframes.get(i);
            if (time > keyframe.time) {
                // Values are evaluated from their expressions on every call, not fixed at parse
                // time.
                startAlpha = keyframe.expression.evaluate();
                startTime = keyframe.time;
                continue;
            }
            if (time == keyframe.time) {
                // Float.equals compares bit patterns, so NaN matches NaN while 0.0 and -0.0 count
                // as different.
                if(!Float.valueOf(keyframe.expression.evaluate()).equals(lastAlpha)) {
                    target.setExtraAlpha(keyframe.expression.evaluate());
                    lastAlpha = keyframe.expression.evaluate();
                }
                return;
            }
            endAlpha = keyframe.expression.evaluate();
            endTime = keyframe.time;
            // Example: a start keyframe at 0 with alpha 0 and an end keyframe at 1000 with alpha
            // 1, at time 250, give factor 0.25 and alpha 0.25.
            float factor = (float) (time - startTime) / (endTime - startTime);
            float alpha = startAlpha + (endAlpha - startAlpha) * factor;
            if(!Float.valueOf(alpha).equals(lastAlpha)) {
                target.setExtraAlpha(alpha);
                lastAlpha = alpha;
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
                        String keyframeTag = decrypt_string.decrypt(new int[]{0x8449, 0x8, 0x25, 0x39, 0x21, 0x28});
                        // Only start tags with the keyframe name add keyframes; every other start
                        // tag is passed over.
                        if (tagname.equals(keyframeTag)) {
                            String alphaAttribute = decrypt_string.decrypt(new int[]{0xea2d, 0x4c});
                            Expression alpha = new Expression(target.getEngineUtil(), null, parser.getAttributeValue(null, alphaAttribute), 0f, null, false);
                            long time;
                            String timeAttribute = decrypt_string.decrypt(new int[]{0x29fc, 0x88, 0x95, 0x91, 0x99});
                            // A missing or non-numeric time attribute makes Long.parseLong throw
                            // NumberFormatException. It is not caught here, so it reaches the
                            // caller.
                            time = Long.parseLong(parser.getAttributeValue(null, timeAttribute));
                            if (time > duration) {
                                duration = time;
                            }

                            addKeyframe(alpha, time);
                        }
                        break;
                    }
                    case XmlPullParser.END_TAG: {
                        String tagname = parser.getName();
                        String endTag = decrypt_string.decrypt(new int[]{0x1ac5, 0x84, 0xa9, 0xb5, 0xad, 0xa4,
                            0x84, 0xab, 0xac, 0xa8, 0xa4, 0xb1, 0xac, 0xaa, 0xab});
                        if (tagname.equals(endTag)) {
                            // True means the closing tag was reached. Running out of document, or
                            // a parser or IO error, returns false and keeps any keyframes already
                            // added.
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

    private static class AlphaKeyframe {
        Expression expression;
        long time;

        public AlphaKeyframe(Expression alpha, long time) {
            this.expression = alpha;
            this.time = time;
        }
    }
}
