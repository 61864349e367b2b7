/*
 * Parses one trigger element from an XML pull parser into a list of commands and later runs them.
 * parse reads four attributes of the current start tag, then walks forward and hands each nested
 * start tag to parseCommand. parseCommand builds the matching TargetedCommand subclass and keeps
 * it if that command's own parse succeeds. execute may first send the stored value to a named view
 * in the engine, then runs every kept command in parse order. CommandList reads the public name
 * field to choose which triggers run.
 */
package com.zk.adengine.lk_command;

import com.common.decrypt_string;
import com.zk.adengine.lk_sdk.LockScreenEngine;
import com.zk.adengine.lk_sdk.interfaces.Activatable;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * A named trigger holding a list of commands that run together.
 */
public class ActionTrigger {
	public ActionTrigger(LockScreenEngine context) {
		this.context = context;
		children = new ArrayList<TargetedCommand>();
	}

	private void parseCommand(XmlPullParser p) {
		String name = p.getName();
		TargetedCommand command = null;
		// Tag names are compared in a fixed order; a start tag matching none leaves command null
		// and is skipped, so unknown elements do not fail the trigger.
		if (decrypt_string.decrypt(new int[]{19680, 163, 143, 141, 141, 129, 142, 132}).equals(name))
			command = new TargetedCommand(context);
		else if (decrypt_string.decrypt(new int[]{52442, 137, 181, 175, 180, 190, 153, 181, 183, 183, 187, 180, 190}).equals(name))
			command = new PlaySoundCommand(context);
		else if (decrypt_string.decrypt(new int[]{14496, 246, 193, 210, 201, 193, 194, 204, 197, 227, 207, 205, 205, 193, 206, 196}).equals(name))
			command = new SetValueCommand(context);
		else if (decrypt_string.decrypt(new int[]{53652, 209, 236, 224, 241, 230, 250, 215, 251, 249, 249, 245, 250, 240}).equals(name))
			command = new ScriptCommand(context);
		else if (decrypt_string.decrypt(new int[]{7137, 168, 143, 149, 132, 143, 149, 162, 142, 140, 140, 128, 143, 133}).equals(name))
			command = new IntentCommand(context);
		else if (decrypt_string.decrypt(new int[]{21832, 30, 33, 44, 45, 39, 11, 39, 37, 37, 41, 38, 44}).equals(name))
			command = new TransitionCommand(context);
		
		// A command whose own parse returns false is dropped, and later sibling elements are still
		// read.
		if (command != null && command.parse(p, decrypt_string.decrypt(new int[]{14496, 246, 193, 210, 201, 193, 194, 204, 197, 227, 207, 205, 205, 193, 206, 196})))
			children.add(command);
	}

	public void execute() {
		if (targetId != null) {
			// The view is looked up on every call, not at parse time; an id with no registered
			// view sends nothing but children still run.
			variable = context.namedViews.get(targetId);
			if (variable != null && type.equals(decrypt_string.decrypt(new int[]{64379, 13, 18, 8, 18, 25, 18, 23, 18, 15, 2}))) {
				variable.onStateCommand(value);
			}
		}
		// Children run after the view state change, in the order they appeared in the XML.
		for (TargetedCommand c : children)
			c.execute();
	}

	public boolean parse(XmlPullParser p, String endTag) {
		// Attributes must be read before p.next() moves the parser off this start tag; any absent
		// attribute is null.
		this.name = p.getAttributeValue(null, decrypt_string.decrypt(new int[]{58494, 31, 29, 10, 23, 17, 16}));
		this.targetId = p.getAttributeValue(null, decrypt_string.decrypt(new int[]{30881, 213, 192, 211, 198, 196, 213}));
		this.type = p.getAttributeValue(null, decrypt_string.decrypt(new int[]{11196, 204, 206, 211, 204, 217, 206, 200, 197}));
		this.value = p.getAttributeValue(null, decrypt_string.decrypt(new int[]{14268, 202, 221, 208, 201, 217}));
		try {
			while (true) {
				// Nested start tags at any depth go to parseCommand; only an end tag whose name
				// equals endTag ends the loop.
				switch (p.next()) {
				case XmlPullParser.END_DOCUMENT:
					// Reaching the document end before endTag means the element never closed, so
					// the caller discards this trigger.
					return false;
				case XmlPullParser.START_TAG:
					parseCommand(p);
					break;
				case XmlPullParser.END_TAG:
					if (p.getName().equals(endTag))
						return true;
					break;
				}
			}
		} catch (Throwable e) {
			// Parser and I/O errors are logged and reported as false, same as an unclosed element.
			e.printStackTrace();
		}
		return false;
	}

	private LockScreenEngine context;
	private Activatable variable;
	private String targetId;
	private String type;
	private String value;
	private ArrayList<TargetedCommand> children;
	public String name;
}
