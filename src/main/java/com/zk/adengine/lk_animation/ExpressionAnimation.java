/*
 * Drives one engine variable from keyframes whose values are expressions. parse reads keyframe
 * elements until the closing tag, storing each expression with its time and raising duration to
 * the largest time. applyTime then interpolates linearly between the keyframes around the given
 * time and writes the result into the variable as text. lastValue carries over between calls, so
 * the variable is written only when the computed value changes.
 */
package com.zk.adengine.lk_animation;

import com.common.decrypt_string;
import com.zk.adengine.lk_expression.Expression;
import com.zk.adengine.lk_sdk.LockScreenEngine;
import com.zk.adengine.lk_variable.Variable;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ExpressionAnimation extends Animation2
{
	private LockScreenEngine engine;
	private long duration;
	private ArrayList<ExpressionKeyframe> keyframes;
	private Variable variable;
	/**
	 * Starts at Float.MAX_VALUE, so the first applyTime writes the variable unless the computed
	 * value is exactly that value.
	 */
	private float lastValue;

	public ExpressionAnimation(LockScreenEngine engine, Variable variable)
	{
		this.engine = engine;
		this.variable = variable;
		keyframes = new ArrayList<ExpressionKeyframe>();
		lastValue = Float.MAX_VALUE;
		initialize();
	}

	private void addKeyframe(Expression expression, long time)
	{
		ExpressionKeyframe kf;

		kf = new ExpressionKeyframe(expression, time);
		keyframes.add(kf);
	}

	@Override
	public long getDuration()
	{
		return duration;
	}

	@Override
	public void applyTime(long ms)
	{
		int max;
		ExpressionKeyframe keyframe;
		long prevTime = 0;
		float prevValue = 0;

		max = keyframes.size();

		// The scan follows list order. Each keyframe before ms becomes the start of the segment,
		// and the first one at or after ms ends it. If ms is past every keyframe, the loop ends
		// without writing the variable.
		for (int i = 0; i < max; i++)
		{
			keyframe = keyframes.get(i);

			if (ms > keyframe.time)
			{
				prevValue = keyframe.expression.getValue();
				prevTime = keyframe.time;
			}
			else
			{
				float value;
				String text = decrypt_string.decrypt(new int[] {41595});

				if (ms == keyframe.time)
				{
					// Boxed Float.equals compares bit patterns, so NaN matches NaN and 0.0 differs
					// from -0.0.
					if (!((Float)keyframe.expression.getValue()).equals(lastValue))
					{
						variable.setValue(text + keyframe.expression.getValue());
						lastValue = keyframe.expression.getValue();
					}
					break;
				}

				// Before the first keyframe, the segment starts at time 0 with value 0. Example:
				// previous keyframe at 200 with value 10, this one at 600 with value 50, ms 300:
				// 10 + 40 * 100/400 = 20.
				value = prevValue + (keyframe.expression.getValue() - prevValue) * ((float)(ms - prevTime) / (keyframe.time - prevTime));

				if (!((Float)value).equals(lastValue))
				{
					variable.setValue(text + value);
					lastValue = value;
				}
				break;
			}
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
					if (parser.getName().equals(decrypt_string.decrypt(new int[] {41812, 21, 58, 61, 18, 38, 53, 57, 49})))
					{
						Expression expression;
						String value;
						long time;

						value = parser.getAttributeValue(null,decrypt_string.decrypt(new int[] {17113, 175, 184, 181, 172, 188}));
						expression = new Expression(engine, null, value, 0, null, false);
						// A missing or non-numeric time throws NumberFormatException, which the
						// handlers below do not catch.
						time = Long.parseLong(parser.getAttributeValue(null, decrypt_string.decrypt(new int[] {40253, 73, 84, 80, 88})));

						if (time > duration)
							duration = time;

						addKeyframe(expression, time);
					}
				}
				else if (eventType == XmlPullParser.END_TAG)
				{
					if (parser.getName().equals(decrypt_string.decrypt(new int[] {60434, 68, 115, 96, 123, 115, 112, 126, 119, 83, 124, 123, 127, 115, 102, 123, 125, 124})))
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

	private static class ExpressionKeyframe
	{
		public Expression expression;
		public long time;

		public ExpressionKeyframe(Expression expression, long time)
		{
			this.expression = expression;
			this.time = time;
		}
	}
}
