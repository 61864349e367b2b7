/*
 * A layout frame component that shows two choices filled from ad JSON, records the viewer's pick
 * or dismissal in its own data, and pauses or resumes the player in a content view found by tag.
 * Attributes arrive through applyAttribute: the ad record, a time threshold, playback progress, a
 * mode and an ad entity, which pickAdJson turns into the JSON that onBind publishes. A random
 * swapOrder, fixed per instance, decides which value lands in which slot. dispatchJsonAction uses
 * the same flag to map the two click ids to onButtonClick or onDetailClick, so each click matches
 * what was shown. Once progress crosses the threshold, reported is set, and only after that can
 * mode 2 resume playback.
 */
package com.qq.e.comm.plugin.download;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.adinfo.AdRecord;
import com.qq.e.comm.plugin.cache3.ReportCallback;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.e.comm.plugin.fs.cache.PlayTimeCalc;
import com.qq.e.comm.plugin.placeholder.LoadError;
import com.qq.ads.comm.plugin.util.ActivityTracker;
import com.qq.ads.comm.plugin.util.JsonBuilder;
import com.qq.e.dl.RenderContext;
import com.qq.e.dl.animation.AnimationCallback;
import com.qq.e.dl.expr.ActionData;
import com.qq.e.dl.expr.ExpressionParser;
import com.qq.e.dl.layout.Component;
import com.qq.e.dl.layout.container.frame.FrameComponent;
import com.qq.e.dl.layout.container.frame.FrameView;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class ChoiceComponent extends FrameComponent {
    /**
     * Shared by all instances; it sets swapOrder and picks random array elements in pickAdJson.
     */
    private static final Random RANDOM = new Random();
    private AdRecord adInfo;
    private JSONObject adJson;
    /**
     * Set to true once, in checkThreshold, and never cleared; playIfVisible does nothing while it
     * is false.
     */
    private boolean reported = false;
    /**
     * Fixed at construction, so the slot order in pickAdJson, the key read in onBind and the
     * action routing in dispatchJsonAction agree for the life of this instance.
     */
    private final boolean swapOrder = RANDOM.nextBoolean();
    /**
     * Stays null until the threshold attribute is applied, which keeps checkThreshold from
     * reporting.
     */
    private Integer threshold;

    public static class Factory implements Component.ComponentCreator {
        @Override
        public Component create(RenderContext mCtx) {
            return new ChoiceComponent(mCtx);
        }
    }

    public ChoiceComponent(RenderContext mCtx) {
        super(mCtx);
    }

    /**
     * Frame view that registers its tracker listener when attached to a window and removes it on
     * detach, so the listener is registered only while the view is attached.
     */
    static class ChoiceContainer extends FrameView {
        private final ActivityTracker.Listener listener = new ActivityTracker.Listener() {
            @Override
            public boolean onForeground() {
                return false;
            }

            @Override
            public boolean onBackground() {
                // Going to the background is recorded as a dismissal, the same payload onClose
                // sends: code 2 and no choice key.
                ChoiceComponent.reportResult(ChoiceContainer.this.component, false, null, false);
                return false;
            }
        };

        public ChoiceContainer(Context context) {
            super(context);
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            ActivityTracker.getInstance().addCallback(this.listener);
        }

        @Override
        protected void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            ActivityTracker.getInstance().removeCallback(this.listener);
        }
    }

    /**
     * Does nothing until the threshold has been reported, or if the state is already 2. In the
     * foreground it runs the named animation, and only when that ends does it set state 2 and
     * start the player of the tagged content view. In the background it skips the animation and
     * sets state 2 without starting the player.
     */
    private void playIfVisible() {
        if (this.reported && getState() != 2) {
            if (ActivityTracker.getInstance().isForeground()) {
                this.view.runAnimation(decrypt_string.decrypt(new int[]{45147, 63, 50, 40, 54, 50, 40, 40, 11, 52, 43, 46, 43}), new AnimationCallback() {
                    @Override
                    public void onAnimationEnd(String name) {
                        ChoiceComponent.this.setState(2);
                        ConfigHolder.ContentView viewHolder = (ConfigHolder.ContentView) ChoiceComponent.this.view.getRootView().findViewWithTag(decrypt_string.decrypt(new int[]{27973, 2, 1, 17, 1, 9, 19, 44, 33, 32, 42, 19, 44, 32, 50}));
                        if (viewHolder != null) {
                            LoadError loading = viewHolder.getPlayer();
                            if (loading != null) {
                                loading.play();
                            }
                        }
                    }
                });
                // Returning here keeps the background branch below from also running.
                return;
            }
            this.view.skipAnimation(decrypt_string.decrypt(new int[]{45147, 63, 50, 40, 54, 50, 40, 40, 11, 52, 43, 46, 43}));
            setState(2);
        }
    }

    /**
     * Reports stat 1403020 with sub-value 0, jumps the named animation to its end, pauses the
     * tagged content view's player if there is one, and sets state 0. The click handlers use
     * sub-values 1 to 3 on the same stat.
     */
    private void pauseVideo() {
        StatReporter.report(1403020, ReportCallback.create(this.adInfo), 0);
        this.view.skipAnimation(decrypt_string.decrypt(new int[]{24128, 51, 40, 47, 55, 16, 47, 48, 53, 48}));
        ConfigHolder.ContentView viewHolder = (ConfigHolder.ContentView) this.view.getRootView().findViewWithTag(decrypt_string.decrypt(new int[]{34490, 253, 254, 238, 254, 246, 236, 211, 222, 223, 213, 236, 211, 223, 205}));
        if (viewHolder != null) {
            LoadError loading = viewHolder.getPlayer();
            if (loading != null) {
                loading.pause();
            }
        }
        setState(0);
    }

    /**
     * Returns null for null input, for an empty array, or for anything that is neither a JSONArray
     * nor a JSONObject. For an array, one element is picked at random. The chosen object is
     * changed in place and returned.
     */
    private JSONObject pickAdJson(Object adEntity) throws Exception {
        Object object2;
        Object object1;
        if (adEntity == null) {
            return null;
        }
        JSONObject adObject;
        if (adEntity instanceof JSONArray) {
            JSONArray adArray = (JSONArray) adEntity;
            int length = adArray.length();
            if (length <= 0) {
                return null;
            }
            adObject = adArray.optJSONObject(RANDOM.nextInt(length));
        } else if (!(adEntity instanceof JSONObject)) {
            return null;
        } else {
            adObject = (JSONObject) adEntity;
        }
        String firstKey = decrypt_string.decrypt(new int[]{34179, 236, 241, 234, 228, 234, 237, 192, 236, 241, 241, 230, 224, 247});
        Object firstValue = adObject.opt(firstKey);
        String firstSlotKey = decrypt_string.decrypt(new int[]{9818, 57, 53, 40, 40, 63, 57, 46, 21, 42, 46, 51, 53, 52});
        // If the primary key is missing, the value under the slot key is copied to it. This keeps
        // the original value reachable after the slot keys are overwritten below.
        if (firstValue == null) {
            firstValue = adObject.opt(firstSlotKey);
            adObject.put(firstKey, firstValue);
        }
        String secondKey = decrypt_string.decrypt(new int[]{55316, 123, 102, 125, 115, 125, 122, 81, 102, 102, 123, 102});
        Object secondValue = adObject.opt(secondKey);
        String secondSlotKey = decrypt_string.decrypt(new int[]{28447, 122, 109, 109, 112, 109, 80, 111, 107, 118, 112, 113, 108});
        if (secondValue == null) {
            secondValue = adObject.opt(secondSlotKey);
            adObject.put(secondKey, secondValue);
        }
        // An array value is reduced to one random element, and an empty array yields a fixed
        // one-character default. Any other value, including null, is used as it is.
        if (secondValue instanceof JSONArray) {
            JSONArray valueArray = (JSONArray) secondValue;
            int length = valueArray.length();
            Object picked;
            if (length == 0) {
                picked = decrypt_string.decrypt(new int[]{8604});
            } else {
                picked = valueArray.opt(RANDOM.nextInt(length));
            }
            object2 = picked;
            object1 = firstValue;
        } else {
            object2 = secondValue;
            object1 = firstValue;
        }
        // The two slots are filled in a randomly chosen order
        if (this.swapOrder) {
            // Example: with swapOrder true, the first slot gets the (possibly picked) second value
            // and the second slot gets the first value; with it false, each slot keeps its own
            // value.
            adObject.put(firstSlotKey, object2);
            adObject.put(secondSlotKey, object1);
        } else {
            adObject.put(firstSlotKey, object1);
            adObject.put(secondSlotKey, object2);
        }
        return adObject;
    }

    /**
     * Builds {outerKey: {codeKey: code}}, where code is 0 when whatever is true and 2 otherwise.
     * Without a result key, the payload replaces the component data through updateData. With one,
     * it also stores result as 0 if select is true, else 2, and is merged instead. A JSONException
     * is ignored, leaving the data unchanged. Example: onButtonClick passes false and true, giving
     * code 2 and choice value 0.
     */
    private static void reportResult(Component component, boolean whatever, String result, boolean select) {
        JSONObject parent = new JSONObject();
        try {
            JSONObject result2 = new JSONObject();
            parent.put(decrypt_string.decrypt(new int[]{51350, 242, 250, 223, 248, 240, 249}), result2);
            int code = 0;
            if (!whatever) {
                code = 2;
            }
            result2.put(decrypt_string.decrypt(new int[]{27031, 231, 248, 231, 226, 231, 193, 254, 228}), code);
            if (TextUtils.isEmpty(result)) {
                component.updateData(parent);
                return;
            }
            result2.put(result, !select ? 2 : 0);
            component.mergeData(parent);
        } catch (JSONException e) {
        }
    }

    /**
     * Stat sub-value 3. It then records a dismissal with no choice key, which replaces the data
     * rather than merging it.
     */
    private void onClose(JSONObject params) {
        StatReporter.report(1403020, ReportCallback.create(this.adInfo), 3);
        reportResult(this, false, null, false);
    }

    /**
     * Stat sub-value 2. When params are given, an int read from them goes to PlayTimeCalc.update;
     * optInt yields 0 if the key is absent. The named animation is then skipped, and a selection
     * under this choice's key is merged into the data.
     */
    private void onButtonClick(JSONObject params) {
        StatReporter.report(1403020, ReportCallback.create(this.adInfo), 2);
        if (params != null) {
            PlayTimeCalc.update(params.optInt(decrypt_string.decrypt(new int[]{22796, 126, 105, 104, 121, 111, 105, 88, 101, 97, 105, 74, 99, 126, 74, 109, 101, 96})));
        }
        this.view.skipAnimation(decrypt_string.decrypt(new int[]{62252, 95, 68, 67, 91, 105, 94, 94, 67, 94, 120, 69, 92}));
        reportResult(this, false, decrypt_string.decrypt(new int[]{20178, 183, 160, 160, 189, 160, 134, 187, 162, 132, 187, 161}), true);
    }

    /**
     * Same steps as onButtonClick, with stat sub-value 1 and its own params key, animation name
     * and choice key.
     */
    private void onDetailClick(JSONObject params) {
        StatReporter.report(1403020, ReportCallback.create(this.adInfo), 1);
        if (params != null) {
            PlayTimeCalc.update(params.optInt(decrypt_string.decrypt(new int[]{22401, 243, 228, 229, 244, 226, 228, 229, 213, 232, 236, 228})));
        }
        this.view.skipAnimation(decrypt_string.decrypt(new int[]{27687, 84, 79, 72, 80, 100, 72, 85, 85, 66, 68, 83, 115, 78, 87}));
        reportResult(this, false, decrypt_string.decrypt(new int[]{59259, 24, 20, 9, 9, 30, 24, 15, 47, 18, 11, 45, 18, 8}), true);
    }

    /**
     * Example: with threshold 3, progress 2999 gives 2999 / 1000 = 2 under integer division, so
     * nothing happens. Progress 3000 gives 3 and reports once with code 0. Later calls stop early
     * because reported is already true.
     */
    private void checkThreshold(int progress) {
        Integer num;
        if (!this.reported && (num = this.threshold) != null && progress / 1000 >= num.intValue()) {
            this.reported = true;
            reportResult(this, true, null, false);
        }
    }

    /**
     * Ids are matched by hash and then confirmed with equals, so a different string with a
     * colliding hash still falls through to super. The close id goes to onClose. The other two ids
     * are routed through swapOrder, so swapping the slots also swaps which handler each id
     * reaches.
     */
    @Override
    public void dispatchJsonAction(String id, JSONObject params) {
        // 255 means no matching action, so the id falls through to super.dispatchJsonAction.
        char c = 255;
        int hashCode = id.hashCode();
        if (hashCode != -1936979796) {
            if (hashCode != -155481098) {
                if (hashCode == 158711817 && id.equals(decrypt_string.decrypt(new int[]{56364, 92, 67, 92, 89, 92, 106, 77, 69, 64, 73, 72}))) {
                    c = 2;
                }
            } else if (id.equals(decrypt_string.decrypt(new int[]{45615, 95, 64, 95, 90, 95, 124, 90, 76, 76, 74, 74, 75}))) {
                c = 1;
            }
        } else if (id.equals(decrypt_string.decrypt(new int[]{1664, 240, 239, 240, 245, 240, 195, 236, 239, 243, 229}))) {
            c = 0;
        }
        if (c == 0) {
            onClose(params);
        } else if (c == 1) {
            if (this.swapOrder) {
                onButtonClick(params);
            } else {
                onDetailClick(params);
            }
        } else if (c != 2) {
            super.dispatchJsonAction(id, params);
        } else if (this.swapOrder) {
            onDetailClick(params);
        } else {
            onButtonClick(params);
        }
    }

    /**
     * Handled keys return true. Unknown keys, and hash matches whose equals check fails (c =
     * 65535), go to super. Mode 0 pauses, mode 2 tries to resume, and any other mode is stored
     * directly as the state.
     */
    @Override
    protected boolean applyAttribute(String key, ActionData data) {
        char c;
        switch (key.hashCode()) {
            case -1169023802:
                if (key.equals(decrypt_string.decrypt(new int[]{15159, 86, 83, 122, 88, 83, 82, 91}))) {
                    c = 0;
                    break;
                }
                c = 65535;
                break;
            case -338830486:
                if (key.equals(decrypt_string.decrypt(new int[]{10819, 48, 43, 44, 52, 23, 42, 46, 38}))) {
                    c = 1;
                    break;
                }
                c = 65535;
                break;
            case 1572:
                if (key.equals(decrypt_string.decrypt(new int[]{47872, 49, 53}))) {
                    c = 3;
                    break;
                }
                c = 65535;
                break;
            case 3076010:
                if (key.equals(decrypt_string.decrypt(new int[]{30363, 255, 250, 239, 250}))) {
                    c = 4;
                    break;
                }
                c = 65535;
                break;
            case 1611883964:
                if (key.equals(decrypt_string.decrypt(new int[]{17865, 191, 160, 173, 172, 166, 153, 165, 168, 176, 157, 160, 164, 172}))) {
                    c = 2;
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
        } else if (c == 1) {
            this.threshold = data.asInt();
        } else if (c == 2) {
            checkThreshold(data.asInt());
        } else if (c == 3) {
            int mode = data.asInt();
            if (mode == 0) {
                pauseVideo();
            } else if (2 == mode) {
                playIfVisible();
            } else {
                setState(mode);
            }
        } else if (c != 4) {
            return super.applyAttribute(key, data);
        } else {
            // If pickAdJson throws, the assignment is skipped and adJson keeps its previous value.
            try {
                this.adJson = pickAdJson(data.asObject());
            } catch (Exception e) {
            }
        }
        return true;
    }

    @Override
    protected FrameView createView(RenderContext mCtx) {
        ChoiceContainer container = new ChoiceContainer(mCtx.getContext());
        // The container starts hidden.
        container.setVisibility(View.GONE);
        return container;
    }

    /**
     * If an ad JSON has been picked, the slot chosen by swapOrder is parsed as an expression and
     * evaluated against the ad record's raw JSON. A non-null result replaces the raw slot value,
     * and the whole object is then published under one key through updateData. adInfo must already
     * be set on this path, because getRawJson is called on it. super.onBind runs after the update
     * in both branches.
     */
    @Override
    protected void onBind() {
        String adJsonKey;
        JSONObject pickedAdJson = this.adJson;
        if (pickedAdJson != null) {
            if (this.swapOrder) {
                adJsonKey = decrypt_string.decrypt(new int[]{4166, 35, 52, 52, 41, 52, 9, 54, 50, 47, 41, 40, 53});
            } else {
                adJsonKey = decrypt_string.decrypt(new int[]{63879, 228, 232, 245, 245, 226, 228, 243, 200, 247, 243, 238, 232, 233});
            }
            Object key = pickedAdJson.opt(adJsonKey);
            if (key != null) {
                Object parsed = ExpressionParser.parse(key).asObject(this.adInfo.getRawJson());
                if (parsed != null) {
                    try {
                        this.adJson.put(adJsonKey, parsed);
                    } catch (JSONException e) {
                    }
                }
            }
            updateData(new JsonBuilder().put(decrypt_string.decrypt(new int[]{36610, 102, 110, 75, 108, 100, 109}), this.adJson).getJson());
        }
        super.onBind();
    }
}
