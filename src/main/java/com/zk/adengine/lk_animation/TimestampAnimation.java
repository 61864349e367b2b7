/*
 * Writes the current wall-clock time, reduced modulo one hour, into an engine variable each time
 * applyTime runs. It has no keyframes, so parse consumes nothing and returns false.
 */
package com.zk.adengine.lk_animation;

import com.common.decrypt_string;
import com.zk.adengine.lk_sdk.LockScreenEngine;

import org.xmlpull.v1.XmlPullParser;

/**
 * 此Animation處理時間變化，以毫秒數為單位，每小時就歸零
 *
 */
public class TimestampAnimation extends Animation2
{

	private LockScreenEngine engine;

	public TimestampAnimation(LockScreenEngine engine)
	{
		this.engine = engine;
		initialize(); 
	}

	/**
	 * The duration is one engine frame, so applyTime runs again on every frame.
	 */
	@Override
	public long getDuration()
	{
		return engine.frameIntervalMs;
	}

	@Override
	public void applyTime(long ms)
	{
		String value;

		// The ms argument is ignored. For example, a clock reading of 7,200,500 ms gives 500.
		value = decrypt_string.decrypt(new int[] {25997}) + System.currentTimeMillis() % 3600000L;
		engine.variables.setValue(decrypt_string.decrypt(new int[] {9762, 86, 75, 79, 71}), value);
	}

	@Override
	public boolean parse(XmlPullParser parser)
	{
		return false;
	}
}
