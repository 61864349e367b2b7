/*
 * Builds and drives a panel of lock-screen elements read from XML. parseChildren dispatches each
 * start tag through a map from tag name to callback. Each callback constructs one element and
 * keeps it only if its own parse succeeds, attaching it to parentGroup when one is set or to the
 * root layer otherwise, and records it in children. setParentGroup therefore has to be called
 * before parsing for elements to land in the group. show and setAllActive switch all recorded
 * children on or off together, and show also runs the optional command.
 */
package com.zk.adengine.lk_unlock;

import com.common.decrypt_string;
import com.zk.adengine.lk_command.ActionTrigger;
import com.zk.adengine.lk_sdk.LockScreenEngine;
import com.zk.adengine.lk_sdk.interfaces.Animatable;
import com.zk.adengine.lk_sdk.interfaces.ParserCallback;
import com.zk.adengine.lk_view.AdLayoutGroup;
import com.zk.adengine.lk_view.ContainerElement;
import com.zk.adengine.lk_view.DigitView;
import com.zk.adengine.lk_view.TouchLayout;
import com.zk.adengine.lk_view.Toggle;
import com.zk.adengine.lk_view.ViewGroupElement;

import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

public class UnlockPanel {
	private LockScreenEngine context;
	
	/**
	 * Keyed by tag name; filled once in the constructor and read by parseChildren.
	 */
	private HashMap<String, ParserCallback<XmlPullParser, Void>> parsers;
	/**
	 * Every successfully parsed element, whatever its parent; show, setAllActive and onTouchMove
	 * act on all of them.
	 */
	private ArrayList<Animatable> children;

	private TouchLayout viewHost;
	protected ViewGroupElement parentGroup;
	
	/**
	 * At most one command is kept; each parsed command tag replaces the previous one.
	 */
	private ActionTrigger command;

	private boolean active;
	
	public UnlockPanel(LockScreenEngine context) {
		this.context = context;
		// Root layer used as the host for elements when no parent group is set.
		viewHost = context.rootLayer;
		
		children = new ArrayList<Animatable>();
		registerParsers();
	}
	
	private void registerParsers() {
		parsers = new HashMap<String, ParserCallback<XmlPullParser, Void>>();
		parsers.put(decrypt_string.decrypt(new int[]{20047, 6, 34, 46, 40, 42}), new ParserCallback<XmlPullParser, Void>() {
			@Override
			public Void handle(XmlPullParser xml) {
				parseGroup(xml);
				return null;
			}
		});
		parsers.put(decrypt_string.decrypt(new int[]{17056, 230, 210, 193, 205, 197}), new ParserCallback<XmlPullParser, Void>() {
			@Override
			public Void handle(XmlPullParser xml) {
				parseItem(xml);
				return null;
			}
		});
		parsers.put(decrypt_string.decrypt(new int[]{42724, 176, 129, 156, 144}), new ParserCallback<XmlPullParser, Void>() {
			@Override
			public Void handle(XmlPullParser xml) {
				parseToggle(xml);
				return null;
			}
		});
		parsers.put(decrypt_string.decrypt(new int[]{9182, 151, 179, 191, 185, 187, 144, 171, 179, 188, 187, 172}), new ParserCallback<XmlPullParser, Void>() {
			@Override
			public Void handle(XmlPullParser xml) {
				parseSlider(xml);
				return null;
			}
		});
		parsers.put(decrypt_string.decrypt(new int[]{2995, 244, 193, 220, 198, 195}), new ParserCallback<XmlPullParser, Void>() {
			@Override
			public Void handle(XmlPullParser xml) {
				parseFrame(xml);
				return null;
			}
		});
		parsers.put(decrypt_string.decrypt(new int[]{21543, 115, 85, 78, 64, 64, 66, 85}), new ParserCallback<XmlPullParser, Void>() {
			@Override
			public Void handle(XmlPullParser xml) {
				parseCommand(xml);
				return null;
			}
		});
	}
	
