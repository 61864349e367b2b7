/*
 * A layout component that wraps a progress view, set up by template attributes, and relays its
 * playback events to an FSCallback. Applying the ad record attribute looks that callback up in
 * ComponentCache by the record's instance id; until then every notify method does nothing. The
 * view's listener forwards progress values, posts a start event at most once with options built
 * from the ad record, and triggers an end event on the last callback. VideoContainer hands
 * measuring to the component's MeasureHelper, so bindNode must have run before the view is
 * measured.
 */
package com.qq.e.comm.plugin.download;

import android.content.Context;
import android.util.Pair;
import android.view.View;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.adinfo.AdRecord;
import com.qq.e.comm.plugin.chain.AdEventHub;
import com.qq.e.comm.plugin.fs.FSCallback;
import com.qq.e.comm.plugin.instancecache.ComponentCache;
import com.qq.e.comm.plugin.loading.ProgressView;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.e.dl.RenderContext;
import com.qq.e.dl.expr.ActionData;
import com.qq.e.dl.expr.StyleParser;
import com.qq.e.dl.layout.Component;
import com.qq.e.dl.layout.ViewChildHost;
import com.qq.e.dl.layout.ViewComponent;
import com.qq.e.dl.layout.measure.MeasureHelper;

class VideoComponent extends ViewComponent<VideoComponent.VideoContainer> {
    private static final String TAG = "e0";
    private AdRecord adInfo;
    private FSCallback fsCallback;
    /**
     * Set when the start event is posted and never reset, so later listener callbacks do not post
     * it again.
     */
    private boolean started = false;

    static class Factory implements Component.ComponentCreator {
        @Override
        public Component create(RenderContext mCtx) {
            return new VideoComponent(mCtx);
        }
    }

    static class VideoContainer extends ProgressView implements ViewChildHost<VideoComponent> {
        private VideoComponent component;

        public VideoContainer(Context context) {
            super(context);
        }

        @Override
        public void bindNode(VideoComponent component) {
            this.component = component;
        }

        /**
         * refreshLayout runs after the superclass layout, so it works with the new bounds.
         */
        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            refreshLayout();
        }

