/*
 * Renders an arc-shaped progress ring as a layout component. applyAttribute turns incoming
 * attribute keys into setter calls on ArcView, and each setter stores its value and requests a
 * redraw. On each draw ArcView fits a square box inside its bounds and strokes the full background
 * arc. In mode 1 it adds triangular end markers, and it overlays the progress arc when progress is
 * above zero. Measuring goes through the owning component's MeasureHelper, so bindNode has to run
 * before the view is first measured.
 */
package com.qq.e.comm.plugin.download;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.Pair;
import android.view.View;

import com.common.decrypt_string;
import com.qq.e.dl.RenderContext;
import com.qq.e.dl.expr.ActionData;
import com.qq.e.dl.expr.StyleParser;
import com.qq.e.dl.layout.Component;
import com.qq.e.dl.layout.ViewChildHost;
import com.qq.e.dl.layout.ViewComponent;
import com.qq.e.dl.layout.measure.MeasureHelper;

import org.json.JSONArray;

class ArcAttributeHandler extends ViewComponent<ArcAttributeHandler.ArcView> {

  /**
   * Creates a new handler for each render context; the handler then builds its ArcView through
   * createView.
   */
  static class ArcViewFactory implements Component.ComponentCreator {

    @Override
    public Component create(RenderContext renderContext) {
      return new ArcAttributeHandler(renderContext);
    }
  }

  static class ArcView extends View implements ViewChildHost<ArcAttributeHandler> {

    private final float[] angles;
    private final RectF bounds;
    private final Paint paint;
    private final Path path;
    private ArcAttributeHandler owner;
    private int color;
    private int completeColor;
    private float progress;
    private int strokeWidth;
    /**
     * Mode 1 draws end markers with flat stroke ends; mode 2 grows progress from the start angle;
     * any other value grows it outward from the middle angle.
     */
    private int mode;

    public ArcView(Context context) {
      super(context);
      angles = new float[]{0.F, 360.F, 360.F, 180.F}; // start, end, sweep, middle
      bounds = new RectF();
      paint = new Paint();
      path = new Path();
    }

    private void drawBackgroundArc(Canvas canvas) {
      paint.reset();
      paint.setAntiAlias(true);
      paint.setDither(true);
      paint.setColor(color);
      paint.setStyle(Paint.Style.STROKE);
      // Flat ends in mode 1 let the triangular end markers sit against the arc ends; otherwise the
      // ends are rounded.
      paint.setStrokeCap(isModeOne() ? Paint.Cap.BUTT : Paint.Cap.ROUND);
      paint.setStrokeWidth(strokeWidth);
      canvas.drawArc(bounds, angles[0], angles[2], false, paint);
    }

    private void drawIndicator(Canvas canvas, float r, float halfStroke) {
      paint.reset();
      paint.setAntiAlias(true);
      paint.setDither(true);
      // Markers take the complete color once progress reaches 1 and the background color before
      // that.
      paint.setColor(progress >= 1.F ? completeColor : color);
      paint.setStyle(Paint.Style.FILL);
      paint.setStrokeWidth(1);
      buildTriangle(path, r, halfStroke, angles[0], true);
      canvas.drawPath(path, paint);
      buildTriangle(path, r, halfStroke, angles[1], false);
      canvas.drawPath(path, paint);
    }

    // Builds a triangular marker across the arc at the given angle.
    private void buildTriangle(Path path, float r, float halfStroke, double angle, boolean up) {
      // The base runs radially from r - halfStroke to r + halfStroke at the given angle. The tip
      // sits on radius r, shifted halfStroke along the tangent: toward smaller angles when up is
      // true and toward larger angles otherwise. So the start marker points back before the arc
      // and the end marker points past it. drawIndicator passes 1.5 stroke widths, so the base is
      // three stroke widths long.
      angle = Math.PI * angle / 180;
      float cos = (float) Math.cos(angle);
      float sin = (float) Math.sin(angle);
      float x = r * cos;
      float y = r * sin;
      float r0 = r + halfStroke;
      float r1 = r - halfStroke;
      x += up ? sin * halfStroke : -sin * halfStroke;
      y += up ? -cos * halfStroke : cos * halfStroke;
      float centerX = bounds.centerX();
      float centerY = bounds.centerY();
      path.reset();
      path.moveTo(x + centerX, y + centerY);
      path.lineTo(r0 * cos + centerX, r0 * sin + centerY);
      path.lineTo(r1 * cos + centerX, r1 * sin + centerY);
      path.close();
    }

    private boolean isModeTwo() {
      return mode == 2;
    }

