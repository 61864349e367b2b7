/*
 * Drives an ad countdown label inside a layout tree. The container is a rounded label view that
 * hands integer states to a countdown delegate, which is picked from the ad record. applyAttribute
 * maps named attributes onto the container: one supplies the record, one forwards states, and
 * others set colors, stroke, corner radius, label range, text size and a play flag. The text size
 * is held back until the play flag is on. dispatchJsonAction hides the view for two action keys,
 * and createView starts it hidden with no stroke or corners.
 */
package com.qq.e.comm.plugin.download;

import android.content.Context;
import android.view.View;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.adinfo.AdRecord;
import com.qq.e.comm.plugin.fs.f.countdown.CountdownBase;
import com.qq.e.comm.plugin.fs.f.countdown.CountdownView;
import com.qq.e.comm.plugin.fs.f.countdown.SubtitleCountdownView;
import com.qq.e.comm.plugin.fs.f.countdown.TextCountdownView;
import com.qq.e.comm.plugin.fs.f.countdown.TipCountdownView;
import com.qq.e.comm.plugin.loading.RoundedLabelView;
import com.qq.e.comm.plugin.request.AdType;
import com.qq.e.dl.RenderContext;
import com.qq.e.dl.expr.ActionData;
import com.qq.e.dl.expr.ExpressionParser;
import com.qq.e.dl.expr.StyleParser;
import com.qq.e.dl.layout.Component;
import com.qq.e.dl.layout.ViewComponent;
import com.qq.e.dl.layout.ViewChildHost;

import org.json.JSONObject;

class VisibilityComponent extends ViewComponent<VisibilityComponent.VisibilityContainerView> {

    /**
     * Each create call returns a new component bound to the given render context.
     */
    static class VisibilityComponentFactory implements Component.ComponentCreator {
        @Override
        public Component create(RenderContext renderContext) {
            return new VisibilityComponent(renderContext);
        }
    }

    static class VisibilityContainerView extends RoundedLabelView implements ViewChildHost<VisibilityComponent> {
        /**
         * Stays null until initDelegate finds a matching ad type; while it is null, dispatchState
         * drops every state.
         */
        private CountdownBase delegate;
        /**
         * -1 means no size has been requested; setPlayEnabled replays the stored value only when
         * it is positive.
         */
        private int pendingValue = -1;
        private boolean playEnabled = false;
        /**
         * The component that receives forwarded visibility changes; it is set by bindNode, and
         * changes that arrive before binding are dropped.
         */
        private VisibilityComponent parent;

        public VisibilityContainerView(Context context) {
            super(context);
        }

        @Override
        public void bindNode(VisibilityComponent visibilityComponent) {
            this.parent = visibilityComponent;
        }

        // Picks the countdown implementation once, based on the ad's type.
        void initDelegate(AdRecord adRecord) {
            AdType adType;
            CountdownBase countdownBase;
            // Runs only while no delegate exists and both the record and its loader are non-null,
            // so once a delegate is picked, later records are ignored.
            if (this.delegate == null && adRecord != null && (adType = adRecord.getAdLoader()) != null) {
                // The order matters because a reward-video type is checked before the video-ad
                // test. For example, a reward video whose ad result is null gets
                // TextCountdownView, while one whose result is enabled gets SubtitleCountdownView.
                if (adType.isRewardVideo()) {
                    if (adRecord.getAdResult() == null || !adRecord.getAdResult().isEnabled()) {
                        countdownBase = new TextCountdownView(this, adRecord);
                    } else {
                        countdownBase = new SubtitleCountdownView(this, adRecord);
                    }
                } else if (adRecord.isVideoAd()) {
                    countdownBase = new TipCountdownView(this, adRecord);
                } else if (adType.isFullScreen()) {
                    countdownBase = new CountdownView(this, adRecord);
                } else {
                    // When no type matches, the delegate stays null, so a later call with another
                    // record can still pick one.
                    return;
                }
                this.delegate = countdownBase;
            }
        }

        public void setPlayEnabled(boolean enabled) {
            this.playEnabled = enabled;
            // Enabling replays the remembered size: setLabelTextSize(14) while disabled stores 14,
            // and this call then applies it. Disabling leaves any size already applied in place.
            if (enabled && this.pendingValue > 0) {
                super.setLabelTextSize(this.pendingValue);
            }
        }

        // The value is remembered and only applied once playing is enabled.
        @Override
        public void setLabelTextSize(int size) {
            this.pendingValue = size;
            if (this.playEnabled) {
                super.setLabelTextSize(size);
            }
        }

        void dispatchState(int state) {
            // States are dropped when no delegate was picked or when the delegate reports that it
            // is finished.
            if (this.delegate != null && !this.delegate.isFinished()) {
                this.delegate.update(state);
            }
        }

        @Override
        protected void onVisibilityChanged(View view, int visibility) {
            if (this.parent != null) {
                this.parent.onViewVisibilityChanged(view, visibility);
            }
        }
    }

    private VisibilityComponent(RenderContext renderContext) {
        super(renderContext);
    }

