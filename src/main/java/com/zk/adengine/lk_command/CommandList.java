/*
 * Holds the triggers read from one XML element and runs those whose name matches a dispatched
 * event. parseChildren must run first to fill commands; dispatch then scans the whole list on each
 * call.
 */
package com.zk.adengine.lk_command;

import com.common.decrypt_string;
import com.zk.adengine.lk_sdk.LockScreenEngine;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CommandList {
	public CommandList(LockScreenEngine context) {
		this.context = context;
		commands = new ArrayList<ActionTrigger>();
	}

	/** Dispatch commands with a given name. */
	public void dispatch(String name) {
		// Every trigger with an equal name runs, in parse order, so duplicates all fire; a trigger
		// with a null name never matches.
		for (ActionTrigger command : commands) {
			if (command.name != null && command.name.equals(name))
				command.execute();
		}
	}

	/** Parse subelements of the current element up to its end tag. */
	public boolean parseChildren(XmlPullParser p, String elemName) {
		// Only child start tags with this name become triggers; other start tags are skipped, but
		// the loop still visits their children.
		String triggerTag = decrypt_string.decrypt(new int[]{20069, 49, 23, 12, 2, 2, 0, 23});
		try {
			while (true) {
				switch (p.next()) {
				case XmlPullParser.END_DOCUMENT:
					return false;

				case XmlPullParser.START_TAG:
					if (p.getName().equals(triggerTag)) {
						ActionTrigger trigger = new ActionTrigger(context);
						// The trigger consumes tokens up to its own end tag, so the loop resumes
						// after it; a failed parse adds nothing.
						if (trigger.parse(p, triggerTag))
							commands.add(trigger);
					}
					break;

				case XmlPullParser.END_TAG:
					// True is returned only when the closing tag of elemName is reached; the
					// document end or an exception gives false.
					if (p.getName().equals(elemName))
						return true;
					break;
				}
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return false;
	}

	protected LockScreenEngine context;
	public ArrayList<ActionTrigger> commands;
}