    private void drawProgressArc(Canvas canvas) {
      paint.reset();
      paint.setAntiAlias(true);
      paint.setDither(true);
      paint.setColor(completeColor);
      paint.setStyle(Paint.Style.STROKE);
      paint.setStrokeCap(Paint.Cap.ROUND);
      paint.setStrokeWidth(strokeWidth);
      // Example: angles 135 to 405 give sweep 270 and middle 270. At progress 0.5 the drawn sweep
      // is 135. It starts at 135 in mode 2, or at 270 - 67.5 = 202.5 otherwise, so it grows evenly
      // around the middle.
      float sweep = angles[2] * progress;
      float start = isModeTwo() ? angles[0] : angles[3] - sweep / 2.F;
      canvas.drawArc(bounds, start, sweep, false, paint);
    }

    private boolean isModeOne() {
      return mode == 1;
    }

    void setProgress(float v) {
      progress = v;
      postInvalidate();
    }

    void setAngles(float val1, float val2) {
      angles[0] = val1;
      angles[1] = val2;
      // Sweep and middle are kept in step with start and end; for example 90 and 270 give sweep
      // 180 and middle 180.
      angles[2] = angles[1] - angles[0];
      angles[3] = angles[0] + angles[2] / 2;
      postInvalidate();
    }

    void setCompleteColor(int v) {
      completeColor = v;
      postInvalidate();
    }

    @Override
    public void bindNode(ArcAttributeHandler owner) {
      this.owner = owner;
    }

    @Override
    public void setBackgroundColor(int color) {
      this.color = color;
      postInvalidate();
    }

    void setStrokeWidth(int width) {
      this.strokeWidth = width;
      postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
      super.onDraw(canvas);
      // A margin of 1.5 stroke widths on the top and left keeps the stroke and the wider end
      // markers inside the view. Example: a 200x150 view with stroke 10 gives margin 15, side 120,
      // radius 60 and bounds 15 to 135 on both axes, so the ring sits in the top-left square.
      float half = strokeWidth * 1.5F;
      float length = Math.min(getWidth(), getHeight()) - half * 2;
      float r = length / 2;
      bounds.top = half;
      bounds.left = half;
      bounds.bottom = bounds.right = half + length;
      drawBackgroundArc(canvas);
      if (isModeOne()) {
        drawIndicator(canvas, r, half);
      }
      // The progress arc is drawn last, so it covers the background arc and markers where they
      // overlap.
      if (progress > 0) {
        drawProgressArc(canvas);
      }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      // owner is set only by bindNode, so the view must be bound before its first measure.
      MeasureHelper<ArcView> measureHelper = owner.getMeasureHelper();
      Pair<Integer, Integer> shortSize = measureHelper.measure(widthMeasureSpec, heightMeasureSpec);
      super.onMeasure(shortSize.first, shortSize.second);
      // A non-null result from remeasure replaces the first measurement.
      shortSize = measureHelper.remeasure(widthMeasureSpec, heightMeasureSpec);
      if (shortSize != null) {
        super.onMeasure(shortSize.first, shortSize.second);
      }
    }

    void setMode(int mode) {
      this.mode = mode;
      postInvalidate();
    }
  }

  public ArcAttributeHandler(RenderContext renderContext) {
    super(renderContext);
  }

  @Override
  protected boolean applyAttribute(String key, ActionData action) {
    // Each recognised key is consumed by returning true; unmatched keys fall through to the base
    // component.
    if (key.equals(decrypt_string.decrypt(new int[]{32540, 108, 110, 115, 123, 110, 121, 111, 111, 122}))) {
      view.setProgress(action.asFloat());
      return true;
    }
    if (key.equals(decrypt_string.decrypt(new int[]{59609, 232, 239}))) {
      view.setBackgroundColor(StyleParser.parseColor(action));
      return true;
    }
    if (key.equals(decrypt_string.decrypt(new int[]{15152, 1, 8}))) {
      // The width is taken from the node value in pixels.
      view.setStrokeWidth(action.getNodeValue().getPixels());
      return true;
    }
    if (key.equals(decrypt_string.decrypt(new int[]{18621, 207, 216, 211, 217, 216, 207, 239, 220, 211, 218, 216}))) {
      // Only a JSON array changes the angles, and missing entries default to 0 and 360. Any other
      // value is still reported as handled and leaves the angles as they were.
      if (action.asObject() instanceof JSONArray) {
        JSONArray array = (JSONArray) action.asObject();
        view.setAngles((float) array.optDouble(0, 0), (float) array.optDouble(1, 360));
      }
      return true;
    }
    if (key.equals(decrypt_string.decrypt(new int[]{35686, 87, 95}))) {
      view.setCompleteColor(StyleParser.parseColor(action));
      return true;
    }
    if (key.equals(decrypt_string.decrypt(new int[]{26015, 236, 235, 230, 243, 250}))) {
      view.setMode(action.asInt());
      return true;
    }

    return super.applyAttribute(key, action);
  }

  @Override
  protected ArcView createView(RenderContext renderContext) {
    return new ArcView(renderContext.getContext());
  }
}
