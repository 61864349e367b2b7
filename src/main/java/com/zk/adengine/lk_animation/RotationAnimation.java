/*
 * Animates the extra rotation of one Animatable about a single axis from keyframes read out of
 * XML. parse treats each start tag as a keyframe, uses the tag name to choose the axis, and raises
 * duration to the largest keyframe time. applyTime interpolates linearly between the keyframes
 * around the given time. It then sends the result to the setter that axis selects, but only when
 * the result differs from lastRotation. Keyframes come only from parse, so applyTime has nothing
 * to do before it.
 */
package com.zk.adengine.lk_animation;

import com.common.decrypt_string;
import com.zk.adengine.lk_expression.Expression;
import com.zk.adengine.lk_sdk.interfaces.Animatable;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class RotationAnimation extends Animation2 {
    private long duration;
    private ArrayList<RotationKeyframe> keyframes;
    private Animatable target;
    /**
     * Chooses the setter that receives the value: 0 for plain rotation, 1 for the X setter and 2
     * for the Y setter. It is one field for the whole animation, so the tag name of the last
     * parsed start tag decides the axis for every keyframe.
     */
    private int axis;
    /**
     * Starts at 0, unlike the -1 used by the sibling animations. So a computed rotation of exactly
     * 0, before any other value, is not sent to the target.
     */
    private float lastRotation;

    public RotationAnimation(Animatable target) {
        this.target = target;
        this.keyframes = new ArrayList<RotationKeyframe>();
        this.lastRotation = 0;
    }

    private void addKeyframe(Expression rotation, long time) {
        RotationKeyframe keyframe = new RotationKeyframe(rotation, time);
        this.keyframes.add(keyframe);
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public void applyTime(long time) {
        // Before the first keyframe the interpolation starts from rotation 0 at time 0.
        float startRotation = 0f;
        float endRotation = 0f;
        long startTime = 0l;
        long endTime = 0l;
        RotationKeyframe keyframe;
        int count = keyframes.size();
        // The walk is in parse order. Keyframes earlier than time keep replacing the start point,
        // and the first keyframe at or after time is either applied exactly or used as the end
        // point. When time is later than every keyframe nothing is sent.
        for (int i=0; i<count; i++) {
            keyframe = keyframes.get(i);
            if (time > keyframe.time) {
                startRotation = keyframe.expression.evaluate();
                startTime = keyframe.time;
                continue;
            }
            if (time == keyframe.time) {
                // The value is evaluated from its expression again for the comparison, the setter
                // and the stored value. The comparison is on Float bit patterns, so 0.0 and -0.0
                // differ.
                if(!Float.valueOf(keyframe.expression.evaluate()).equals(lastRotation)) {
                    if (axis == 0) {
                        target.setExtraRotation(keyframe.expression.evaluate());
                    } else if (axis == 1) {
                        target.setExtraRotationX(keyframe.expression.evaluate());
                    } else if (axis == 2) {
                        target.setExtraRotationY(keyframe.expression.evaluate());
                    }
                    lastRotation = keyframe.expression.evaluate();
                }
                return;
            }
            endRotation = keyframe.expression.evaluate();
            endTime = keyframe.time;
            // Example: 0 degrees at time 0 and 90 at time 400, at time 100, give factor 0.25 and
            // rotation 22.5.
            float factor = (float) (time - startTime) / (endTime - startTime);
            float rotation = startRotation + (endRotation - startRotation) * factor;
            if(!Float.valueOf(rotation).equals(lastRotation)) {
                if (axis == 0) {
                    target.setExtraRotation(rotation);
                } else if (axis == 1) {
                    target.setExtraRotationX(rotation);
                } else if (axis == 2) {
                    target.setExtraRotationY(rotation);
                }
                // lastRotation is updated even when no axis branch matched, though parse only ever
                // sets axis to 0, 1 or 2.
                lastRotation = rotation;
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
                        // Every start tag is a keyframe; its tag name selects the rotation axis.
                        String tagname = parser.getName();
                        String rotationTag = decrypt_string.decrypt(new int[]{0xd1c0, 0x92, 0xaf, 0xb4, 0xa1, 0xb4,
                                0xa9, 0xaf, 0xae});
                        if (tagname.equals(rotationTag)) {
                            axis = 0;
                        } else {
                            String rotationXTag = decrypt_string.decrypt(new int[]{0x9369, 0x3b, 0x6, 0x1d, 0x8, 0x1d,
                                    0x0, 0x6, 0x7, 0x31});
                            if (tagname.equals(rotationXTag)) {
                                axis = 1;
                            } else {
                                String rotationYTag = decrypt_string.decrypt(new int[]{0x4c95, 0xc7, 0xfa, 0xe1, 0xf4, 0xe1,
                                        0xfc, 0xfa, 0xfb, 0xcc});
                                if (tagname.equals(rotationYTag)) {
                                    axis = 2;
                                }
                            }
                        }
                        String angleAttribute = decrypt_string.decrypt(new int[]{0xf488, 0xe9, 0xe6, 0xef, 0xe4, 0xed});
                        Expression rotation = new Expression(target.getEngineUtil(), null, parser.getAttributeValue(null, angleAttribute), 0f, null, false);
                        long time;
                        String timeAttribute = decrypt_string.decrypt(new int[]{0x16c6, 0xb2, 0xaf, 0xab, 0xa3});
                        // A start tag without a numeric time attribute makes Long.parseLong throw
                        // NumberFormatException. This includes any start tag other than the three
                        // named ones, since every start tag is read as a keyframe. The exception
                        // is not caught here.
                        time = Long.parseLong(parser.getAttributeValue(null, timeAttribute));
                        if (time > duration) {
                            duration = time;
                        }

                        addKeyframe(rotation, time);
                        break;
                    }
                    case XmlPullParser.END_TAG: {
                        String tagname = parser.getName();
                        String endTag = decrypt_string.decrypt(new int[]{0x5776, 0x24, 0x19, 0x2,
                                0x17, 0x2, 0x1f, 0x19, 0x18, 0x37, 0x18, 0x1f, 0x1b, 0x17, 0x2, 0x1f, 0x19, 0x18});
                        if (tagname.equals(endTag)) {
                            // True only when the animation's own closing tag is met. End of
                            // document and parser or IO errors return false, and keyframes added
                            // before the failure are kept.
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

    private static class RotationKeyframe {
        Expression expression;
        long time;

        public RotationKeyframe(Expression rotation, long time) {
            this.expression = rotation;
            this.time = time;
        }
    }
}