	/**
	 * The element is attached only after a successful parse; a failed one is dropped and never
	 * added to children.
	 */
	private void parseItem(XmlPullParser xml) {
		AdLayoutGroup item = new AdLayoutGroup(context);
		if(item.parseXml(xml, decrypt_string.decrypt(new int[]{65063, 97, 85, 70, 74, 66}))) {
			if(parentGroup != null) item.setParentGroup(parentGroup);
			else viewHost.addElement((Animatable) item);
			children.add(item);
		}
	}
	
	private void parseFrame(XmlPullParser xml) {
		ViewGroupElement frame = new ViewGroupElement(context);
		if(frame.parseFromXml(xml, decrypt_string.decrypt(new int[]{61907, 148, 161, 188, 166, 163}))) {
			if(parentGroup != null) frame.setParentGroup(parentGroup);
			else viewHost.addElement(frame);
			children.add(frame);
		}
	}
	
	private void parseGroup(XmlPullParser xml) {
		ContainerElement group = new ContainerElement(context);
		if(group.parseXml(xml, decrypt_string.decrypt(new int[]{10069, 28, 56, 52, 50, 48}))) {
			if(parentGroup != null) group.setParentGroup(parentGroup);
			else viewHost.addElement((Animatable) group);
			children.add(group);
		}
	}

	private void parseSlider(XmlPullParser xml) {
		DigitView slider = new DigitView(context);
		if(slider.parseXml(xml, decrypt_string.decrypt(new int[]{50565, 204, 232, 228, 226, 224, 203, 240, 232, 231, 224, 247}))) {
			if(parentGroup != null) slider.setParentGroup(parentGroup);
			else viewHost.addElement((Animatable) slider);
			children.add(slider);
		}
	}

	private void parseToggle(XmlPullParser xml) {
		Toggle toggle = new Toggle(context);
		if(toggle.parseXml(xml, decrypt_string.decrypt(new int[]{27627, 191, 142, 147, 159}))) {
			if(parentGroup != null) toggle.setParentGroup(parentGroup);
			else viewHost.addElement((Animatable) toggle);
			children.add(toggle);
		}
	}

	/**
	 * A failed parse clears command, dropping any command parsed earlier.
	 */
	private void parseCommand(XmlPullParser xml) {
		command = new ActionTrigger(context);
		if(!command.parse(xml, decrypt_string.decrypt(new int[]{4099, 87, 113, 106, 100, 100, 102, 113}))) command = null;
	}
	
	/**
	 * Applies the same translation to every child.
	 */
	public void onTouchMove(float x, float y) {
		for(Animatable child : children) child.setOffsetTranslation(x, y);
	}
	
	public void setParentGroup(ViewGroupElement parentGroup) {
		this.parentGroup = parentGroup;
	}
	
	/**
	 * True resets the children's animations and false pauses them. Either way every child ends
	 * inactive and hidden, and the panel reports inactive; only show sets active to true.
	 */
	public void setAllActive(boolean set) {
		for(Animatable child : children) {
			if(set) child.resetAnimations();
			else child.pauseAnimations();
			child.setActive(0);
			child.setVisibility(0);
		}
		active = false;
	}

	/**
	 * Consumes events up to the closing tag named tr and returns true there. Tags without a
	 * registered callback are skipped while their nested tags are still visited; reaching the
	 * document end or an exception returns false.
	 */
	public boolean parseChildren(XmlPullParser xml, String tr) {
		try {
			int eventType = xml.next();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch(eventType) {
				case XmlPullParser.END_TAG:
					if(xml.getName().equals(tr)) return true;
					break;
				case XmlPullParser.START_TAG:
					ParserCallback<XmlPullParser, Void> parser = parsers.get(xml.getName());
					if(parser != null) parser.handle(xml);
					break;
				}
				eventType = xml.next();
			}
		} catch(Throwable t) { t.printStackTrace(); }
		return false;
	}

	public boolean isActive() {
		return active;
	}

	/**
	 * Makes every child active and visible and resumes its animations, then runs the command if
	 * one was parsed, and marks the panel active.
	 */
	public void show() {
		for(Animatable child : children) {
			child.setActive(1.0f);
			child.setVisibility(1.0f);
			child.resumeAnimations();
		}
		if(command != null) command.execute();
		active = true;
	}
}
