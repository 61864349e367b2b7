/*
 * Builds a lock-screen element on a FrameLayout whose position, size, pivot, rotation, alpha and
 * visibility are driven by Expression objects built from XML attributes. parseAttributes creates
 * those expressions and the optional drag listener, and parseUntilTag then reads nested animation
 * tags, registering each one with both the engine and this view's own list. Property changes
 * arrive by name, either through setProperty (dispatched through the floatSetters map) or through
 * onValueChanged and notifyState. The overridden View setters add drag, offset, extra and
 * parent-group values before the platform sees them. Visibility is computed on the engine's main
 * thread, pauses or resumes the animations, and publishes a variable to the engine.
 */
package com.zk.adengine.lk_view;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.common.decrypt_string;
import com.zk.adengine.lk_animation.AlphaAnimation2;
import com.zk.adengine.lk_animation.Animation2;
import com.zk.adengine.lk_animation.RotationAnimation;
import com.zk.adengine.lk_animation.ScaleAnimation;
import com.zk.adengine.lk_animation.SourceAnimation;
import com.zk.adengine.lk_animation.TranslationAnimation;
import com.zk.adengine.lk_expression.Expression;
import com.zk.adengine.lk_sdk.LockScreenEngine;
import com.zk.adengine.lk_sdk.interfaces.Activatable;
import com.zk.adengine.lk_sdk.interfaces.Animatable;
import com.zk.adengine.lk_sdk.interfaces.ParserCallback;
import com.zk.adengine.lk_sdk.interfaces.TouchListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

