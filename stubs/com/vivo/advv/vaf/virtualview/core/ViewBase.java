// Stand-in for the template view engine com.vivo.advv (a VirtualView fork bundled in the vivo ad SDK, not held by
// the project): only the members the SDK calls, with the plain behaviour their names and callers show. No
// template binary can be read here, so loadBinFileSync loads nothing and getContainer builds no view.
package com.vivo.advv.vaf.virtualview.core;

import android.view.View;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.event.EventData;

/** A virtual view of a template: attributes parsed from the template, drawn by a native view or its parent. */
public abstract class ViewBase {
    /** Visibility values of the templates. */
    public static final int INVISIBLE = 0;
    public static final int VISIBLE = 1;
    public static final int GONE = 2;

    protected VafContext mContext;
    protected ViewCache mViewCache;
    protected Layout mParent;
    protected Layout.Params mParams = new Layout.Params();
    protected String mName;
    /** The template action of the view ("click" ...), the kind of material it shows, its padding. */
    protected String mAction;
    protected int mDynamicMaterialType;
    protected int mPaddingTop;
    protected int mVisibility = VISIBLE;
    protected int mClickArea;
    protected int mGravity;
    protected float mScaleFactor = 1f;
    protected int mBorderTopLeftRadius;
    protected int mBorderTopRightRadius;
    protected int mBorderBottomLeftRadius;
    protected int mBorderBottomRightRadius;
    protected int mBackground;
    protected int mAutoDimX;
    protected int mAutoDimY;

    public ViewBase(VafContext context, ViewCache viewCache) {
        mContext = context;
        mViewCache = viewCache;
    }

    public interface IBuilder {
        ViewBase build(VafContext context, ViewCache viewCache);
    }

    /** The Android view that draws this one; null when the parent draws it. */
    public View getNativeView() {
        return null;
    }

    public void setVisibility(int visibility) {
        mVisibility = visibility;
        View view = getNativeView();
        if (view != null) {
            view.setVisibility(visibility == VISIBLE ? View.VISIBLE : visibility == INVISIBLE ? View.INVISIBLE : View.GONE);
        }
    }

    public String getName() {
        return mName;
    }

    public String getAction() {
        return mAction;
    }

    public int getDynamicMaterialType() {
        return mDynamicMaterialType;
    }

    public int getComPaddingTop() {
        return mPaddingTop;
    }

    /** Visible only when this view and every parent are. */
    public boolean decideFinalVisibility() {
        return isVisible() && (mParent == null || mParent.decideFinalVisibility());
    }

    public int getVisibility() {
        return mVisibility;
    }

    public boolean isVisible() {
        return mVisibility == VISIBLE;
    }

    /** This view if it has the name, else null (a Layout also searches its children). */
    public ViewBase findViewBaseByName(String name) {
        return name != null && name.equals(mName) ? this : null;
    }

    public Layout getParent() {
        return mParent;
    }

    public Layout.Params getComLayoutParams() {
        return mParams;
    }

    public void setComLayoutParams(Layout.Params params) {
        mParams = params;
    }

    public int getComMeasuredWidth() {
        View view = getNativeView();
        return view != null ? view.getMeasuredWidth() : 0;
    }

    public int getComMeasuredHeight() {
        View view = getNativeView();
        return view != null ? view.getMeasuredHeight() : 0;
    }

    public ViewCache getViewCache() {
        return mViewCache;
    }

    public VafContext getVafContext() {
        return mContext;
    }

    public int getClickArea() {
        return mClickArea;
    }

    /** Hands an event (0: click) to the processors registered for its type. */
    public boolean sendEventData(int type, EventData data) {
        return mContext != null && mContext.getEventManager().emitEvent(type, data);
    }

    /** The content size of an image, for a dimension set to auto in the template. */
    public void setAutoDimX(int autoDimX) {
        mAutoDimX = autoDimX;
    }

    public void setAutoDimY(int autoDimY) {
        mAutoDimY = autoDimY;
    }

    public int getBackground() {
        return mBackground;
    }

    public void setBackground(int color) {
        mBackground = color;
        View view = getNativeView();
        if (view != null) {
            view.setBackgroundColor(color);
        }
    }

    public boolean isRtl() {
        View view = getNativeView();
        return view != null && view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /** Binds the data of the ad to the template. */
    public void setVData(Object data) {
    }

    /** Called once all attributes are parsed; scaleFactor scales the template sizes to the screen. */
    public void onParseValueFinished(float scaleFactor) {
        mScaleFactor = scaleFactor;
    }

    public void reset() {
    }

    /** Each setter answers whether it knew the attribute key; this base knows none. */
    protected boolean setAttribute(int key, int value) {
        return false;
    }

    protected boolean setAttribute(int key, float value) {
        return false;
    }

    protected boolean setAttribute(int key, String value) {
        return false;
    }

    /** Attributes in template units (rp), converted with rp2px. */
    protected boolean setRPAttribute(int key, int value) {
        return false;
    }

    protected boolean setRPAttribute(int key, float value) {
        return false;
    }

    protected int rp2px(double value) {
        return mContext != null ? mContext.getViewManager().rp2px(value) : (int) value;
    }
}
