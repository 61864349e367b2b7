/*
 * Drives a drag-to-unlock control described by XML, made of one dragged row (currentRow) and a
 * list of target rows, all UnlockNode instances. parseElement must run first. It reads the
 * attributes and child tags, and only then subscribes the item to its scale and visible
 * expressions. During a drag, updateTouch moves the dragged row and publishes its offset and
 * distance as engine variables, and onTouchMove marks whichever target contains the dragged row's
 * position. onTouchUp then launches that target or flings the row back. The item's state is
 * mirrored into the rows and, for states below 3, into a named state variable.
 */
package com.zk.adengine.lk_unlock;

import android.os.Handler;
import android.os.Looper;

import com.common.decrypt_string;
import com.zk.adengine.lk_expression.Expression;
import com.zk.adengine.lk_sdk.LockScreenEngine;
import com.zk.adengine.lk_sdk.interfaces.Activatable;
import com.zk.adengine.lk_sdk.interfaces.TouchListener;
import com.zk.adengine.lk_variable.Variable;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class UnlockItem implements Expression.ExpressionListener, Activatable, TouchListener {

	/**
	 * Bound to the main looper, so the delayed fling posted in onTouchUp runs on the UI thread.
	 */
	protected Handler handler;
	protected LockScreenEngine context;
	
	protected String name;

	/**
	 * Target rows built from one child tag kind; the dragged row, currentRow, comes from the other
	 * kind.
	 */
	protected ArrayList<UnlockNode> rows;
	/**
	 * Recomputed on every move: true when some target row contains the dragged row's current
	 * position, and pressedRow then holds the last such row in list order.
	 */
	protected boolean pressed;
	protected UnlockNode currentRow;
	protected UnlockNode pressedRow;
	
	protected Expression xExpression;
	protected Expression yExpression;
	protected Expression visibleExpression;
	protected Expression scaleExpression;
	/**
	 * Parsed from a separated attribute list and passed unchanged to every startFling call; stays
	 * null when the attribute is absent.
	 */
	protected float[] points;
	
	// 0 idle, 1 dragging, 2 over a target row, 3 unlocked
	protected int state;
	
	// Variables
	protected Variable xVariable;
	protected Variable yVariable;
	protected Variable distanceVariable;
	protected Variable stateVariable;
	
	/**
	 * State starts at -1 so that a first setState(0) is not swallowed by the equality check in
	 * setState; the constructor also registers the item in the engine's unlockItems list.
	 */
	public UnlockItem(LockScreenEngine context) {
		handler = new Handler(Looper.getMainLooper());
		
		this.context = context;
		rows = new ArrayList<UnlockNode>();
		
		state = -1;

		context.unlockItems.add(this);
	}

	private void unregister() {
		context.updateUnlockStates(this);
	}
	
	/**
	 * A progress of exactly 1 returns the item and every row to idle (0), and any other value
	 * marks them unlocked (3), writing a matching value to the name-plus-suffix engine variable
	 * when a name exists. Example: the toggle command passes 0 from idle, giving state 3, and
	 * passes 1 from any other state, giving state 0.
	 */
	private void applyProgress(float progress) {
		String suffix = decrypt_string.decrypt(new int[]{27385, 215, 143, 144, 138, 144, 155, 144, 149, 144, 141, 128});
		if(progress == 1) {
			setState(0);
			currentRow.setState(0);
			for(UnlockNode n : rows) n.setState(0);
			if(name != null) context.setVariable(name + suffix, decrypt_string.decrypt(new int[]{44954, 171}));
		}
		else {
			setState(3);
			currentRow.setState(3);
			for(UnlockNode n : rows) n.setState(3);
			if(name != null) context.setVariable(name + suffix, decrypt_string.decrypt(new int[]{14722, 178}));
		}
		setState(state);
	}
	
	private void parseAttributes(XmlPullParser xml) {
		try {
			// Bindings go first because they set name, which the variable lookups and later writes
			// depend on.
			parseBindings(xml);

			String value = xml.getAttributeValue(null, decrypt_string.decrypt(new int[]{50881, 163, 174, 180, 175, 162, 164, 136, 175, 168, 181, 146, 177, 164, 164, 165}));
			xExpression = new Expression(context, null, value, 0, null, true);

			value = xml.getAttributeValue(null, decrypt_string.decrypt(new int[]{59983, 45, 32, 58, 33, 44, 42, 14, 44, 44, 42, 35, 46, 59, 38, 32, 33}));
			yExpression = new Expression(context, null, value, 0, null, true);

			value = xml.getAttributeValue(null, decrypt_string.decrypt(new int[]{15049, 191, 160, 186, 160, 171, 160, 165, 160, 189, 176}));
			scaleExpression = new Expression(context, null, value, 1, null, false);

			String exprName = decrypt_string.decrypt(new int[]{13140, 53, 56, 35, 53, 45, 39});
			value = xml.getAttributeValue(null, decrypt_string.decrypt(new int[]{12630, 55, 58, 33, 55, 47, 37}));
			// Only the visible expression is built with a name; onValueChanged compares incoming
			// messages against that name.
			visibleExpression = new Expression(context, exprName, value, 0, null, false);

			value = xml.getAttributeValue(null, decrypt_string.decrypt(new int[]{33318, 77, 67, 95, 118, 73, 79, 72, 82}));
			// Without the list attribute, parsing stops here and points stays null; any parse
			// error is printed and leaves earlier fields as already set.
			if(value == null) return;
			String points[] = value.split(decrypt_string.decrypt(new int[]{16044, 128}));
			this.points = new float[points.length];
			// A non-numeric entry throws NumberFormatException, which the catch below absorbs,
			// leaving the remaining array slots at zero.
			for(int i = 0; i < points.length; ++i) this.points[i] = Float.parseFloat(points[i]);
		} catch(Throwable t) { t.printStackTrace(); }
	}

	/**
	 * Only when a name attribute is present does this look up four engine variables named name
	 * plus a fixed suffix, creating and registering each one that is missing, so items sharing a
	 * name share these variables. Without a name all four stay null, which is why every write to
	 * them checks name first.
	 */
	private void parseBindings(XmlPullParser xml) {
		 name = xml.getAttributeValue(null, decrypt_string.decrypt(new int[]{10203, 181, 186, 182, 190}));
		 if(name != null) {
			String xSuffix = decrypt_string.decrypt(new int[]{12418, 172, 239, 237, 244, 231, 221, 250});
			xVariable = context.variables.getVariable(name + xSuffix);
			if(xVariable == null) {
				xVariable = new Variable(context, name + xSuffix);
				context.variables.addVariable(xVariable);
			}

			String ySuffix = decrypt_string.decrypt(new int[]{61714, 60, 127, 125, 100, 119, 77, 107});
			yVariable = context.variables.getVariable(name + ySuffix);
			if(yVariable == null) {
				yVariable = new Variable(context, name + ySuffix);
				context.variables.addVariable(yVariable);
			}

			String distanceSuffix = decrypt_string.decrypt(new int[]{50814, 80, 19, 17, 8, 27, 33, 26, 23, 13, 10});
			distanceVariable = context.variables.getVariable(name + distanceSuffix);
			if(distanceVariable == null) {
				distanceVariable = new Variable(context, name + distanceSuffix);
				context.variables.addVariable(distanceVariable);
			}

			String stateSuffix = decrypt_string.decrypt(new int[]{22568, 6, 91, 92, 73, 92, 77});
			stateVariable = context.variables.getVariable(name + stateSuffix);
			if(stateVariable == null) {
				stateVariable = new Variable(context, name + stateSuffix);
				context.variables.addVariable(stateVariable);
			}
		}
	}
	
	/**
	 * Returns the expression's name, or the fallback when the expression itself is null.
	 */
	public String valueOr(Expression value, String otherwise) {
		return (value != null ? value.name : otherwise);
	}
	
	@Override
	public void onTouchMove(float x, float y) {
		// Moves the dragged row first, so the containment test below uses its updated position.
		updateTouch(x, y, false);
		pressed = false;
		pressedRow = null;
		// Each target containing the point goes to state 2 and the rest to state 1; if targets
		// overlap, pressedRow ends up as the last match.
		for(UnlockNode row : rows) {
			if(row.containsPoint(currentRow.getCurrentX(), currentRow.getCurrentY())) {
				pressed = true;
				pressedRow = row;
				row.setState(2);
			}
			else row.setState(1);
		}

		// The dragged row and the item change state only on a transition, so animations advance
		// once on entering a target rather than on every move event.
		if(pressed) {
			if(currentRow.getState() != 2) {
				currentRow.setState(2);
				setState(2);
				context.advanceAnimations(50);
			}
		}
		else {
			if(currentRow.getState() != 1) {
				currentRow.setState(1);
				setState(1);
			}
		}
	}
	
	/**
	 * Offsets are divided by context.scale before publishing. Example: deltas 30 and 40 at scale 2
	 * give x 15, y 20 and distance sqrt(900 + 1600) / 2 = 25. Each value is stored as text, a
	 * fixed prefix concatenated with the number.
	 */
	public void updateTouch(float x, float y, boolean readjust) {
		currentRow.updatePosition(x, y, readjust);
		currentRow.updateAnimations();

		if(name != null) {
			xVariable.setValue(decrypt_string.decrypt(new int[]{3375}) + (currentRow.getDeltaX() / context.scale));
			yVariable.setValue(decrypt_string.decrypt(new int[]{3375}) + (currentRow.getDeltaY() / context.scale));
			double distance = Math.sqrt(currentRow.getDeltaX() * currentRow.getDeltaX() + currentRow.getDeltaY() * currentRow.getDeltaY()) / context.scale;
			distanceVariable.setValue(decrypt_string.decrypt(new int[]{3375}) + distance);
		}
	}
	
	/**
	 * Repeated values are ignored; state 3 is recorded on the item but never written to the state
	 * variable.
	 */
	protected void setState(int newState) {
		if(state == newState) return;
		state = newState;
		if(name != null && state < 3) stateVariable.setValue(decrypt_string.decrypt(new int[]{9266}) + state);
	}
	
	@Override
	public void onClick() { }
	
	@Override
	public void onEvent(String variable) { }

	/**
	 * A null message passes progress to applyProgress. Otherwise a change of the visible expression
	 * (its name is the message) updates the engine's unlock states; the fallback string is used
	 * when that expression is null.
	 */
	@Override
	public void onValueChanged(String message, float progress) {
		if(message == null) {
			applyProgress(progress);
		}
		else if(valueOr(visibleExpression, decrypt_string.decrypt(new int[]{45532, 189, 176, 171, 189, 165, 175})).equals(message)) {
			// unregister only hands this item to context.updateUnlockStates.
			unregister();
		}
	}

	/**
	 * Reads attributes from the current start tag, then consumes events up to the closing tag
	 * named end. Returns true only on that closing tag; a failing child, the document end or any
	 * exception gives false, and in those cases no listeners are registered.
	 */
	public boolean parseElement(XmlPullParser xml, String end) {
		String subEntry = decrypt_string.decrypt(new int[]{6998, 19, 56, 50, 6, 57, 63, 56, 34});
		String node = decrypt_string.decrypt(new int[]{19541, 6, 33, 52, 39, 33, 5, 58, 60, 59, 33});
		parseAttributes(xml);
		try {
			int eventType = xml.next();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch(eventType) {
				case XmlPullParser.END_TAG:
					if(xml.getName().equals(end)) {
						// With exactly one target, the dragged row takes over that target's
						// gestureTrack.
						if(rows.size() == 1) currentRow.gestureTrack = rows.get(0).gestureTrack;
						// Listeners are added only after a complete parse, so expression changes
						// reach onValueChanged only for fully built items.
						scaleExpression.addListener(this);
						visibleExpression.addListener(this);
						return true;
					}
					break;
				case XmlPullParser.START_TAG:
					// Each occurrence of this tag replaces currentRow, so the last one wins.
					if(xml.getName().equals(node)) {
						currentRow = new UnlockNode(context);
						if(!currentRow.parseUntilEnd(xml, node)) return false;
					}
					else if(xml.getName().equals(subEntry)) {
						UnlockNode n = new UnlockNode(context);
						if(n.parseUntilEnd(xml, subEntry)) rows.add(n);
						else return false;
					}
					break;
				}
				eventType = xml.next();
			}
		} catch(Throwable t) { t.printStackTrace(); }
		return false;
	}
	
	@Override
	public boolean isDisabled() {
		return state == 3;
	}

	@Override
	public boolean hitTest(float x, float y) {
		// An unlocked item ignores hits; otherwise only the dragged row's area counts.
		if(state == 3) return false;
		return currentRow.containsPoint(x, y);
	}
	
	@Override
	public void onDoubleClick() { }
	
	@Override
	public void onTouchDown(float x, float y) {
		// A press flings the dragged row toward the evaluated x and y expressions, using the
		// parsed points.
		currentRow.startFling(xExpression.evaluate(), yExpression.evaluate(), this, points);
	}
	
	@Override
	public void onAction(String cmd) {
		onStateCommand(cmd);
	}

	public boolean isComplete() {
		// Exact float comparison: only a visible value of exactly 1 counts as complete.
		return visibleExpression.evaluate() == 1.0f;
	}

	/**
	 * Clears the engine's ready flag on every call, but leaves an unlocked item (state 3) and its
	 * rows untouched.
	 */
	public void reset() {
		context.ready = false;
		if (state != 3) {
			currentRow.setState(0);
			for(UnlockNode row : rows) row.setState(0);
			setState(0);
		}
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void onStateCommand(String cmd) {
		// The first command resets everything to 0 and the second sets 3, each writing the suffix
		// variable before setState. The third toggles through onValueChanged, so idle becomes
		// unlocked and any other state becomes idle. Unknown commands do nothing.
		String suffix = decrypt_string.decrypt(new int[]{37801, 135, 223, 192, 218, 192, 203, 192, 197, 192, 221, 208});
		if(cmd.equals(decrypt_string.decrypt(new int[]{58256, 228, 226, 229, 245}))) {
			currentRow.setState(0);
			for(UnlockNode row : rows) row.setState(0);
			if(name != null) context.setVariable(name + suffix, decrypt_string.decrypt(new int[]{3539, 226}));
			setState(0);
		}
		else if(cmd.equals(decrypt_string.decrypt(new int[]{65465, 223, 216, 213, 202, 220}))) {
			currentRow.setState(3);
			for(UnlockNode row : rows) row.setState(3);
			if(name != null) context.setVariable(name + suffix, decrypt_string.decrypt(new int[]{27187, 3}));
			setState(3);
		}
		else if(cmd.equals(decrypt_string.decrypt(new int[]{10849, 21, 14, 6, 6, 13, 4}))) {
			onValueChanged(null, (state == 0) ? 0.0f : 1.0f);
		}
	}
	
	/**
	 * Puts the item and all rows into the dragging state, applies the start offset to the dragged
	 * row and advances animations by 50.
	 */
	public void beginSwipe(float x, float y) {
		currentRow.setState(1);
		for(UnlockNode row : rows) row.setState(1);
		setState(1);
		currentRow.setOffset(x, y);
		context.advanceAnimations(50);
	}

	@Override
	public void onTouchUp(float x, float y) {
		// pressed and pressedRow reflect the last onTouchMove, so a release over a target launches
		// that target.
		if(pressed) pressedRow.launchIntent();
		else context.advanceAnimations(50);
		// Over a target, the return fling toward (-1, 0) waits 100 ms on the main-thread handler;
		// otherwise it flings at once toward the x and y expressions.
		if(state == 2) handler.postDelayed(new Runnable() { @Override public void run() {
			currentRow.startFling(-1, 0, UnlockItem.this, points);
		}}, 100);
		else {
			currentRow.startFling(xExpression.evaluate(), yExpression.evaluate(), this, points);
		}
	}
}