public class ElementView extends FrameLayout implements Expression.ExpressionListener,
		Animatable, Activatable {

	/**
	 * Animations parsed from child tags, also handed to the engine; every access synchronizes on
	 * this view.
	 */
	protected ArrayList<Animation2> animations;
	protected LockScreenEngine engine;
	/**
	 * Factor in the setVisibility product. parseAttributes sets it to 1 only when a certain
	 * attribute is absent; otherwise it keeps the field default 0.
	 */
	protected int visibleMultiplier;
	protected Expression rotationYExpression;
	protected Expression rotationXExpression;
	protected Expression rotationExpression;
	protected Expression pivotYExpression;
	protected Expression pivotXExpression;
	protected Expression alphaExpression;
	protected Expression visibilityExpression;
	/**
	 * Name attribute; when it is null, no engine variables are published for this view.
	 */
	protected String viewName;
	/**
	 * extraAlpha uses a 0..255 scale and alphaFactor a 0..1 scale, and alphaFactor * extraAlpha /
	 * 255 is what reaches setAlpha. The extra rotations are added to the rotation expressions, and
	 * activeValue multiplies into the visibility product.
	 */
	protected float extraRotation, extraRotationX, extraRotationY, extraAlpha,
			alphaFactor, activeValue;
	/**
	 * Reset to (0, 0, width, height) whenever the X or Y value setter runs while both size
	 * expressions exist.
	 */
	protected Rect clipBounds;
	protected Expression xExpression;
	protected Expression heightExpression;
	protected Expression widthExpression;
	protected Expression yExpression;
	/**
	 * Subtracted from every translation. applyXValue and applyYValue derive them from the incoming
	 * value and the matching type attribute as half the value, zero or the whole value.
	 */
	protected float xAnimValue, yAnimValue;
	/**
	 * Type attributes that choose the derivation of xAnimValue and yAnimValue; when null, that
	 * derivation and the pivot update are skipped.
	 */
	protected String xType, yType;
	/**
	 * dragX and dragY come from setExtraTranslation, offsetX and offsetY from
	 * setOffsetTranslation, and all of them are added in setTranslationX and setTranslationY.
	 */
	protected float dragX, dragY, offsetX, offsetY;
	protected boolean boundsEnabled;
	/**
	 * The min and max fields clamp drag offsets when boundsEnabled is set; the start and
	 * touch-down fields are captured on each touch down.
	 */
	protected float minX, minY, maxX, maxY, dragStartX, dragStartY, touchDownX,
			touchDownY;
	/**
	 * Created by parseDrag only when dragging is enabled, and added to or removed from
	 * engine.commandList.
	 */
	protected TouchListener touchListener;
	protected ViewGroupElement parentGroup;

	/**
	 * Last visibility input, reused by setActive, notifyState and onStateCommand to recompute
	 * visibility.
	 */
	protected float visibilityValue;
	// Use it to indicate if this view has been measured
	protected boolean measured;
	/**
	 * Keyed by encoded property names; setProperty looks up each incoming name here.
	 */
	private HashMap<String, ParserCallback<Float, Void>> floatSetters;
	/**
	 * Keyed by encoded tag names; parseAnimation uses it to decide whether a start tag is an
	 * animation.
	 */
	private HashMap<String, ParserCallback<String, Animation2>> animationFactories;

	/**
	 * extraAlpha 255, alphaFactor 1 and activeValue 1 leave alpha and visibility unaffected until
	 * set.
	 * setWillNotDraw(false) is needed because FrameLayout otherwise skips its own drawing.
	 */
	public ElementView(LockScreenEngine engineUtil) {
		super(engineUtil.context);
		this.engine = engineUtil;
		animations = new ArrayList<Animation2>();
		clipBounds = new Rect();
		extraAlpha = 255;
		alphaFactor = 1;
		activeValue = 1;
		// Both maps must exist before any parsing or setProperty call, since those only look names
		// up in them.
		initFloatSetters();
		initAnimationFactories();
		setWillNotDraw(false);
	}

	/**
	 * Parses an animation tag
	 */
	private Animation2 parseAnimation(XmlPullParser parser) {

		Animation2 animation = null;

		String tagName = parser.getName();

		// A tag with no factory yields null, which parseUntilTag treats as a possible terminating
		// tag.
		if (tagName != null && animationFactories.get(tagName) != null) {
			animation = animationFactories.get(tagName).handle(tagName);
		}

		// Only a successful parse is registered, but a failed parse still returns the object, so
		// the caller sees non-null and keeps reading.
		if (animation != null && animation.parse(parser)) {
			synchronized (this) {
				engine.addAnimation(animation);
				animations.add(animation);
			}
		}

		return animation;
	}

	/**
	 * Clamps the input to 0..255, stores it as a 0..1 factor and combines it with extraAlpha.
	 * Example: 300 clamps to 255, giving factor 1; with extraAlpha 128 the value passed on is
	 * 128/255, about 0.502, which setAlpha then scales by the parent's alpha.
	 */
	private void applyAlpha(float values) {
		if (values < 0) {
			values = 0;
		} else if (values > 255) {
			values = 255;
		}
		alphaFactor = values / 255;
		values = alphaFactor * extraAlpha / 255;
		this.setAlpha(values);
	}

	/**
	 * Zero unregisters the drag listener and returns the offset to the origin. Any other value
	 * registers it once, because contains() blocks duplicate entries.
	 */
	private void updateTouchRegistration(float value) {
		if (value == 0) {
			engine.commandList.remove(touchListener);
			// Returns it to the initial position
			setOffsetTranslation(0, 0);
		} else if (!engine.commandList.contains(touchListener)) {
			engine.commandList.add(touchListener);
		}
	}

	/**
	 * With yType set, yAnimValue becomes half, zero or all of the value. Example: 100 with the
	 * halving type gives 50, so the final translation is yExpression - 50 + dragY + offsetY + the
	 * parent's Y. The value is then published to the engine and the clip bounds are refreshed.
	 */
	private void applyYValue(float values) {
		if (yType != null) {
			yAnimValue = new ParserCallback<Float, Float>() {
				@Override
				public Float handle(Float input) {
					return yType
							.equals(decrypt_string
									.decrypt(new int[] { 35030, 181, 179, 184,
											162, 179, 164 })) ? input / 2
							: yType.equals(decrypt_string.decrypt(new int[] {
									54658, 246, 237, 242 })) ? 0
									: input;
				}
			}.handle(values);
			// Must follow the yAnimValue assignment, because setTranslationY subtracts the new
			// anchor.
			setTranslationY(yExpression.getValue());
			// The pivot follows the anchor only when the pivot expression has no parsed expression
			// of its own.
			if (pivotYExpression != null && pivotYExpression.parsedExpression == null) {
				pivotYExpression.setValue(yAnimValue);
			}
		}

		// The published text is an encoded prefix concatenated with the value divided by
		// engine.scale; container and digit views publish one extra variable.
		if (viewName != null) {
			if (this instanceof ContainerElement
					|| this instanceof DigitView) {
				engine.setVariable(viewName
						+ decrypt_string.decrypt(new int[] { 34071, 57, 117,
								122, 103, 72, 127, 114, 126, 112, 127, 99 }),
						decrypt_string.decrypt(new int[] { 3483 })
								+ values / engine.scale);
			}
			engine.setVariable(viewName
					+ decrypt_string.decrypt(new int[] { 27125, 219, 148, 150,
							129, 128, 148, 153, 170, 157 }),
					decrypt_string.decrypt(new int[] { 3483 }) + values
							/ engine.scale);
		}

		// The new position can change the measured size, so the clip bounds, layout and drawing
		// are all redone.
		if (widthExpression != null && heightExpression != null) {
			clipBounds.set(0, 0, (int) widthExpression.getValue(),
					(int) heightExpression.getValue());
			remeasure();
			invalidate();
		}
	}

	/**
	 * Creates a new touch listener based on the attributes of parser
	 */
	private void parseDrag(XmlPullParser parser) {
		// The attribute is evaluated once as an Expression, and a non-zero result enables
		// dragging.
		String dragging = parser.getAttributeValue(null, decrypt_string
				.decrypt(new int[] { 52501, 112, 123, 116, 119, 121, 112, 88,
						122, 99, 112 }));
		Expression draggingExpr = new Expression(
				engine,
				decrypt_string.decrypt(new int[] { 13538, 135, 140, 131, 128,
						142, 135, 175, 141, 148, 135 }), dragging,
				0, this, false);
		if (draggingExpr.getValue() != 0) {
			// The bounds text is split on an encoded separator into minX, minY, maxX and maxY in
			// that order. Fewer than four parts or a non-numeric part throws, and the exception
			// propagates out of parseAttributes.
			String bounds = parser.getAttributeValue(null, decrypt_string
					.decrypt(new int[] { 30296, 53, 55, 46, 61, 10, 61, 59,
							44 }));
			if (bounds != null) {
				boundsEnabled = true;
				String[] boundsCoords = bounds.split(decrypt_string
						.decrypt(new int[] { 37676, 0 }));
				minX = Float.parseFloat(boundsCoords[0]);
				minY = Float.parseFloat(boundsCoords[1]);
				maxX = Float.parseFloat(boundsCoords[2]);
				maxY = Float.parseFloat(boundsCoords[3]);
			}
			touchListener = new TouchListener() {

				@Override
				public void onTouchDown(float x, float y) {
					// Snapshots the current offset and finger position so each move is relative to
					// this touch.
					dragStartX = offsetX;
					dragStartY = offsetY;
					touchDownX = x;
					touchDownY = y;
				}

				@Override
				public void onTouchMove(float x, float y) {
					// The new offset is the start offset plus the finger's travel. Example: offset
					// 10, down at 100, move to 130 gives 40; with maxX 30 it clamps to 30.
					x = dragStartX + x - touchDownX;
					y = dragStartY + y - touchDownY;

					if (boundsEnabled) {
						if (x < minX)
							x = minX;
						if (x > maxX)
							x = maxX;
						if (y < minY)
							y = minY;
						if (y > maxY)
							y = maxY;
					}

					setOffsetTranslation(x, y);
				}

				@Override
				public boolean hitTest(float x, float y) {
					// Uses the final translation (including offsets and the parent position) and
					// the expression size. The comparisons are strict, so touches exactly on an
					// edge miss.
					if (x > getTranslationX()
							&& x < getTranslationX() + widthExpression.getValue()
							&& y > getTranslationY()
							&& y < getTranslationY() + heightExpression.getValue()) {
						return true;
					} else
						return false;
				}

				@Override
				public boolean isDisabled() {
					// Never disabled: the drag follows every touch that starts inside the view.
					return false;
				}

				@Override
				public void onTouchUp(float x, float y) {
				}

				@Override
				public void onTouchCancel(float x, float y) {
				}

				@Override
				public void onClick() {
				}

				@Override
				public void onDoubleClick() {
				}

			};
			// Registered as soon as it is created; updateTouchRegistration toggles it later.
			engine.commandList.add(touchListener);
		}
	}

	private void applyVisibility(float vis) {
		// Stored before it is applied so that later recomputations start from the same input.
		this.visibilityValue = vis;
		setVisibility(vis);
	}

	/**
	 * Mirrors applyYValue on the horizontal axis: it derives xAnimValue from xType, re-applies the
	 * translation, publishes the value and refreshes the clip bounds.
	 */
	private void applyXValue(float values) {

		if (xType != null) {
			xAnimValue = new ParserCallback<Float, Float>() {
				@Override
				public Float handle(Float input) {
					return xType
							.equals(decrypt_string
									.decrypt(new int[] { 51511, 84, 82, 89,
											67, 82, 69 })) ? input / 2
							: xType.equals(decrypt_string.decrypt(new int[] {
									12567, 123, 114, 113, 99 })) ? 0
									: input;
				}
			}.handle(values);
			// Must follow the xAnimValue assignment, because setTranslationX subtracts it.
			setTranslationX(xExpression.getValue());
			if (pivotXExpression != null && pivotXExpression.parsedExpression == null) {
				pivotXExpression.setValue(xAnimValue);
			}
		}

		if (viewName != null) {
			if (this instanceof ContainerElement
					|| this instanceof DigitView) {
				engine.setVariable(viewName
						+ decrypt_string.decrypt(new int[] { 18160, 222, 146,
								157, 128, 175, 135, 153, 148, 132, 152 }),
						decrypt_string.decrypt(new int[] { 21347 })
								+ values / engine.scale);
			}
			engine.setVariable(viewName
					+ decrypt_string.decrypt(new int[] { 61255, 105, 38, 36,
							51, 50, 38, 43, 24, 48 }),
					decrypt_string.decrypt(new int[] { 21347 }) + values
							/ engine.scale);
		}

		if (widthExpression != null && heightExpression != null) {
			clipBounds.set(0, 0, (int) widthExpression.getValue(),
					(int) heightExpression.getValue());
			remeasure();
			invalidate();
		}
	}

	/**
	 * Publishes getTranslationX() divided by scale, which is the final translation including
	 * offsets and the parent position, not the raw input.
	 */
	private void applyTranslationX(float values) {
		setTranslationX(values);
		if (viewName != null) {
			engine.setVariable(viewName
					+ decrypt_string.decrypt(new int[] { 35793, 255, 176, 178,
							165, 164, 176, 189, 142, 169 }),
					decrypt_string.decrypt(new int[] { 31244 })
							+ getTranslationX() / engine.scale);
		}
	}

	/**
	 * Same as applyTranslationX on the vertical axis; the published value includes offsets and the
	 * parent's Y.
	 */
	private void applyTranslationY(float values) {
		setTranslationY(values);
		if (viewName != null) {
			engine.setVariable(viewName
					+ decrypt_string.decrypt(new int[] { 45549, 195, 140, 142,
							153, 152, 140, 129, 178, 148 }),
					decrypt_string.decrypt(new int[] { 46500 })
							+ getTranslationY() / engine.scale);
		}
	}

	/**
	 * Gives the expression's own name so notifyState can match it, or the default when the
	 * expression was never created.
	 */
	public String valueOrDefault(Expression expression, String defaultValue) {
		return expression != null ? expression.name : defaultValue;
	}

	@Override
	public void resetAnimations() {
		// Same lock as parseAnimation, so a reset never iterates while a new animation is being
		// added.
		synchronized (this) {
			for (Animation2 animation : animations) {
				animation.reset();
			}
		}
	}
	
	/**
	 * Requires parseAttributes to have run, because both size expressions are null before that.
	 */
	public void setSize(int width, int height){
		widthExpression.setValue(width);
		heightExpression.setValue(height);
	}

	@Override
	public void onEvent(String name) {
		// Two encoded event names resume or pause every animation; any other name is ignored.
		if (name.equals(decrypt_string
				.decrypt(new int[] { 35939, 19, 15, 2, 26 }))) {
			resumeAnimations();
		} else if (name.equals(decrypt_string
				.decrypt(new int[] { 30023, 52, 51, 40, 55 }))) {
			pauseAnimations();
		}
	}

	@Override
	public void setProperty(String name, float value) {
		// Null names and names with no setter are ignored without error.
		if (name == null) {
			return;
		}

		if (floatSetters.get(name) != null) {
			floatSetters.get(name).handle(value);
		}
	}

	/**
	 * Parses the tag until the tag passed as argument
	 */
	protected boolean parseUntilTag(XmlPullParser parser, String tagName) {
		try {
			int eventType;

			// Reads events until the closing tag of tagName. Start tags are tried as animations
			// first, and two encoded non-animation tags end parsing early. End of document returns
			// false, and so does any Throwable, which is printed.
			while ((eventType = parser.next()) != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if (parseAnimation(parser) == null) {
						// A start tag that is not an animation can end the parsing
						if (parser
								.getName()
								.equals(decrypt_string
										.decrypt(new int[] { 14628, 105, 69,
												87, 79 }))) {
							// Only one of the two terminating tags resumes animations, and only
							// for a visible view; the other returns with them untouched.
							if (getVisibility() == View.VISIBLE) {
								resumeAnimations();
							}
							return true;
						} else if (parser
								.getName()
								.equals(decrypt_string
										.decrypt(new int[] { 41252, 116, 69,
												77, 74, 80 }))) {
							return true;
						}
					}
					break;
				case XmlPullParser.END_TAG:
					if (parser.getName().equals(tagName)) {
						// Animations of a hidden view stay paused, matching setVisibility, which
						// pauses them when hiding.
						if (getVisibility() == View.VISIBLE) {
							resumeAnimations();
						}
						return true;
					}
					break;
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
			return false;
		}
		return false;
	}

	/**
	 * One of this view's expressions changed: it is applied the same way as a change of the parent
	 * group's property of that name.
	 */
	@Override
	public void onValueChanged(String name, float value) {
		notifyState(name);
	}

	@Override
	public void notifyState(String name) {
		// Each branch re-applies one property. Two encoded names re-apply the translations, and
		// the rotation branches add the stored extra rotations. The alpha branch recomputes from
		// alphaFactor and extraAlpha, not from the alpha expression. Alpha and visibility match
		// the expression's own name, or an encoded default when the expression is missing.
		if (name.equals(decrypt_string
				.decrypt(new int[] { 38381, 149 }))) {
			setTranslationX(xExpression.getValue());
		} else if (name.equals(decrypt_string
				.decrypt(new int[] { 718, 183 }))) {
			setTranslationY(yExpression.getValue());
		} else if (name.equals(valueOrDefault(
				alphaExpression,
				decrypt_string.decrypt(new int[] { 4251, 250, 247, 235, 243, 250 })))) {
			setAlpha(alphaFactor * extraAlpha / 255);
		} else if (name
				.equals(decrypt_string
						.decrypt(new int[] { 35428, 22, 11, 16, 5, 16, 13, 11,
								10 }))) {
			setRotation(this.rotationExpression.getValue() + extraRotation);
		} else if (name
				.equals(decrypt_string
						.decrypt(new int[] { 39420, 142, 147, 136, 157, 136,
								149, 147, 146, 164 }))) {
			setRotationX(this.rotationXExpression.getValue() + extraRotationX);
		} else if (name
				.equals(decrypt_string
						.decrypt(new int[] { 3474, 224, 253, 230, 243, 230,
								251, 253, 252, 203 }))) {
			setRotationY(this.rotationYExpression.getValue() + extraRotationY);
		} else if (name.equals(valueOrDefault(
				visibilityExpression,
				decrypt_string.decrypt(new int[] { 62300, 42, 53, 47, 53, 62,
						53, 48, 53, 40, 37 })))) {
			setVisibility(this.visibilityValue);
		}
	}

	/**
	 * Parses the attributes of parser
	 */
	protected boolean parseAttributes(XmlPullParser parser) {
		// Must be called while the parser sits on the element's start tag, since XmlPullParser
		// only returns attribute values at START_TAG.
		viewName = parser.getAttributeValue(null, decrypt_string
				.decrypt(new int[] { 8887, 217, 214, 218, 210 }));

		String x = parser.getAttributeValue(null, decrypt_string
				.decrypt(new int[] { 41318, 30 }));
		// X, Y, pivot, rotation, alpha and visibility expressions receive this view as their
		// fourth argument; width and height receive null and attach this view afterwards through
		// addListener.
		xExpression = new Expression(
				engine,
				decrypt_string.decrypt(new int[] { 49114, 162 }), x, 0, this, true);

		String y = parser.getAttributeValue(null, decrypt_string
				.decrypt(new int[] { 15469, 20 }));
		yExpression = new Expression(
				engine,
				decrypt_string.decrypt(new int[] { 21099, 18 }), y, 0, this, true);

		xType = parser.getAttributeValue(null, decrypt_string
				.decrypt(new int[] { 4002, 195, 206, 203, 197, 204 }));
		yType = parser.getAttributeValue(null, decrypt_string
				.decrypt(new int[] { 13654, 55, 58, 63, 49, 56, 0 }));

		String width = parser.getAttributeValue(null, decrypt_string
				.decrypt(new int[] { 58887, 112 }));
		// Width, height, pivots and rotations each fall back to a second encoded attribute name
		// when the first is absent.
		if (width == null)
			width = parser.getAttributeValue(null, decrypt_string
					.decrypt(new int[] { 40898, 181, 171, 166, 182, 170 }));
		widthExpression = new Expression(
				engine,
				decrypt_string.decrypt(new int[] { 10112, 247, 233, 228, 244,
						232 }), width, 0, null, true);
		widthExpression.addListener(this);

		String height = parser.getAttributeValue(null, decrypt_string
				.decrypt(new int[] { 44456, 192 }));
		if (height == null)
			height = parser.getAttributeValue(null, decrypt_string
					.decrypt(new int[] { 57919, 87, 90, 86, 88, 87, 75 }));
		heightExpression = new Expression(
				engine,
				decrypt_string.decrypt(new int[] { 34377, 33, 44, 32, 46, 33,
						61 }), height, 0, null, true);
		heightExpression.addListener(this);

		String pivotX = parser.getAttributeValue(null, decrypt_string
				.decrypt(new int[] { 5732, 20, 13, 18, 11, 16, 60 }));
		if (pivotX == null)
			pivotX = parser.getAttributeValue(null, decrypt_string
					.decrypt(new int[] { 11939, 192, 198, 205, 215, 198, 209,
							251 }));
		pivotXExpression = new Expression(
				engine,
				decrypt_string.decrypt(new int[] { 46944, 16, 9, 22, 15, 20,
						56 }), pivotX, 0, this, true);

		String pivotY = parser.getAttributeValue(null, decrypt_string
				.decrypt(new int[] { 18854, 214, 207, 208, 201, 210, 255 }));
		if (pivotY == null)
			pivotY = parser.getAttributeValue(null, decrypt_string
					.decrypt(new int[] { 28090, 217, 223, 212, 206, 223, 200,
							227 }));
		pivotYExpression = new Expression(
				engine,
				decrypt_string.decrypt(new int[] { 59269, 245, 236, 243, 234,
						241, 220 }), pivotY, 0, this, true);

		String rotation = parser.getAttributeValue(null, decrypt_string
				.decrypt(new int[] { 42241, 115, 110, 117, 96, 117, 104, 110,
						111 }));
		if (rotation == null)
			rotation = parser.getAttributeValue(null, decrypt_string
					.decrypt(new int[] { 38281, 232, 231, 238, 229, 236 }));
		rotationExpression = new Expression(
				engine,
				decrypt_string.decrypt(new int[] { 46822, 148, 137, 146, 135,
						146, 143, 137, 136 }), rotation, 0, this, false);

		String rotationX = parser.getAttributeValue(null, decrypt_string
				.decrypt(new int[] { 20063, 45, 48, 43, 62, 43, 54, 48, 49,
						7 }));
		if (rotationX == null)
			rotationX = parser.getAttributeValue(
					null,
					decrypt_string.decrypt(new int[] { 54664, 233, 230, 239,
							228, 237, 208 }));
		rotationXExpression = new Expression(
				engine,
				decrypt_string.decrypt(new int[] { 44813, 127, 98, 121, 108,
						121, 100, 98, 99, 85 }), rotationX,
				0, this, false);

		String rotationY = parser.getAttributeValue(null, decrypt_string
				.decrypt(new int[] { 32207, 189, 160, 187, 174, 187, 166, 160,
						161, 150 }));
		if (rotationY == null)
			rotationY = parser.getAttributeValue(null, decrypt_string
					.decrypt(new int[] { 35011, 162, 173, 164, 175, 166,
							154 }));
		rotationYExpression = new Expression(
				engine,
				decrypt_string.decrypt(new int[] { 49539, 241, 236, 247, 226,
						247, 234, 236, 237, 218 }), rotationY, 0, this, false);

		String alpha = parser.getAttributeValue(null, decrypt_string
				.decrypt(new int[] { 33331, 82, 95, 67, 91, 82 }));
		// Alpha defaults to 255, visibility and active to 1, and the remaining expressions to 0.
		alphaExpression = new Expression(
				engine,
				decrypt_string.decrypt(new int[] { 26366, 159, 146, 142, 150, 159 }), alpha, 255, this,
				false);

		// The empty branch leaves visibleMultiplier at 0 when this attribute is present.
		if (parser
				.getAttributeValue(null, decrypt_string
						.decrypt(new int[] { 23363, 32, 34, 55, 38, 36, 44,
								49, 58 })) != null) {
		} else {
			visibleMultiplier = 1;
		}
		String active = parser.getAttributeValue(null, decrypt_string
				.decrypt(new int[] { 59087, 174, 172, 187, 166, 185, 170 }));
		
		// Evaluated once; the expression object is not kept, so later changes come only through
		// setActive.
		activeValue = new Expression(engine, decrypt_string
				.decrypt(new int[] { 24481, 192, 194, 213, 200, 215, 196 }), active,
				1, null, false).getValue();

		String visibility = parser.getAttributeValue(null, decrypt_string
				.decrypt(new int[] { 37440, 54, 41, 51, 41, 34, 41, 44, 41,
						52, 57 }));
		visibilityExpression = new Expression(engine, decrypt_string.decrypt(new int[] { 2048, 
				118, 105, 115, 105, 98, 105, 108, 105, 116, 121 }), visibility, 1, this, false);

		// The first position; later changes arrive through the expressions' listeners.
		setTranslationX(xExpression.getValue());
		setTranslationY(yExpression.getValue());

		// Reads from the same start tag, so it must run before the parser advances.
		parseDrag(parser);
		return true;
	}

	public void onStringExpressionChanged(String name) {

	}

	@Override
	public void resumeAnimations() {
		synchronized (this) {
			for (Animation2 animation : animations) {
				animation.resume();
			}
		}
	}

	@Override
	public void setExtraTranslation(float x, float y) {
		// Both axes are re-applied because setTranslationX and setTranslationY add the drag
		// values.
		dragX = x;
		dragY = y;
		setTranslationX(xExpression.getValue());
		setTranslationY(yExpression.getValue());
	}

	@Override
	public void pauseAnimations() {
		synchronized (this) {
			for (Animation2 animation : animations) {
				animation.pause();
			}
		}
	}

	@Override
	public void onStateCommand(String valeu) {
		// Three encoded commands set 1, set 0, or toggle, where any value other than 1 becomes 1.
		// Other commands only re-apply the current value.
		if (valeu.equals(decrypt_string.decrypt(new int[] { 54026, 126, 120, 127, 111 }))) {
			visibilityValue = 1;
	    } else if(valeu.equals(decrypt_string
				.decrypt(new int[] { 52150, 208, 215, 218, 197, 211 }))) {
	    	visibilityValue = 0;
	    } else if(valeu.equals(decrypt_string
				.decrypt(new int[] { 47057, 165, 190, 182, 182, 189, 180 }))) {
	    	if(visibilityValue != 1) {
	    		visibilityValue = 1;
	    	}
	    	else {
	    		visibilityValue = 0;
	    	}
	    }
		setVisibility(visibilityValue);
	}

	@Override
	public void setOffsetTranslation(float x, float y) {
		// Both axes are re-applied because the translation setters add the offsets.
		offsetX = x;
		offsetY = y;
		setTranslationX(xExpression.getValue());
		setTranslationY(yExpression.getValue());
	}

	@Override
	public void setExtraScale(float sx, float sy) {
		// Target sizes are divided by the expression size. Example: sx 200 on a width of 100 gives
		// scale 2.0. Any exception is swallowed and the scales stay as they were.
		try {
			setScaleX(sx / widthExpression.getValue());
			setScaleY(sy / heightExpression.getValue());
		} catch (Exception ex) {
		}
	}

	@Override
	public LockScreenEngine getEngineUtil() {
		return engine;
	}

	public float getHeightValue() {
		// Returns 0 before parseAttributes has created the expression; the X, Y and width getters
		// follow the same rule.
		if (heightExpression != null) {
			return heightExpression.getValue();
		} else {
			return 0;
		}
	}

	@Override
	public String getName() {
		return viewName;
	}

	public ViewGroupElement getParentGroup() {
		return parentGroup;
	}

	public float getWidthValue() {
		if (widthExpression != null) {
			return widthExpression.getValue();
		} else {
			return 0;
		}
	}

	public float getXValue() {
		if (xExpression != null) {
			return xExpression.getValue();
		} else {
			return 0;
		}
	}

	public float getYValue() {
		if (yExpression != null) {
			return yExpression.getValue();
		} else {
			return 0;
		}
	}

	/**
	 * Subclasses return true to be measured with the size of the parent group
	 */
	protected boolean usesCustomMeasure() {
		return false;
	}

	protected void remeasure() {
		// Does nothing until onMeasure has run once. forceLayout clears the cached measurement so
		// measure() recomputes, and the layout is placed at the origin because the position comes
		// from translation.
		if (measured) {
			int widthSpecs, heightSpecs;
			if (usesCustomMeasure() || hasActiveParentGroup()) {
				widthSpecs = MeasureSpec.makeMeasureSpec(
						(int) parentGroup.getGroupWidth(), MeasureSpec.EXACTLY);
				heightSpecs = MeasureSpec.makeMeasureSpec(
						(int) parentGroup.getGroupHeight(), MeasureSpec.EXACTLY);
			} else {
				widthSpecs = MeasureSpec.makeMeasureSpec(
						(int) widthExpression.getValue(), MeasureSpec.EXACTLY);
				heightSpecs = MeasureSpec.makeMeasureSpec(
						(int) heightExpression.getValue(), MeasureSpec.EXACTLY);
			}
			forceLayout();
			measure(widthSpecs, heightSpecs);
			layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width, height;
		// Ignores the incoming specs. The size is EXACTLY the parent group's size or this view's
		// expressions, truncated, so 120.7 becomes 120.
		if (usesCustomMeasure() || hasActiveParentGroup()) {
			width = MeasureSpec.makeMeasureSpec((int) parentGroup.getGroupWidth(),
					MeasureSpec.EXACTLY);
			height = MeasureSpec.makeMeasureSpec((int) parentGroup.getGroupHeight(),
					MeasureSpec.EXACTLY);
		} else {
			width = MeasureSpec.makeMeasureSpec((int) widthExpression.getValue(),
					MeasureSpec.EXACTLY);
			height = MeasureSpec.makeMeasureSpec((int) heightExpression.getValue(),
					MeasureSpec.EXACTLY);
		}
		super.onMeasure(width, height);
		measured = true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Never consumes touches; dragging works through the engine's command list instead.
		return false;
	}

	@Override
	public void setActive(float value) {
		// Recomputes visibility from the stored input, since activeValue is one factor of the
		// product.
		activeValue = value;
		setVisibility(visibilityValue);
	}

	@Override
	public void setAlpha(float alpha) {
		// The input uses a 0..1 scale and the parent's computed alpha a 0..255 scale. Example: 0.5
		// with a parent at 128 gives 0.5 * 128/255, about 0.251.
		float parentAlpha = (parentGroup != null) ? parentGroup
				.getComputedAlpha() : 255;
		alpha = alpha * parentAlpha / 255;
		super.setAlpha(alpha);
	}

	@Override
	public void setExtraAlpha(float alpha) {
		// Stores the new extra alpha and recombines it with the last alphaFactor.
		extraAlpha = alpha;
		alpha = alphaFactor * extraAlpha / 255;
		this.setAlpha(alpha);
	}

	@Override
	public void setExtraRotation(float rotation) {
		// The expression value is added here, and setRotation then adds the parent's value as
		// well.
		extraRotation = rotation;
		rotation += rotationExpression.getValue();
		this.setRotation(rotation);
	}

	@Override
	public void setExtraRotationX(float rotationX) {
		extraRotationX = rotationX;
		rotationX += rotationXExpression.getValue();
		this.setRotationX(rotationX);
	}

	@Override
	public void setExtraRotationY(float rotationY) {
		extraRotationY = rotationY;
		rotationY += rotationYExpression.getValue();
		this.setRotationY(rotationY);
	}

	public void setParentGroup(ViewGroupElement parentGroup) {
		// Registers this view as a listener on the group, so the argument must not be null.
		this.parentGroup = parentGroup;
		this.parentGroup.addListener(this);
	}

	@Override
	public void setRotation(float rotation) {
		// Adds a value taken from the parent group to the rotation; the X and Y rotation overrides
		// follow the same pattern.
		float parentRotation = (parentGroup != null) ? parentGroup
				.getXOffset() : 0;
		super.setRotation(rotation + parentRotation);
	}

	@Override
	public void setRotationX(float rotationX) {
		float parentRotationX = (parentGroup != null) ? parentGroup
				.getYOffset() : 0;
		super.setRotationX(rotationX + parentRotationX);
	}

	@Override
	public void setRotationY(float rotationY) {
		float parentRotationY = (parentGroup != null) ? parentGroup
				.getGroupRotationY() : 0;
		super.setRotationY(rotationY + parentRotationY);
	}

	public void setSource(String source) {

	}

	@Override
	public void setTranslationX(float translationX) {
		// Final = input - xAnimValue + dragX + offsetX + the parent's X. Example: 200 - 50 + 0 +
		// 10 + 30 gives 190.
		translationX = translationX - xAnimValue + dragX + offsetX;
		float parentX = (parentGroup != null) ? parentGroup.getXPosition() : 0;
		super.setTranslationX(translationX + parentX);
	}

	@Override
	public void setTranslationY(float translationY) {
		// Same composition as setTranslationX on the vertical axis.
		translationY = translationY - yAnimValue + dragY + offsetY;
		float parentY = (parentGroup != null) ? parentGroup.getYPosition() : 0;
		super.setTranslationY(translationY + parentY);
	}

	@Override
	public void setVisibility(final float visible) {
		// The input multiplied by visibleMultiplier, activeValue and the parent's scale gives a
		// product; zero hides the view with INVISIBLE, which keeps its layout space. Example:
		// visible 1, multiplier 1, active 0 gives 0, so the view is hidden.
		if (Thread.currentThread() == engine.mainThread) {
			float visibility = visible * visibleMultiplier * activeValue
					* (parentGroup != null ? parentGroup.getScale() : 1);
			if (visibility == 0) {
				super.setVisibility(View.INVISIBLE);
				pauseAnimations();
				// With no name the visibility and animations still change; only the engine
				// variable is skipped.
				if (viewName == null)
					return;
				engine.setVariable(viewName
						+ decrypt_string.decrypt(new int[] { 49673, 39, 127,
								96, 122, 96, 107, 96, 101, 96, 125, 112 }),
						decrypt_string.decrypt(new int[] { 59580, 140 }));
			} else {
				super.setVisibility(View.VISIBLE);
				resumeAnimations();
				if (viewName == null)
					return;
				engine.setVariable(viewName
						+ decrypt_string.decrypt(new int[] { 49673, 39, 127,
								96, 122, 96, 107, 96, 101, 96, 125, 112 }),
						decrypt_string.decrypt(new int[] { 56242, 131 }));
			}
		} else {
			// Off the main thread the work is posted to the main handler, and the fields are read
			// when it runs, not when the call is made.
			Runnable visibilityTask = new Runnable() {
				@Override
				public void run() {
					float visibility = visible * visibleMultiplier * activeValue
							* (parentGroup != null ? parentGroup.getScale() : 1);
					if (visibility == 0) {
						// Uses ElementView.super to reach FrameLayout's int overload from the
						// inner class, bypassing this float overload.
						ElementView.super.setVisibility(View.INVISIBLE);
						pauseAnimations();
						if (viewName == null)
							return;
						engine.setVariable(viewName
								+ decrypt_string.decrypt(new int[] { 65500,
										242, 170, 181, 175, 181, 190, 181,
										176, 181, 168, 165 }),
								decrypt_string.decrypt(new int[] { 15944, 120 }));
					} else {
						ElementView.super.setVisibility(View.VISIBLE);
						resumeAnimations();
						if (viewName == null)
							return;
						engine.setVariable(viewName
								+ decrypt_string.decrypt(new int[] { 65500,
										242, 170, 181, 175, 181, 190, 181,
										176, 181, 168, 165 }),
								decrypt_string.decrypt(new int[] { 14662, 119 }));
					}
				}
			};
			engine.mainHandler.post(visibilityTask);
		}
	}

	private boolean hasActiveParentGroup() {
		// The view takes the group's size only when the group reports that it uses its own size.
		return parentGroup != null && parentGroup.usesGroupSize();
	}

	private void initFloatSetters() {
		// Twelve encoded property names map to setters: both translations, the X and Y values,
		// both pivots, three rotations, alpha, visibility and touch registration.
		floatSetters = new HashMap<String, ParserCallback<Float, Void>>();
		floatSetters.put(decrypt_string.decrypt(new int[] { 42568, 48 }),
				new ParserCallback<Float, Void>() {
					@Override
					public Void handle(Float thisReturn) {
						applyTranslationX(thisReturn);
						return null;
					}
				});
		floatSetters.put(decrypt_string.decrypt(new int[] { 61267, 42 }),
				new ParserCallback<Float, Void>() {
					@Override
					public Void handle(Float thisReturn) {
						applyTranslationY(thisReturn);
						return null;
					}
				});
		floatSetters.put(decrypt_string.decrypt(new int[] { 17364, 163, 189,
				176, 160, 188 }), new ParserCallback<Float, Void>() {
			@Override
			public Void handle(Float thisReturn) {
				applyXValue(thisReturn);
				return null;
			}
		});

		floatSetters.put(decrypt_string.decrypt(new int[] { 4163, 43, 38,
				42, 36, 43, 55 }), new ParserCallback<Float, Void>() {
			@Override
			public Void handle(Float thisResult) {
				applyYValue(thisResult);
				return null;
			}
		});

		floatSetters.put(decrypt_string.decrypt(new int[] { 19926, 166, 191,
				160, 185, 162, 142 }), new ParserCallback<Float, Void>() {
			@Override
			public Void handle(Float thisReturn) {
				// Pivots are set directly on the View, not through the pivot expressions.
				setPivotX(thisReturn);
				return null;
			}
		});

		floatSetters.put(decrypt_string.decrypt(new int[] { 45074, 98, 123,
				100, 125, 102, 75 }), new ParserCallback<Float, Void>() {
			@Override
			public Void handle(Float thisReturn) {
				setPivotY(thisReturn);
				return null;
			}
		});

		floatSetters.put(decrypt_string.decrypt(new int[] { 40746, 88, 69,
				94, 75, 94, 67, 69, 68 }), new ParserCallback<Float, Void>() {
			@Override
			public Void handle(Float thisReturn) {
				// Rotation setters add the stored extra rotation, matching setExtraRotation and
				// notifyState.
				setRotation(thisReturn + extraRotation);
				return null;
			}
		});

		floatSetters.put(decrypt_string.decrypt(new int[] { 14703, 29, 0,
				27, 14, 27, 6, 0, 1, 55 }),
				new ParserCallback<Float, Void>() {
					@Override
					public Void handle(Float thisReturn) {
						setRotationX(thisReturn + extraRotationX);
						return null;
					}
				});

		floatSetters.put(decrypt_string.decrypt(new int[] { 2272, 146, 143,
				148, 129, 148, 137, 143, 142, 185 }),
				new ParserCallback<Float, Void>() {
					@Override
					public Void handle(Float thisReturn) {
						setRotationY(thisReturn + extraRotationY);
						return null;
					}
				});

		floatSetters.put(decrypt_string.decrypt(new int[] { 22201, 216, 213,
				201, 209, 216 }), new ParserCallback<Float, Void>() {
			@Override
			public Void handle(Float thisReturn) {
				applyAlpha(thisReturn);
				return null;
			}
		});

		floatSetters.put(decrypt_string.decrypt(new int[] { 3934, 40, 55,
				45, 55, 60, 55, 50, 55, 42, 39 }),
				new ParserCallback<Float, Void>() {
					@Override
					public Void handle(Float thisReturn) {
						applyVisibility(thisReturn);
						return null;
					}
				});

		floatSetters.put(decrypt_string.decrypt(new int[] { 65224, 173, 166,
				169, 170, 164, 173, 133, 167, 190, 173 }),
				new ParserCallback<Float, Void>() {
					@Override
					public Void handle(Float thisReturn) {
						updateTouchRegistration(thisReturn);
						return null;
					}
				});
	}

	private void initAnimationFactories() {
		// Five encoded tag names map to five animation types; the handle argument is ignored.
		animationFactories = new HashMap<String, ParserCallback<String, Animation2>>();

		animationFactories
				.put(decrypt_string.decrypt(new int[] { 29288, 56, 7, 27, 1,
						28, 1, 7, 6, 41, 6, 1, 5, 9, 28, 1, 7, 6 }),
						new ParserCallback<String, Animation2>() {
							@Override
							public Animation2 handle(String param) {
								return new ScaleAnimation(ElementView.this);
							}
						});
		animationFactories
				.put(decrypt_string.decrypt(new int[] { 47210, 43, 6, 26, 2,
						11, 43, 4, 3, 7, 11, 30, 3, 5, 4 }),
						new ParserCallback<String, Animation2>() {
					@Override
					public Animation2 handle(String param) {
						return new AlphaAnimation2(ElementView.this);
					}
				});
		animationFactories
				.put(decrypt_string.decrypt(new int[] { 64211, 128, 186, 169,
						182, 146, 189, 186, 190, 178, 167, 186, 188, 189 }),
						new ParserCallback<String, Animation2>() {
					@Override
					public Animation2 handle(String param) {
						return new TranslationAnimation(ElementView.this);
					}
				});

		animationFactories
				.put(decrypt_string.decrypt(new int[] { 59213, 31, 34, 57, 44,
						57, 36, 34, 35, 12, 35, 36, 32, 44, 57, 36, 34, 35 }),
						new ParserCallback<String, Animation2>() {
							@Override
							public Animation2 handle(String param) {
								return new RotationAnimation(ElementView.this);
							}
						});

		animationFactories
				.put(decrypt_string.decrypt(new int[] { 4697, 10, 54, 44, 43,
						58, 60, 42, 24, 55, 48, 52, 56, 45, 48, 54, 55 }),
						new ParserCallback<String, Animation2>() {
							@Override
							public Animation2 handle(String param) {
								// The cast throws ClassCastException on an element that is not a
								// ContainerElement, and parseUntilTag then catches it and returns
								// false.
								return new SourceAnimation(
										(ContainerElement) ElementView.this);
							}
						});
	}

}
