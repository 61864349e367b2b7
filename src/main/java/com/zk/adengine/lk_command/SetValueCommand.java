/*
 * Evaluates an expression and stores its result as text in a named engine variable, gated by a
 * condition and optionally delayed. parse builds the value, condition and scale expressions.
 * execute re-evaluates the condition and either runs updateTask now or posts it after delay
 * milliseconds.
 */
package com.zk.adengine.lk_command;

import android.os.Handler;

import com.common.decrypt_string;
import com.zk.adengine.lk_expression.Expression;
import com.zk.adengine.lk_sdk.LockScreenEngine;

import org.xmlpull.v1.XmlPullParser;

public class SetValueCommand extends TargetedCommand {
	private String variableName;
	private String valueText;
	private Expression valueExpr;
	private Runnable updateTask = new Runnable() {
		public void run() {
			// The value is recomputed when the task runs, not when it is posted, so a delayed
			// update sees the variables as they are at that moment.
			valueExpr.update((String) null, (String) null);
			// The float result is concatenated onto a prefix string, so it takes Java float
			// formatting, for example 3.0 rather than 3.
			String text = decrypt_string.decrypt(new int[]{56616}) + valueExpr.getValue();
			engine.setVariable(variableName, text);
		}
	};
	public SetValueCommand(LockScreenEngine engine) {
		super(engine);
	}

	@Override
	public void execute() {
		condition.update((String) null, (String) null);
		if (condition.getValue() == 0) return;
		
		if (scale.getValue() == 1 && delay != 0) {
			// new Handler() binds to the calling thread's looper, so a delayed update needs
			// execute to run on a thread that has one.
			new Handler().postDelayed(updateTask, delay);
		} else
			updateTask.run();
	}

	@Override
	public boolean parse(XmlPullParser p, String valuesTag) {
		try {
			// getAttributeValue returns null for an absent name rather than throwing, so
			// variableName may be null here.
			variableName = p.getAttributeValue(null, decrypt_string.decrypt(new int[]{32861, 51, 60, 48, 56}));
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		
		try {
			valueText = p.getAttributeValue(null, decrypt_string.decrypt(new int[]{31365, 224, 253, 245, 247, 224, 246, 246, 236, 234, 235}));
			// The value expression is given 0.0f, where condition and scale are given 1.0f.
			valueExpr = new Expression(engine, null, valueText, 0.0f, null, false);
			condition = new Expression(engine, null, p.getAttributeValue(null, decrypt_string.decrypt(new int[]{23725, 206, 194, 195, 201, 196, 217, 196, 194, 195})),
					1.0f, null, false);
			String delayStr = p.getAttributeValue(null, decrypt_string.decrypt(new int[]{65346, 38, 39, 46, 35, 59}));
			if (delayStr != null)
				delay = Integer.parseInt(delayStr);
			scale = new Expression(engine, null, p.getAttributeValue(null, decrypt_string.decrypt(new int[]{63834, 62, 63, 54, 59, 35, 25, 53, 52, 62, 51, 46, 51, 53, 52})), 1.0f, null, false);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
}
