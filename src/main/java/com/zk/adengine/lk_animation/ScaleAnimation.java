/*
 * Animates the extra horizontal and vertical scale of one Animatable from keyframes in XML. parse
 * reads the keyframe start tags up to its closing tag. Each keyframe holds two value expressions
 * and a time, and duration grows to the largest time. applyTime interpolates both components
 * linearly between the keyframes around the given time. It calls setExtraScale with both
 * components when either one differs from the pair last sent, kept in lastX and lastY.
 */
package com.zk.adengine.lk_animation;

import com.common.decrypt_string;
import com.zk.adengine.lk_expression.Expression;
import com.zk.adengine.lk_sdk.interfaces.Animatable;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ScaleAnimation extends Animation2 {
    private long duration;
    private ArrayList<ScaleKeyframe> keyframes;
    private Animatable target;
    /**
     * lastX and lastY start at -1, so a first scale of (0, 0) or (1, 1) differs from them and is
     * sent.
     */
    private float lastX;
    private float lastY;

    public ScaleAnimation(Animatable target) {
        this.target = target;
        this.keyframes = new ArrayList<ScaleKeyframe>();
        this.lastX = -1;
        this.lastY = -1;
    }

    private void addKeyframe(Expression scaleX, Expression scaleY, long time) {
        ScaleKeyframe keyframe = new ScaleKeyframe(scaleX, scaleY, time);
        this.keyframes.add(keyframe);
    }

    @Override
    public long getDuration() {
        return this.duration;
    }

    @Override
    public void applyTime(long time) {
        // Before the first keyframe, interpolation starts from scale (0, 0) at time 0, not from
        // (1, 1).
        float startScaleX = 0f;
        float startScaleY = 0f;
        float endScaleX = 0f;
        float endScaleY = 0f;
        long startTime = 0l;
        long endTime = 0l;
        int count = this.keyframes.size();
        ScaleKeyframe keyframe;
        // Keyframes are walked in parse order. Those earlier than time move the start point
        // forward, and the first at or after time settles the result. A time later than every
        // keyframe sends nothing and leaves the last scale in place.
        for (int i=0; i<count; i++) {
            keyframe = this.keyframes.get(i);
            if (time > keyframe.time) {
                startScaleX = keyframe.scaleX.evaluate();
                startScaleY = keyframe.scaleY.evaluate();
                startTime = keyframe.time;
                continue;
            }

            if (time == keyframe.time) {
                // A change in either component resends both components, and both stored values are
                // replaced together. Float.equals matches on bit patterns.
                if(!Float.valueOf(keyframe.scaleX.evaluate()).equals(this.lastX) ||
                        !Float.valueOf(keyframe.scaleY.evaluate()).equals(this.lastY)) {
                    target.setExtraScale(keyframe.scaleX.evaluate(), keyframe.scaleY.evaluate());
                    lastX = keyframe.scaleX.evaluate();
                    lastY = keyframe.scaleY.evaluate();
                }
                return;
            }

            endScaleX = keyframe.scaleX.evaluate();
            endScaleY = keyframe.scaleY.evaluate();
            endTime = keyframe.time;

            // Both components share one factor. For example, (1, 1) at time 0 and (2, 3) at time
            // 1000, at time 500, give factor 0.5 and scale (1.5, 2).
            float factor = (float) (time - startTime) / (endTime - startTime);
            float scaleX = startScaleX + (endScaleX - startScaleX) * factor;
            float scaleY = startScaleY + (endScaleY - startScaleY) * factor;

            if (!Float.valueOf(scaleX).equals(this.lastX) ||
                    !Float.valueOf(scaleY).equals(this.lastY)) {
                target.setExtraScale(scaleX, scaleY);
                lastX = scaleX;
                lastY = scaleY;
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
                        String keyframeTag = decrypt_string.decrypt(new int[]{0x5331, 0x61, 0x5e, 0x42, 0x58, 0x45,
                                0x58, 0x5e, 0x5f});
                        if (tagname.equals(keyframeTag)) {
                            String xAttribute = decrypt_string.decrypt(new int[]{0x8c37, 0x4f});
                            // Each keyframe gets its own pair of expressions, built from its two
                            // attributes. Both expressions are evaluated again on each applyTime
                            // call.
                            Expression scaleX = new Expression(target.getEngineUtil(), null,
                                    parser.getAttributeValue(null, xAttribute), 0f, null, true);

                            String yAttribute = decrypt_string.decrypt(new int[]{0xa73f, 0x46});
                            Expression scaleY = new Expression(target.getEngineUtil(), null,
                                    parser.getAttributeValue(null, yAttribute), 0f, null, true);

                            String timeAttribute = decrypt_string.decrypt(new int[]{0x7898, 0xec, 0xf1, 0xf5, 0xfd});
                            // A missing or non-numeric time attribute throws NumberFormatException
                            // from Long.parseLong, which this method does not catch.
                            long time = Long.parseLong(parser.getAttributeValue(null, timeAttribute));
                            if (time > this.duration) {
                                this.duration = time;
                            }

                            this.addKeyframe(scaleX, scaleY, time);
                        }
                        break;
                    }
                    case XmlPullParser.END_TAG: {
                        String tagname = parser.getName();
                        String endTag = decrypt_string.decrypt(new int[]{0xb173, 0x23, 0x1c, 0x0, 0x1a,
                                0x7, 0x1a, 0x1c, 0x1d, 0x32, 0x1d, 0x1a, 0x1e, 0x12, 0x7, 0x1a, 0x1c, 0x1d});
                        if (tagname.equals(endTag)) {
                            // Returns true when its own closing tag ends the block. Reaching the
                            // end of the document returns false, as do parser and IO errors; in
                            // every case the keyframes already parsed stay.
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

    private static class ScaleKeyframe {
        Expression scaleX;
        Expression scaleY;
        long time;

        public ScaleKeyframe(Expression scaleX, Expression scaleY, long time) {
            this.scaleX = scaleX;
            this.scaleY = scaleY;
            this.time = time;
        }
    }
}
