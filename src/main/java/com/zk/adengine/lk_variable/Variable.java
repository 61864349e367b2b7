/*
 * Models a named engine variable that holds a string value, can be driven by an expression or a
 * template, and fires commands on change. parse reads the group and trigger settings and wires the
 * value source: an engine-wide Expression for global variables, a TemplateToken otherwise. It then
 * consumes child elements, registering animations with both the engine and this variable and
 * keeping commands for triggering. setValue is the update path for both sources: it skips
 * unchanged values, notifies listeners, then runs commands when the numeric change passes the
 * threshold in the configured direction.
 */
package com.zk.adengine.lk_variable;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.zk.adengine.lk_animation.Animation2;
import com.zk.adengine.lk_animation.ExpressionAnimation;
import com.zk.adengine.lk_command.ActionTrigger;
import com.zk.adengine.lk_expression.Expression;
import com.zk.adengine.lk_expression.TemplateToken;
import com.zk.adengine.lk_sdk.LockScreenEngine;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class Variable implements Expression.ExpressionListener, TemplateToken.TextCallback {
    private ArrayList<Animation2> animations;
    private ArrayList<ActionTrigger> commands;
    /**
     * 1 selects rises, 2 selects falls, and 0 (the default) accepts a change in either direction.
     */
    private float direction = 0.0f;
    public String group;
    /**
     * Notified in registration order on each real change; addListener keeps entries unique.
     */
    private ArrayList<ValueSource> listeners;
    private String name;
    private LockScreenEngine sdk;
    /**
     * Minimum absolute change between the old and new numeric values before commands fire; without
     * a trigger attribute it stays 0.
     */
    private float threshold;
    private String value;

    public Variable(LockScreenEngine sdk, String name) {
        this.sdk = sdk;
        this.name = name;
        this.listeners = new ArrayList<>();
        this.animations = new ArrayList<>();
        if (name != null) {
            String comparedName = decrypt_string.decrypt(new int[]{18178, 114, 109, 107, 108, 118, 93, 97, 109, 119, 108, 118});
            name.equals(comparedName);
        }
    }

    /**
     * Handles one child start tag. An animation is kept only if its own parse succeeds. The
     * command list is created here if the trigger attribute did not already create it.
     */
    private void parseChild(XmlPullParser parser) {
        String animationTag = decrypt_string.decrypt(new int[]{15782, 240, 199, 212, 207, 199, 196, 202, 195, 231, 200, 207, 203, 199, 210, 207, 201, 200});
        if (parser.getName().equals(animationTag)) {
            ExpressionAnimation animation = new ExpressionAnimation(this.sdk, this);
            if (animation.parse(parser)) {
                this.sdk.animations.add(animation);
                this.animations.add(animation);
            }
        } else {
            String commandTag = decrypt_string.decrypt(new int[]{31441, 133, 163, 184, 182, 182, 180, 163});
            if (parser.getName().equals(commandTag)) {
                ActionTrigger command = new ActionTrigger(this.sdk);
                if (command.parse(parser, commandTag)) {
                    if (this.commands == null) {
                        this.commands = new ArrayList<>();
                    }
                    this.commands.add(command);
                }
            }
        }
    }

    public String getName() {
        return this.name;
    }

    public void addListener(ValueSource src) {
        if (!this.listeners.contains(src)) {
            this.listeners.add(src);
        }
    }

    public void setValue(String vl) {
        String current = this.value;
        // Equal values are ignored, so listeners and commands see only real changes; a null
        // current value always counts as a change.
        if (current == null || !current.equals(vl)) {
            String previous = this.value;
            this.value = vl;
            for (int i = 0; i < this.listeners.size(); i++) {
                this.listeners.get(i).update(this.name, vl);
            }
            try {
                // Commands run only when both the old and new values are non-empty numbers. A
                // non-numeric value throws, is caught below, and skips triggering without undoing
                // the update or the listener calls. Example: with threshold 5 and direction 1, a
                // change from 10 to 16 fires, while 16 to 10 does not.
                if (this.commands != null && !TextUtils.isEmpty(previous) && !TextUtils.isEmpty(vl) && Math.abs(Float.parseFloat(previous) - Float.parseFloat(vl)) >= this.threshold) {
                    float newValue = Float.parseFloat(vl);
                    float oldValue = Float.parseFloat(previous);
                    // Direction 1 fires on a rise, 2 on a fall, 0 on any change past the threshold.
                    if ((this.direction == 1.0f && newValue - oldValue >= this.threshold)
                            || (this.direction == 2.0f && oldValue - newValue >= this.threshold)
                            || this.direction == 0.0f) {
                        for (ActionTrigger command : this.commands) {
                            command.execute();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Appends the float result to a decoded prefix to form a string. It then routes that string
     * through setValue, so expression updates get the same dedupe and triggering as template text.
     */
    @Override
    public void onValueChanged(String var, float value) {
        String valueString = decrypt_string.decrypt(new int[]{22856}) + value;
        setValue(valueString);
    }

    /**
     * Returns true at this element's closing tag, and false at end of document or on any
     * exception.
     */
    public boolean parse(XmlPullParser parser) {
        String groupAttr = decrypt_string.decrypt(new int[]{43042, 86, 91, 82, 71});
        this.group = parser.getAttributeValue((String) null, groupAttr);
        String triggerAttr = decrypt_string.decrypt(new int[]{42592, 20, 8, 18, 5, 19, 8, 15, 12, 4});
        String tr = parser.getAttributeValue((String) null, triggerAttr);
        // The threshold is parsed before the command list is created, so a non-numeric trigger
        // leaves commands null and direction at 0.
        if (tr != null) {
            try {
                this.threshold = Float.parseFloat(tr);
                this.commands = new ArrayList<>();
                String directionAttr = decrypt_string.decrypt(new int[]{5996, 24, 4, 30, 9, 31, 4, 3, 0, 8, 24, 21, 28, 9});
                String dir = parser.getAttributeValue((String) null, directionAttr);
                if (dir != null) {
                    this.direction = Float.parseFloat(dir);
                }
            } catch (Throwable ignored) {
                // Malformed trigger settings are ignored.
            }
        }
        String exprAttr = decrypt_string.decrypt(new int[]{45289, 140, 145, 153, 155, 140, 154, 154, 128, 134, 135});
        String expression = parser.getAttributeValue((String) null, exprAttr);
        if (expression != null) {
            // A global variable registers its expression with the engine under its name. The
            // listener is attached only when registerGlobal returns true, so a rejected
            // registration leaves the variable undriven.
            if (isGlobal()) {
                LockScreenEngine lockScreenEngine = this.sdk;
                Expression expr = new Expression(lockScreenEngine, this.name, expression, 0.0f, null, false);
                if (this.name != null && this.sdk.registerGlobal(this.name, expr.parsedExpression)) {
                    expr.addListener(this);
                }
            } else {
                // A non-global variable receives its value from the TemplateToken through
                // onTextReady.
                new TemplateToken(this.sdk, expression, this);
            }
        }
        String nameAttr = decrypt_string.decrypt(new int[]{42886, 246, 227, 244, 245, 239, 245, 242});
        parser.getAttributeValue((String) null, nameAttr);
        if (expression != null && expression.indexOf(decrypt_string.decrypt(new int[]{33518, 156, 143, 128, 138})) == -1 && expression.indexOf(decrypt_string.decrypt(new int[]{51592, 251, 235, 250, 237, 237, 230, 215, 255, 225, 236, 252, 224})) == -1) {
            expression.indexOf(decrypt_string.decrypt(new int[]{16734, 45, 61, 44, 59, 59, 48, 1, 54, 59, 55, 57, 54, 42}));
        }
        // Events are read until this element's closing tag; every start tag in between, at any
        // depth, goes to parseChild.
        try {
            int type = parser.next();
            while (true) {
                if (type == XmlPullParser.END_DOCUMENT) {
                    return false;
                }
                if (type == XmlPullParser.START_TAG) {
                    parseChild(parser);
                } else if (type == XmlPullParser.END_TAG && parser.getName().equals(decrypt_string.decrypt(new int[]{38069, 227, 212, 199}))) {
                    return true;
                }
                type = parser.next();
            }
        } catch (Throwable th) {
            th.printStackTrace();
            return false;
        }
    }

    public String getValue() {
        return this.value;
    }

    /**
     * A null group counts as global, as does one specific group name.
     */
    public boolean isGlobal() {
        if (this.group == null || this.group.equals(decrypt_string.decrypt(new int[]{30557, 51, 40, 48, 63, 56, 47}))) {
            return true;
        }
        return false;
    }

    /**
     * Template text goes through setValue, so repeated identical text triggers nothing.
     */
    @Override
    public void onTextReady(String text) {
        setValue(text);
    }
}
