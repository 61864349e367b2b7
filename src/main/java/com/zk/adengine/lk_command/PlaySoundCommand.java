/*
 * Plays a sound file through the engine host using volume, loop and paused settings read from the
 * element. parse resolves the path against engine.basePath and has the host load it up front, so
 * execute only has to play it.
 */
package com.zk.adengine.lk_command;

import com.common.decrypt_string;
import com.zk.adengine.lk_sdk.LockScreenEngine;

import org.xmlpull.v1.XmlPullParser;

public class PlaySoundCommand extends TargetedCommand {

	private String path;
	private float volume = 1;
	private boolean loop = false;
	private boolean paused = false;

	public PlaySoundCommand(LockScreenEngine engine) {
		super(engine);
	}

	@Override
	public void execute() {
		engine.host.playSound(path, volume, loop, paused);
	}

	@Override
	public boolean parse(XmlPullParser p, String valuesTag) {
		try {
			path = p.getAttributeValue(null, decrypt_string.decrypt(new int[]{6091, 184, 164, 190, 165, 175}));
			// The path is the only required attribute; without it the command is rejected.
			if (path == null) return false;
			// Plain string concatenation: no separator is inserted between basePath and the
			// attribute.
			path = engine.basePath + path;
			engine.host.loadSound(path);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		try {
			String v = p.getAttributeValue(null, decrypt_string.decrypt(new int[]{35738, 236, 245, 246, 239, 247, 255}));
			if (v != null)
				volume = Float.parseFloat(v);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		try {
			String l = p.getAttributeValue(null, decrypt_string.decrypt(new int[]{24155, 55, 52, 52, 43}));
			// Boolean.parseBoolean never throws; any text other than true, ignoring case, gives
			// false, so these last two blocks cannot fail.
			if (l != null)
				loop = Boolean.parseBoolean(l);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		try {
			String z = p.getAttributeValue(null, decrypt_string.decrypt(new int[]{41425, 186, 180, 180, 161, 146, 164, 163}));
			if (z != null)
				paused = Boolean.parseBoolean(z);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}
}