        /**
         * The helper's first size is applied, then remeasure may return an expanded size, which is
         * applied on top. A null from remeasure keeps the first size.
         */
        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            MeasureHelper<VideoContainer> workPatcher = this.component.getMeasureHelper();
            Pair<Integer, Integer> size = workPatcher.measure(widthMeasureSpec, heightMeasureSpec);
            super.onMeasure(((Integer) size.first).intValue(), ((Integer) size.second).intValue());
            Pair<Integer, Integer> expand = workPatcher.remeasure(widthMeasureSpec, heightMeasureSpec);
            if (expand != null) {
                super.onMeasure(((Integer) expand.first).intValue(), ((Integer) expand.second).intValue());
            }
        }

        /**
         * Before bindNode the component is null, and the change is dropped.
         */
        @Override
        protected void onVisibilityChanged(View changedView, int visibility) {
            VideoComponent videoComponent = this.component;
            if (videoComponent != null) {
                videoComponent.onViewVisibilityChanged(changedView, visibility);
            }
        }
    }

    /**
     * Private; instances are created through Factory.
     */
    private VideoComponent(RenderContext mCtx) {
        super(mCtx);
    }

    /**
     * Options for the start event: event type 4, area 5, this view as the target, -1 for both
     * click coordinates, and autoTriggered true, built around the ad record.
     */
    private AdEventHub buildPlayerOptions() {
        AdEventHub options = new AdEventHub(this.adInfo);
        options.eventType = 4;
        options.area = 5;
        options.targetView = this.view;
        options.clickX = -1;
        options.clickY = -1;
        options.autoTriggered = true;
        return options;
    }

    /**
     * Does not check started; the listener in createView posts the start before calling this.
     */
    private void notifyPlayEnd() {
        FSCallback fSCallback = this.fsCallback;
        if (fSCallback != null) {
            fSCallback.endEvent().trigger();
        }
    }

    // Reports the start only once per component
    private void notifyPlayStart() {
        // started is set only when a callback exists. A start that arrives before the ad record is
        // applied is therefore not used up, and the next listener event can still post it.
        FSCallback fSCallback;
        if (!this.started && (fSCallback = this.fsCallback) != null) {
            this.started = true;
            fSCallback.startEvent().post(buildPlayerOptions());
        }
    }

    /**
     * Progress is posted unchanged on every listener call, with no once-only guard.
     */
    private void notifyProgress(float progress) {
        FSCallback fSCallback = this.fsCallback;
        if (fSCallback != null) {
            fSCallback.progressEvent().post(progress);
        }
    }

    /**
     * Keys are matched by hash and confirmed with equals; a failed check leaves c at 65535 and
     * falls through to super. Case 0 stores the ad record and looks up the callback. Cases 1 to 3
     * set text size, text and text color, and 4 to 6 set the progress, track and fill colors. Case
     * 7 sets text visibility from a nonzero int, 8 the duration, 9 the stroke width and 10 the
     * start angle. Handled keys return true.
     */
    @Override
    protected boolean applyAttribute(String key, ActionData data) {
        char c;
        switch (key.hashCode()) {
            case -1856306106:
                if (key.equals(decrypt_string.decrypt(new int[]{47161, 73, 88, 94, 92, 122, 88, 75, 93, 113, 92, 80, 94, 81, 77}))) {
                    c = 9;
                    break;
                }
                c = 65535;
                break;
            case -1476942025:
                if (key.equals(decrypt_string.decrypt(new int[]{39754, 40, 43, 41, 33, 8, 45, 9, 37, 38, 37, 56}))) {
                    c = 5;
                    break;
                }
                c = 65535;
                break;
            case -1169023802:
                if (key.equals(decrypt_string.decrypt(new int[]{59080, 169, 172, 133, 167, 172, 173, 164}))) {
                    c = 0;
                    break;
                }
                c = 65535;
                break;
            case -299431109:
                if (key.equals(decrypt_string.decrypt(new int[]{42644, 228, 245, 243, 241, 215, 245, 230, 240, 199, 252, 251, 227, 221, 250, 240, 241, 236, 221, 250, 224, 241, 230, 226, 245, 248}))) {
                    c = '\n';
                    break;
                }
                c = 65535;
                break;
            case 1573:
                if (key.equals(decrypt_string.decrypt(new int[]{64105, 88, 95}))) {
                    c = 4;
                    break;
                }
                c = 65535;
                break;
            case 1754:
                if (key.equals(decrypt_string.decrypt(new int[]{16049, 134, 128}))) {
                    c = 2;
                    break;
                }
                c = 65535;
                break;
            case 1755:
                if (key.equals(decrypt_string.decrypt(new int[]{34198, 161, 164}))) {
                    c = 1;
                    break;
                }
                c = 65535;
                break;
            case 1756:
                if (key.equals(decrypt_string.decrypt(new int[]{56606, 41, 45}))) {
                    c = 3;
                    break;
                }
                c = 65535;
                break;
            case 32530252:
                if (key.equals(decrypt_string.decrypt(new int[]{20580, 22, 11, 19, 55, 20, 5, 7, 1}))) {
                    c = 7;
                    break;
                }
                c = 65535;
                break;
            case 531160335:
                if (key.equals(decrypt_string.decrypt(new int[]{38248, 10, 9, 11, 3, 60, 13, 16, 28, 43, 7, 4, 7, 26}))) {
                    c = 6;
                    break;
                }
                c = 65535;
                break;
            case 1834668881:
                if (key.equals(decrypt_string.decrypt(new int[]{38815, 243, 246, 241, 250, 209, 234, 242, 207, 254, 248, 250, 220, 254, 237, 251}))) {
                    c = '\b';
                    break;
                }
                c = 65535;
                break;
            default:
                c = 65535;
                break;
        }
        if (c == 0) {
            this.adInfo = (AdRecord) data.asObject();
            AdRecord adRecord = this.adInfo;
            // A null record leaves any earlier fsCallback in place.
            if (adRecord != null) {
                this.fsCallback = ComponentCache.getInstance(adRecord.getInstanceId(), FSCallback.class);
            }
        } else if (c == 1) {
            this.view.setTextSize((float) data.getNodeValue().getNumber());
        } else if (c == 2) {
            this.view.setText(data.toString());
        } else if (c == 3) {
            this.view.setTextColor(StyleParser.parseColor(data));
        } else if (c == 4) {
            this.view.setProgressColor(StyleParser.parseColor(data));
        } else if (c == 5) {
            this.view.setTrackColor(StyleParser.parseColor(data));
        } else if (c == 6) {
            this.view.setFillColor(StyleParser.parseColor(data));
        } else if (c == 7) {
            this.view.setTextVisible(data.asInt() != 0);
        } else if (c == '\b') {
            this.view.setDuration(data.asInt());
        } else if (c != '\t') {
            if (c != '\n') {
                return super.applyAttribute(key, data);
            }
            this.view.setStartAngle(data.asInt());
        } else {
            this.view.setStrokeWidth(data.getNodeValue().getNumber());
        }
        return true;
    }

    /**
     * Every listener callback except progress calls notifyPlayStart, so whichever of start,
     * resume, first or last arrives first posts the start event.
     */
    @Override
    protected VideoContainer createView(RenderContext mCtx) {
        VideoContainer container = new VideoContainer(mCtx.getContext());
        container.setListener(new ProgressView.Listener() {
            @Override
            public void onProgress(float progress) {
                VideoComponent.this.notifyProgress(progress);
            }

            @Override
            public void onStart() {
                Logger2.logMessage(VideoComponent.TAG, decrypt_string.decrypt(new int[]{19055, 1, 10, 23, 27, 63, 14, 8, 10}));
                VideoComponent.this.notifyPlayStart();
            }

            @Override
            public void onResume() {
                Logger2.logMessage(VideoComponent.TAG, decrypt_string.decrypt(new int[]{8647, 183, 181, 162, 151, 166, 160, 162}));
                VideoComponent.this.notifyPlayStart();
            }

            @Override
            public void last() {
                Logger2.logMessage(VideoComponent.TAG, decrypt_string.decrypt(new int[]{25766, 202, 199, 213, 210, 134, 66470, 77992, 76454, 130259, 76320}));
                // Start is posted before end, so a run that reports only its last callback still
                // yields both events in that order.
                VideoComponent.this.notifyPlayStart();
                VideoComponent.this.notifyPlayEnd();
            }

            @Override
            public void first() {
                Logger2.logMessage(VideoComponent.TAG, decrypt_string.decrypt(new int[]{30513, 87, 88, 67, 66, 69, 17, 69681, 75132, 126788, 80311}));
                VideoComponent.this.notifyPlayStart();
            }
        });
        return container;
    }
}
