/*
 * Acts on a view named by a target attribute, choosing one of three effects each time execute
 * runs. parse stores the target and effect file name and builds three expressions from attributes;
 * execute checks them in a fixed priority order. No condition or delay gates this command.
 */
package com.zk.adengine.lk_command;

import com.common.decrypt_string;
import com.zk.adengine.lk_expression.Expression;
import com.zk.adengine.lk_sdk.LockScreenEngine;

import org.xmlpull.v1.XmlPullParser;

/**
 * Changes a target view: sends it a value, plays an effect on it, or sets its flags.
 */
public class TransitionCommand extends TargetedCommand {

	private Expression visibleExpr;
	private Expression valueExpr;
	private Expression enabledExpr;
	private String target;
	private String attributeName;

	public TransitionCommand(LockScreenEngine engine) {
		super(engine);
	}

	@Override
	public void execute() {
		// Checked first: -1.0f is passed to the value expression in parse and is treated as no
		// value. For example, value 0.5 calls setViewSound and sendFloatEvent with 0.5 and ignores
		// the other attributes.
		if (valueExpr.getValue() != -1) {
			float value = valueExpr.getValue();
			engine.setViewSound(target, value);
			engine.sendFloatEvent(target, value);
		} else if (attributeName != null) {
			// The effect path is resolved against basePath; label, index and tag come from
			// parseOptional, and a missing sourcePath falls back to a constant string.
			engine.playViewEffect(target, engine.basePath + attributeName, label, index, sourcePath != null ? sourcePath.getText() : decrypt_string.decrypt(new int[]{21956}), tag);
			// After an effect the view is always made visible; only enabled comes from its
			// expression.
			engine.setViewFlags(target, true, enabledExpr.getValue() == 1);
		} else {
			// Each flag is true only when its expression is exactly 1, so -1 or any other value
			// means false.
			engine.setViewFlags(target, visibleExpr.getValue() == 1, enabledExpr.getValue() == 1);
		}
	}

	@Override
	public boolean parse(XmlPullParser p, String valuesTag) {
		try {
			// target may be null when the attribute is absent; it is passed to the engine
			// unchanged.
			target = p.getAttributeValue(null, decrypt_string.decrypt(new int[]{2275, 141, 130, 142, 134}));
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		try {
			attributeName = p.getAttributeValue(null, decrypt_string.decrypt(new int[]{42199, 164, 165, 180}));
			visibleExpr = new Expression(engine, decrypt_string.decrypt(new int[]{54413, 253, 225, 236, 244}), p.getAttributeValue(null, decrypt_string.decrypt(new int[]{57666, 50, 46, 35, 59})), -1.0f, null, false);
			valueExpr = new Expression(engine, decrypt_string.decrypt(new int[]{8309, 6, 26, 0, 27, 17}), p.getAttributeValue(null, decrypt_string.decrypt(new int[]{21824, 51, 47, 53, 46, 36})), -1.0f,
					null, false);
			enabledExpr = new Expression(engine, decrypt_string.decrypt(new int[]{38591, 205, 218, 204, 218, 203}),
					p.getAttributeValue(null, decrypt_string.decrypt(new int[]{665, 235, 252, 234, 252, 237})), 1.0f, null, false);
			parseOptional(p);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
}
