/*
 * Switches a container element's source by step keyframes. parse collects source and time pairs
 * until its closing tag and records the largest time as the duration. applyTime picks the first
 * keyframe whose time is at or after the given time and passes its source to the view.
 * currentSource remembers the last source passed on, so setSource runs only on a change.
 */
package com.zk.adengine.lk_animation;

import com.common.decrypt_string;
import com.zk.adengine.lk_view.ContainerElement;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 處理Keyframe Source Animation
 *
 */
public class SourceAnimation extends Animation2
{
	private ContainerElement view;
	private ArrayList<Keyframe2> keyframes;
	private String currentSource;
	private long maxTime;

	public SourceAnimation(ContainerElement view)
	{
		this.view = view;
		keyframes = new ArrayList<Keyframe2>();
		currentSource = decrypt_string.decrypt(new int[] {10068});
	}

	/**
	 * Keyframes are kept in the order they are parsed. applyTime assumes they were listed by
	 * ascending time.
	 */
	private void addKeyframe(String source, long time)
	{
		Keyframe2 keyframe;

		keyframe = new Keyframe2(source, time);
		keyframes.add(keyframe);
	}

	@Override
	public long getDuration()
	{
		return maxTime;
	}

	@Override
	public void applyTime(long ms)
	{
		int max = keyframes.size();
		Keyframe2 keyframe;
		int prevI = 0;
		int i;

		// There is no interpolation; the source jumps at each boundary. Example with keyframes at
		// 0, 500 and 1000: ms 0 selects the first, ms 1 to 500 the second, and ms 1200 runs past
		// the end, so the fallback below picks index 2.
		for (i = 0; i < max; i++)
		{
			if (ms <= keyframes.get(i).time)
				break;

			prevI = i;
		}

		// 超過最後一個Keyframe時使用最後一個
		if (i >= max)
			i = prevI;

		// With an empty keyframe list, this get(0) throws IndexOutOfBoundsException.
		keyframe = keyframes.get(i);

		if (!currentSource.equals(keyframe.source))
		{
			currentSource = keyframe.source;
			view.setSource(currentSource);
		}
	}

	@Override
	public boolean parse(XmlPullParser parser)
	{
		try
		{
			while (true)
			{
				int eventType;

				eventType = parser.next();

				if (eventType == XmlPullParser.END_DOCUMENT)
					return false;

				if (eventType == XmlPullParser.START_TAG)
				{
					if (parser.getName().equals(decrypt_string.decrypt(new int[] {17267, 32, 28, 6, 1, 16, 22})))
					{
						String src;
						long time;

						src = parser.getAttributeValue(null, decrypt_string.decrypt(new int[] {35397, 54, 55, 38}));
						// A missing or non-numeric time throws NumberFormatException, which the
						// parser and IO handlers below do not catch.
						time = Long.parseLong(parser.getAttributeValue(null, decrypt_string.decrypt(new int[] {24770, 182, 171, 175, 167})));

						if (time > maxTime)
							maxTime = time;
						
						addKeyframe(src, time);
					}
				}
				else if (eventType == XmlPullParser.END_TAG)
				{
					if (parser.getName().equals(decrypt_string.decrypt(new int[] {42763, 88, 100, 126, 121, 104, 110, 120, 74, 101, 98, 102, 106, 127, 98, 100, 101})))
						break;
				}
			}
		}
		catch (XmlPullParserException e)
		{
			e.printStackTrace();
			return false;
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return false;
		}

		return true;
	}

	private static class Keyframe2
	{
		String source;
		long time;

		public Keyframe2(String source, long time)
		{
			this.source = source;
			this.time = time;
		}
	}
}
