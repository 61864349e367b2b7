/*
 * Builds an Android Intent from element attributes and starts it through the engine host when
 * executed. parse creates an empty Intent, lets parseIntent replace it from a URI attribute, adds
 * FLAG_ACTIVITY_NEW_TASK, then lets parseExtras overlay action, data, type, category and component
 * and read the condition, delay and scale. execute re-evaluates the condition and either starts
 * the intent at once or posts launchTask after delay milliseconds.
 */
package com.zk.adengine.lk_command;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;

import com.common.decrypt_string;
import com.zk.adengine.lk_expression.Expression;
import com.zk.adengine.lk_sdk.LockScreenEngine;

import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class IntentCommand extends TargetedCommand {

	private Intent intent;

	/**
	 * Shared by immediate and delayed launches; it reads the intent field when it runs, and a
	 * failed start is only logged.
	 */
	private Runnable launchTask = new Runnable() {
		@Override
		public void run() {
			try {
				engine.host.startIntent(intent);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	};

	public IntentCommand(LockScreenEngine engine) {
		super(engine);
	}

	private void parseIntent(XmlPullParser p) {
		String intentURI = p.getAttributeValue(null, decrypt_string.decrypt(new int[]{64073, 39, 40, 36, 44}));
		// When this first URI attribute exists it alone defines the intent, and the two-part
		// attribute below is never read.
		if (intentURI != null) {
			try {
				Intent intent = Intent.parseUri(intentURI, 0);
				this.intent = (Intent) intent.clone();
			} catch (Throwable ex) {
				ex.printStackTrace();
			}
			return;
		}

		// Otherwise the attribute holds two URIs: the part before the separator is used
		// when it resolves to an activity, else the part from the separator on.
		String uri = p.getAttributeValue(null, decrypt_string.decrypt(new int[]{19310, 29, 11, 2, 11, 13, 26, 39, 0, 26, 11, 0, 26}));
		if (uri == null) return;
		String separator = decrypt_string.decrypt(new int[]{51091, 176, 218, 253, 231, 246, 253, 231});
		try {
			// lastIndexOf gives -1 when the separator is absent, which makes the substring bounds
			// invalid; the exception is caught and intent stays as parse created it.
			int split = uri.lastIndexOf(separator);
			Intent intentNewVersion = Intent.parseUri(uri.substring(0, split - 1), 0);
			// Needs engine.context for the package manager; an empty result selects the part that
			// starts at the separator itself.
			List<ResolveInfo> list = engine.context.getPackageManager().queryIntentActivities(intentNewVersion, 0);
			this.intent = (list.isEmpty() ? Intent.parseUri(uri.substring(split), 0) : intentNewVersion); 
			this.intent = (Intent) intent.clone();
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
	}

	private void parseExtras(XmlPullParser p) {
		String action = p.getAttributeValue(null, decrypt_string.decrypt(new int[]{27290, 251, 249, 238, 243, 245, 244}));
		// Each attribute is applied only when present, so values already parsed from the URI stay
		// unless overridden here.
		if (action != null)
			intent.setAction(action);
		String data = p.getAttributeValue(null, decrypt_string.decrypt(new int[]{10446, 187, 188, 167}));
		if (data != null)
			intent.setData(Uri.parse(data));
		String type = p.getAttributeValue(null, decrypt_string.decrypt(new int[]{44778, 158, 147, 154, 143}));
		if (type != null)
			intent.setType(type);

		String category = p.getAttributeValue(null, decrypt_string.decrypt(new int[]{57706, 9, 11, 30, 15, 13, 5, 24, 19}));
		if (category != null)
			intent.addCategory(category);

		String packageName = p.getAttributeValue(null, decrypt_string.decrypt(new int[]{41356, 252, 237, 239, 231, 237, 235, 233}));
		String className = p.getAttributeValue(null, decrypt_string.decrypt(new int[]{35855, 108, 99, 110, 124, 124}));
		// The component is set only when both package and class are given; one of them alone is
		// ignored.
		if (packageName != null && className != null)
			intent.setClassName(packageName, className);

		// condition and scale are always constructed, even when the attribute is absent, so
		// execute uses them without null checks.
		this.condition = new Expression(engine, null, p.getAttributeValue(
				null, decrypt_string.decrypt(new int[]{26543, 204, 192, 193, 203, 198, 219, 198, 192, 193})), 1.0f, null, false);
		String delayString = p.getAttributeValue(null, decrypt_string.decrypt(new int[]{57951, 59, 58, 51, 62, 38}));
		// A non-numeric delay throws NumberFormatException, which parse catches, returning false
		// and dropping the command.
		if (delayString != null)
			delay = Integer.parseInt(delayString);
		this.scale = new Expression(engine, null, p.getAttributeValue(null, decrypt_string.decrypt(new int[]{46109, 121, 120, 113, 124, 100, 94, 114, 115, 121, 116, 105, 116, 114, 115})),
				1.0f, null, false);
	}

	@Override
	public void execute() {
		// The condition is evaluated on every run; a value of exactly 0 skips the launch.
		condition.update((String) null, (String) null);
		if (condition.getValue() == 0) return;

		// The delay applies only when scale is exactly 1 and delay is non-zero; for example delay
		// 500 with scale 1 posts the launch 500 ms later. new Handler() binds to the calling
		// thread's looper, so that thread must have one.
		if (scale.getValue() == 1 && delay != 0) {
			new Handler().postDelayed(launchTask, delay);
		} else
			launchTask.run();
	}

	@Override
	public boolean parse(XmlPullParser p, String valuesTag) {
		try {
			intent = new Intent();
			parseIntent(p);
			// Added after parseIntent because parseIntent may replace the intent object; starting
			// an activity outside an activity context needs this flag.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			parseExtras(p);
			return true;
		} catch (Throwable ex) {
			ex.printStackTrace();
			return false;
		}
	}
}
