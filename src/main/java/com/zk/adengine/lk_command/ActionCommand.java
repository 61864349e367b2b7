/*
 * Turns a parsed element into a touch region with attached actions. parseBody reads the name,
 * geometry and alpha expressions, collects trigger children and optional enter and exit unlock
 * panels, then registers the command with the parent view. Touch callbacks run the triggers whose
 * name matches the event and show or activate the panels, while hitTest checks the bounds kept
 * current by updateBounds. paused, set by state commands or by the alpha variable, decides
 * isDisabled together with the parent's scale. setParentView must be called before parseBody, or
 * the panels get no parent group and the command is not registered.
 */
package com.zk.adengine.lk_command;

import android.graphics.RectF;

import com.common.decrypt_string;
import com.zk.adengine.lk_expression.Expression;
import com.zk.adengine.lk_sdk.LockScreenEngine;
import com.zk.adengine.lk_sdk.interfaces.Activatable;
import com.zk.adengine.lk_sdk.interfaces.TouchListener;
import com.zk.adengine.lk_unlock.UnlockPanel;
import com.zk.adengine.lk_view.ViewGroupElement;

import java.util.ArrayList;
import java.util.Iterator;

import org.xmlpull.v1.XmlPullParser;

public class ActionCommand implements Expression.ExpressionListener, TouchListener, Activatable
{
	protected LockScreenEngine engine;

	protected Expression x;
	protected Expression y;
	protected Expression width;
	protected Expression height;
	protected Expression alpha;
	protected RectF bounds;
	protected boolean paused;
	protected ViewGroupElement parentView;
	protected UnlockPanel enterUnlock;
	protected UnlockPanel exitUnlock;
	protected String name;
	/**
	 * Triggers parsed from child elements; each touch callback executes those whose name matches
	 * its event.
	 */
	protected ArrayList<ActionTrigger> subCommands;

	public ActionCommand(LockScreenEngine engine)
	{
		this.engine = engine;
		bounds = new RectF();
		subCommands = new ArrayList<ActionTrigger>();
	}

	/**
	 * A trigger is kept only if its own parse succeeds, and an unlock panel is set back to null
	 * when parseChildren fails.
	 */
	private void parseChild(XmlPullParser parser)
	{
		String name;

		name = parser.getName();

		// Comparing from the constant side tolerates a null tag name; the other branches call
		// getName().equals directly.
		if (decrypt_string.decrypt(new int[] {52546, 22, 48, 43, 37, 37, 39, 48}).equals(name))
		{
			ActionTrigger trigger;

			trigger = new ActionTrigger(engine);

			if (trigger.parse(parser, decrypt_string.decrypt(new int[] {52546, 22, 48, 43, 37, 37, 39, 48})))
				subCommands.add(trigger);
		}
		else if (parser.getName().equals(decrypt_string.decrypt(new int[] {44089, 119, 86, 75, 84, 88, 85})))
		{
			enterUnlock = new UnlockPanel(engine);
			enterUnlock.setParentGroup(parentView);

			if (!enterUnlock.parseChildren(parser, decrypt_string.decrypt(new int[] {44089, 119, 86, 75, 84, 88, 85})))
				enterUnlock = null;
		}
		else if (parser.getName().equals(decrypt_string.decrypt(new int[] {165, 245, 215, 192, 214, 214, 192, 193})))
		{
			exitUnlock = new UnlockPanel(engine);
			exitUnlock.setParentGroup(parentView);

			if (!exitUnlock.parseChildren(parser, decrypt_string.decrypt(new int[] {165, 245, 215, 192, 214, 214, 192, 193})))
				exitUnlock = null;
		}
	}

	// 回傳Expression的名稱,若Expression為null則回傳預設值
	public String resolveText(Expression alpha, String text)
	{
		return (alpha != null? alpha.name : text);
	}

	/**
	 * Does nothing until all four geometry expressions exist. Example: x 10, y 20, width 100,
	 * height 50 inside a parent at (5, 5) gives the rectangle (15, 25, 115, 75).
	 */
	public void updateBounds()
	{
		if (x == null || y == null || width == null || height == null)
			return;

		bounds.set(x.getValue(), y.getValue(), x.getValue() + width.getValue(), y.getValue() + height.getValue());

		if (parentView != null)
			bounds.offset(parentView.getXPosition(), parentView.getYPosition());

	}

	@Override
	public void onTouchDown(float x, float y)
	{

	}

	@Override
	public void onTouchMove(float x, float y)
	{

	}

	public void setParentView(ViewGroupElement view)
	{
		parentView = view;
	}

	@Override
	public void onEvent(String eventName)
	{

	}

	@Override
	public void onAction(String message)
	{
		onStateCommand(message);
	}

	@Override
	public void onValueChanged(String variableName, float oldValue)
	{
		// A change to any variable other than the one alpha is bound to, or a null name, only
		// recomputes the bounds.
		if (variableName == null || !variableName.equals(resolveText(alpha, decrypt_string.decrypt(new int[] {33017, 143, 144, 138, 144, 155, 144, 149, 144, 141, 128}))))
		{
			updateBounds();
			return;
		}

		// variableName is non-null here, so paused becomes oldValue <= 0. It reads the value from
		// before the change, not the new one.
		paused = !(variableName != null && oldValue > 0);
	}

