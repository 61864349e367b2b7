/*
 * Reports a named event to the engine host, or advances engine animations for two reserved event
 * names, when its condition holds. parse reads the event name, condition, delay and scale, plus
 * the fields filled by parseOptional. execute uses the same condition, scale and delay gating as
 * the other commands but posts delayed work to the main looper.
 */
package com.zk.adengine.lk_command;

import android.os.Handler;
import android.os.Looper;

import com.common.decrypt_string;
import com.zk.adengine.lk_expression.Expression;
import com.zk.adengine.lk_sdk.LockScreenEngine;

import org.xmlpull.v1.XmlPullParser;

public class ScriptCommand extends TargetedCommand {
	private String eventName;

	private Runnable delayedAction2 = new Runnable() {
		public void run() {
			// Two reserved names advance animations by 50, and only the first also notifies the
			// host; every other name is forwarded with index and source text.
			if (eventName.equals(decrypt_string.decrypt(new int[]{47583, 170, 177, 179, 176, 188, 180}))) {
				engine.advanceAnimations(50);
				engine.host.onAnimationsAdvanced();
			} else if (eventName.equals(decrypt_string.decrypt(new int[]{30172, 170, 181, 190, 174, 189, 168, 185}))) {
				engine.advanceAnimations(50);
			} else
			{				
				String source = null;
				// sourcePath is optional; without it the host receives a null source.
				if (sourcePath != null)
					source = sourcePath.getText();				
				engine.host.onScriptEvent(eventName, index, source);
			}
		}
	};

	public ScriptCommand(LockScreenEngine engine) {
		super(engine);
	}

	@Override
	public void execute() {
		condition.update((String) null, (String) null);
		if (condition.getValue() == 0) return;
		
		if (scale.getValue() == 1 && delay != 0) {
			// Unlike the Handler() used by the intent and set-value commands, this one targets the
			// main looper, so execute may be called from any thread.
			new Handler(Looper.getMainLooper()).postDelayed(delayedAction2, delay);
		} else
			delayedAction2.run();
	}

	@Override
	public boolean parse(XmlPullParser p, String valuesTag) {
		try {
			eventName = p.getAttributeValue(null, decrypt_string.decrypt(new int[]{27989, 54, 58, 56, 56, 52, 59, 49}));
			condition = new Expression(engine, null, p.getAttributeValue(null, decrypt_string.decrypt(new int[]{52877, 238, 226, 227, 233, 228, 249, 228, 226, 227})),
					1.0f, null, false);
			String delayStr = p.getAttributeValue(null, decrypt_string.decrypt(new int[]{61452, 104, 105, 96, 109, 117}));
			// A non-numeric delay throws, and parse returns false so the command is dropped.
			if (delayStr != null)
				delay = Integer.parseInt(delayStr);
			scale = new Expression(engine, null, p.getAttributeValue(null, decrypt_string.decrypt(new int[]{8180, 144, 145, 152, 149, 141, 183, 155, 154, 144, 157, 128, 157, 155, 154})), 1.0f, null, false);
			parseOptional(p);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
}