    @Override
    public void dispatchJsonAction(String action, JSONObject data) {
        // The superclass stores the data first. For either of the two keys matched below, the view
        // is then hidden.
        super.dispatchJsonAction(action, data);
        // 65535 means no match. The hash selects a case, and equals rules out hash collisions
        // before a code is set.
        char c = 65535;
        switch (action.hashCode()) {
            case -2070199965:
                if (action.equals(decrypt_string.decrypt(new int[]{55003, 184, 183, 180, 168, 190, 141, 178, 191, 190, 180}))) {
                    c = 1;
                }
                break;
            case 1487219122:
                if (action.equals(decrypt_string.decrypt(new int[]{11346, 49, 62, 61, 33, 55, 4, 59, 54, 55, 61, 19, 39, 38,
                        61}))) {
                    c = 0;
                }
                break;
        }
        switch (c) {
            case 0:
            case 1:
                // Both matched actions end here; if the view has not been created, nothing
                // happens.
                if (getView() != null) {
                    getView().setVisibility(View.GONE);
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    protected boolean applyAttribute(String name, ActionData actionData) {
        // Names are mapped to codes 0 to 13 by hash and then equals. An unmatched name keeps 65535
        // and goes to the superclass in the default branch.
        char c = 65535;
        switch (name.hashCode()) {
            case -1169023802:
                if (name.equals(decrypt_string.decrypt(new int[]{12320, 65, 68, 109, 79, 68, 69, 76}))) {
                    c = 1;
                    break;
                }
                break;
            case 51:
                if (name.equals(decrypt_string.decrypt(new int[]{62853, 182}))) {
                    c = 9;
                    break;
                }
                break;
            case 57:
                if (name.equals(decrypt_string.decrypt(new int[]{3725, 180}))) {
                    c = '\f';
                    break;
                }
                break;
            case 1567:
                if (name.equals(decrypt_string.decrypt(new int[]{8320, 177, 176}))) {
                    c = '\r';
                    break;
                }
                break;
            case 1568:
                if (name.equals(decrypt_string.decrypt(new int[]{60174, 63, 63}))) {
                    c = '\n';
                    break;
                }
                break;
            case 1569:
                if (name.equals(decrypt_string.decrypt(new int[]{10072, 105, 106}))) {
                    c = 11;
                    break;
                }
                break;
            case 1573:
                if (name.equals(decrypt_string.decrypt(new int[]{63668, 133, 130}))) {
                    c = 2;
                    break;
                }
                break;
            case 1575:
                if (name.equals(decrypt_string.decrypt(new int[]{28839, 150, 159}))) {
                    c = 4;
                    break;
                }
                break;
            case 1576:
                if (name.equals(decrypt_string.decrypt(new int[]{13196, 189, 181}))) {
                    c = 3;
                    break;
                }
                break;
            case 1598:
                if (name.equals(decrypt_string.decrypt(new int[]{54103, 101, 103}))) {
                    c = 5;
                    break;
                }
                break;
            case 1755:
                if (name.equals(decrypt_string.decrypt(new int[]{34975, 168, 173}))) {
                    c = 6;
                    break;
                }
                break;
            case 1756:
                if (name.equals(decrypt_string.decrypt(new int[]{54075, 12, 8}))) {
                    c = 7;
                    break;
                }
                break;
            case 492578599:
                if (name.equals(decrypt_string.decrypt(new int[]{17487, 60, 58, 63, 63, 32, 61, 59, 27, 42, 55, 59, 12, 32,
                        35, 32, 61}))) {
                    c = 8;
                    break;
                }
                break;
            case 1611883964:
                if (name.equals(decrypt_string.decrypt(new int[]{11503, 153, 134, 139, 138, 128, 191, 131, 142, 150, 187,
                        134, 130, 138}))) {
                    c = 0;
                    break;
                }
                break;
        }
        switch (c) {
            case 0:
                // Code 0 forwards the integer as a countdown state to the delegate, if one exists.
                this.view.dispatchState(actionData.asInt());
                break;
            case 1:
                // The value must hold an AdRecord; any other object type makes this cast throw
                // ClassCastException.
                this.view.initDelegate((AdRecord) actionData.asObject());
                break;
            case 2:
                // Background and stroke colors are both parsed from the action data by
                // StyleParser.
                this.view.setBackgroundColor(StyleParser.parseColor(actionData));
                break;
            case 3:
                this.view.setStrokeColor(StyleParser.parseColor(actionData));
                break;
            case 4:
                // Stroke width and corner radius resolve the node value against the component's
                // own width and height, so relative values follow the component's size.
                this.view.setStrokeWidth(actionData.getNodeValue().resolve(this.attributes.getViewWidth(),
                        this.attributes.getViewHeight()));
                break;
            case 5:
                this.view.setCornerRadius(actionData.getNodeValue().resolve(this.attributes.getViewWidth(),
                        this.attributes.getViewHeight()));
                break;
            case 6:
                // The range always starts at 0, and its upper bound is the number cast to int, so
                // 5.9 gives 5.
                this.view.setLabelRange(0, (int) actionData.getNodeValue().getNumber());
                break;
            case 7:
                // This goes through the overridden setLabelTextSize, so the size is only stored
                // until the play flag is on.
                this.view.setLabelTextSize(StyleParser.parseColor(actionData));
                break;
            case 8:
                // Any positive integer turns playing on; 0 or a negative value turns it off.
                this.view.setPlayEnabled(actionData.asInt() > 0);
                break;
            // These five names are accepted but have no effect; returning true keeps them from
            // reaching the superclass.
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
                break;
            default:
                return super.applyAttribute(name, actionData);
        }
        return true;
    }

    @Override
    protected VisibilityContainerView createView(RenderContext renderContext) {
        VisibilityContainerView visibilityContainerView = new VisibilityContainerView(renderContext.getContext());
        // The view starts hidden with no stroke and no rounding until attributes change these.
        visibilityContainerView.setVisibility(View.GONE);
        visibilityContainerView.setStrokeWidth(0);
        visibilityContainerView.setCornerRadius(0);
        // Also writes the constant -2 into the component's own attributes under a fixed key.
        this.attributes.setAttribute(decrypt_string.decrypt(new int[]{28, 47}), ExpressionParser.parseConstant(-2));
        return visibilityContainerView;
    }
}