	public boolean parseBody(XmlPullParser parser, String endTag)
	{
		try
		{

			name = parser.getAttributeValue(null, decrypt_string.decrypt(new int[] {29556, 26, 21, 25, 17}));
			x = new Expression(engine, null, parser.getAttributeValue(null, decrypt_string.decrypt(new int[] {53156, 220})), 0f, this, true);
			y = new Expression(engine, null, parser.getAttributeValue(null, decrypt_string.decrypt(new int[] {26220, 21})), 0f, this, true);
			width = new Expression(engine, null, parser.getAttributeValue(null, decrypt_string.decrypt(new int[] {48111, 152})), 0f, this, true);
			height = new Expression(engine, null, parser.getAttributeValue(null, decrypt_string.decrypt(new int[] {62540, 36})), 0f, this, true);
			alpha = new Expression(engine, decrypt_string.decrypt(new int[] {60279, 1, 30, 4, 30, 21, 30, 27, 30, 3, 14}), parser.getAttributeValue(null, decrypt_string.decrypt(new int[] {49548, 250, 229, 255, 229, 238, 229, 224, 229, 248, 245})), 1, this, false);
			// These first bounds have no parent offset; updateBounds adds it on later changes.
			bounds.set(x.getValue(), y.getValue(), x.getValue() + width.getValue(), y.getValue() + height.getValue());

			while (true)
			{
				int eventType;

				eventType = parser.next();

				// Reaching the end of the document before endTag fails the parse.
				if (eventType == XmlPullParser.END_DOCUMENT)
					return false;
				else if (eventType == XmlPullParser.START_TAG)
					parseChild(parser);
				else if (eventType == XmlPullParser.END_TAG)
				{
					if (parser.getName().equals(endTag))
						break;
				}
			}

			// After a successful parse the enter panel is shown and the exit panel activated, the
			// same as after touch-up and a double click.
			if (enterUnlock != null)
				enterUnlock.show();

			if (exitUnlock != null)
				exitUnlock.setAllActive(true);

			if (parentView != null)
				parentView.addCommand(this);
		}
		catch (Throwable e)
		{
			// Any Throwable from reading attributes, parsing children or registering makes
			// parseBody return false.
			e.printStackTrace();
			return false;
		}

		return true;
	}

	@Override
	public boolean isDisabled()
	{
		// Disabled while paused, or whenever the parent view has a scale other than 1.
		if (paused)
			return true;

		if (parentView != null)
		{
			if (parentView.getScale() != 1)
				return true;
		}

		return false;
	}

	@Override
	public String getName()
	{
		return name;
	}

	@Override
	public boolean hitTest(float x, float y)
	{
		return bounds.contains(x, y);
	}

	@Override
	public void onTouchUp(float x, float y)
	{
		Iterator<ActionTrigger> itr;
		ActionTrigger trigger;

		// After the matching triggers run, the exit panel is activated and the enter panel shown;
		// onTouchCancel does the reverse.
		itr = subCommands.iterator();

		while (itr.hasNext())
		{
			trigger = itr.next();

			if (trigger.name != null && trigger.name.equals(decrypt_string.decrypt(new int[] {34445, 248, 253})))
				trigger.execute();
		}

		if (exitUnlock != null)
			exitUnlock.setAllActive(true);

		if (enterUnlock != null)
			enterUnlock.show();
	}

	@Override
	public void onClick()
	{
		Iterator<ActionTrigger> itr;
		ActionTrigger trigger;

		// A click only runs its triggers and leaves both panels unchanged.
		itr = subCommands.iterator();

		while (itr.hasNext())
		{
			trigger = itr.next();

			if (trigger.name != null && trigger.name.equals(decrypt_string.decrypt(new int[] {7761, 53, 62, 36, 51, 61, 52})))
				trigger.execute();
		}
	}

	@Override
	public void onTouchCancel(float x, float y)
	{
		Iterator<ActionTrigger> itr;
		ActionTrigger trigger;

		itr = subCommands.iterator();

		while (itr.hasNext())
		{
			trigger = itr.next();

			if (trigger.name != null && trigger.name.equals(decrypt_string.decrypt(new int[] {39401, 141, 134, 158, 135})))
				trigger.execute();
		}

		if (exitUnlock != null)
			exitUnlock.show();

		if (enterUnlock != null)
			enterUnlock.setAllActive(true);
	}

	@Override
	public void onDoubleClick()
	{
		Iterator<ActionTrigger> itr;
		ActionTrigger trigger;

		itr = subCommands.iterator();

		while (itr.hasNext())
		{
			trigger = itr.next();

			if (trigger.name != null && trigger.name.equals(decrypt_string.decrypt(new int[] {42196, 183, 184, 189, 183, 191})))
				trigger.execute();
		}

		if (exitUnlock != null)
			exitUnlock.setAllActive(true);

		if (enterUnlock != null)
			enterUnlock.show();
	}

	@Override
	public void onStateCommand(String state)
	{
		// Three constant state names set, clear or toggle paused. Any other state is ignored, and
		// state must not be null.
		if (state.equals(decrypt_string.decrypt(new int[] {2267, 175, 169, 174, 190})))
			paused = false;
		else if (state.equals(decrypt_string.decrypt(new int[] {39336, 206, 201, 196, 219, 205})))
			paused = true;
		else if (state.equals(decrypt_string.decrypt(new int[] {28263, 19, 8, 0, 0, 11, 2})))
			paused = !paused;
	}
}
