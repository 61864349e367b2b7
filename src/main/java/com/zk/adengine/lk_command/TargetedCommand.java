/*
 * Sends a value to a named element when executed. parse splits the target attribute at the first
 * dot into an element id and a property, then reads the value, condition, delay and scale
 * settings. execute evaluates the condition and runs delayedAction either at once or after the
 * delay through a Handler. delayedAction looks the element up in the engine's named views and
 * routes the value to a state, event or action callback, or otherwise sets it as a float property.
 * execute relies on a successful parse, since condition and scale are created only there.
 */
package com.zk.adengine.lk_command;

import android.os.Handler;

import com.common.decrypt_string;
import com.zk.adengine.lk_expression.Expression;
import com.zk.adengine.lk_expression.TemplateToken;
import com.zk.adengine.lk_sdk.LockScreenEngine;
import com.zk.adengine.lk_sdk.interfaces.Activatable;
import com.zk.adengine.lk_view.ElementView;

import org.xmlpull.v1.XmlPullParser;

public class TargetedCommand
{
	protected String label;
	protected LockScreenEngine engine;
	protected String tag;
	protected int index = -1;
	protected TemplateToken sourcePath;
	protected Expression condition;
	protected Expression scale;
	protected int delay;

	private Runnable delayedAction = new Runnable()
	{
		@Override
		public void run()
		{
			boolean entityProperty;
			Activatable entity;

			entity = engine.namedViews.get(targetId);

			// An id missing from namedViews makes the command do nothing.
			if (entity == null)
				return;

			entityProperty = property.equals(decrypt_string.decrypt(new int[] {8957, 139, 148, 142, 148, 159, 148, 145, 148, 137, 132}));

			if (entityProperty)
			{
				entity.onStateCommand(value);
			}
			else if (property.equals(decrypt_string.decrypt(new int[] {2242, 163, 172, 171, 175, 163, 182, 171, 173, 172})))
			{
				entity.onEvent(value);
			}
			else if (property.equals(decrypt_string.decrypt(new int[] {62229, 118, 121, 124, 118, 126, 116, 119, 121, 112})))
			{
				entity.onAction(value);
			}
			else
			{
				float floatValue;

				// A value that is not a number, or a target that is not an ElementView, throws
				// here and is only logged.
				try
				{
					floatValue = Float.parseFloat(value);
					((ElementView)entity).setProperty(property, floatValue);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	};

	private String targetId;
	private String property;
	private String value;

	public TargetedCommand(LockScreenEngine engine)
	{
		this.engine = engine;
	}

	public void execute()
	{
		condition.update((String)null, (String)null);

		if (condition.getValue() == 0)
			return;

		// The delay applies only while scale evaluates to exactly 1; otherwise, or with delay 0,
		// the action runs synchronously. new Handler() binds to the calling thread's Looper, so a
		// delayed execute must come from a thread that has one.
		if (scale.getValue() == 1 && delay != 0)
		{
			Handler handler = new Handler();

			handler.postDelayed(delayedAction, (long)delay);
		}
		else
			delayedAction.run();
	}

	protected void parseOptional(XmlPullParser parser)
	{
		try
		{
			String value;

			value = parser.getAttributeValue(null, decrypt_string.decrypt(new int[] {59312, 195, 211, 213, 222, 213, 196, 201, 192, 213}));

			// index stays -1 when the attribute is absent.
			if (value != null)
				index = Integer.parseInt(value);

			value = parser.getAttributeValue(null, decrypt_string.decrypt(new int[] {4201, 12, 17, 29, 12, 7, 13}));

			if (value != null)
				sourcePath = new TemplateToken(engine, value, null);

			tag = parser.getAttributeValue(null, decrypt_string.decrypt(new int[] {29639, 181, 162, 183, 168, 181, 179}));
			label = parser.getAttributeValue(null, decrypt_string.decrypt(new int[] {40192, 115, 99, 101, 110, 101}));
		}
		catch (Throwable throwable)
		{
			// 解析失敗時略過其餘屬性
		}
	}

	public boolean parse(XmlPullParser parser, String tag)
	{
		try
		{
			String value;
			int period;

			value = parser.getAttributeValue(null, decrypt_string.decrypt(new int[] {35168, 20, 1, 18, 7, 5, 20}));
			// Example: a target of "panel.x" gives id "panel" and property "x". Without a dot,
			// indexOf returns -1 and substring throws, so parse returns false, as it does when the
			// attribute is missing.
			period = value.indexOf('.');
			targetId = value.substring(0, period);
			property = value.substring(period + 1);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}

		try
		{
			// This assigns the value field, because the local value belongs to the previous block.
			value = parser.getAttributeValue(null, decrypt_string.decrypt(new int[] {31478, 128, 151, 154, 131, 147}));
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}

		try
		{
			condition = new Expression(engine, null, parser.getAttributeValue(null, decrypt_string.decrypt(new int[] {5667, 64, 76, 77, 71, 74, 87, 74, 76, 77})), 1, null, false);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}

		try
		{
			String delayValue;

			delayValue = parser.getAttributeValue(null, decrypt_string.decrypt(new int[] {15091, 151, 150, 159, 146, 138}));

			if (delayValue != null)
				delay = Integer.parseInt(delayValue);

			scale = new Expression(engine, null, parser.getAttributeValue(null, decrypt_string.decrypt(new int[] {20031, 91, 90, 83, 94, 70, 124, 80, 81, 91, 86, 75, 86, 80, 81})), 1, null, false);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}

		return true;
	}
}
