/*
 * Renders an ad template through the render engine and turns component actions into click reports
 * for the host listener. loadTemplate first binds a parameter map built from materialProvider,
 * then creates the root component tree from configJson and templateJson and looks up a title and a
 * close component whose names depend on the ad type. Native-library errors, missing classes and
 * any other error become render failures with codes 139, 140 and 141. Actions arrive in process,
 * where two event types wait for an exposure check of the parent view, and dispatchEvent maps the
 * action name to a numeric click type and sends touch data and extras to eventListener.
 * updateCountdownText shows, hides or detaches the title and reveals the close component as the
 * countdown text changes.
 */
package com.bytedance.sdk.openadsdk.core.ugeno.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.adsdk.ugeno.container.BaseComponent;
import com.bytedance.adsdk.ugeno.event.ActionConfig;
import com.bytedance.adsdk.ugeno.item.TemplateInfo;
import com.bytedance.sdk.component.adexpress.timeout.RenderCallback;
import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.bytedance.sdk.openadsdk.core.device.ExposureTracker;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.settings2.AdRequestInfo;
import com.bytedance.sdk.openadsdk.core.settings2.TemplateClickInfo;
import com.bytedance.sdk.openadsdk.core.ugeno.component.close.CloseComponent;
import com.bytedance.sdk.openadsdk.core.ugeno.component.text.TextComponent;
import com.bytedance.sdk.openadsdk.core.view.ExposureCallback;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UgenoViewController extends UgenoTemplateView {
    /**
     * Both are looked up in loadTemplate and stay null when no root was built or no component has
     * the name; updateCountdownText checks for that before using them.
     */
    private BaseComponent closeView;
    private BaseComponent titleView;

    public UgenoViewController(Context context, AdInfo adModel, TemplateHost eventListener, ViewGroup parent) {
        super(context, adModel, eventListener, parent);
    }

    @Override
    protected JSONObject getConfig() {
        // optJSONObject yields null when the key is absent or its value is not a JSON object.
        return materialProvider.getTemplateData().optJSONObject(decrypt_string.decrypt(new int[]{1721,193,237,220,212,201,213,216,205,220}));
    }

    @Override
    protected void loadTemplate(RenderCallback listener) {
        // The template info is bound to the engine before createView builds the view from it.
        buildParams();
        // Registers this controller as both the engine's click listener and its adapter.
        renderEngine.setClickListener(this);
        renderEngine.setAdapter(this);
        AdRequestInfo adRequestInfo = adModel.getRequestInfo();
        try {
            // Host extras are passed only when request info exists; otherwise createView gets
            // null.
            if (adRequestInfo != null) {
                JSONObject hostExt = adRequestInfo.getExtrasJson();
                rootView = renderEngine.createView(configJson, templateJson, hostExt);
            } else {
                rootView = renderEngine.createView(configJson, templateJson, null);
            }
            String type = AdUtils2.getAdTypeName(adModel);
            if (rootView != null) {
                // The ad type picks which pair of component names to look up.
                if (TextUtils.equals(type, decrypt_string.decrypt(new int[]{46691,17,6,20,2,17,7,6,7,60,21,10,7,6,12}))) {
                    titleView = rootView.findByName(decrypt_string.decrypt(new int[]{40535,5,1,20,56,34,57,35,51,56,32,57}));
                    closeView = rootView.findByName(decrypt_string.decrypt(new int[]{58421,103,99,102,94,92,69}));
                } else {
                    titleView = rootView.findByName(decrypt_string.decrypt(new int[]{48449,7,23,2,46,52,47,53,37,46,54,47}));
                    closeView = rootView.findByName(decrypt_string.decrypt(new int[]{802,100,116,113,73,75,82}));
                }
            }
            // The tracker hears of parse and render end only when createView did not throw; the
            // listener is not told of success in this method.
            materialProvider.getRenderTracker().onParseEnd();
            materialProvider.getRenderTracker().onRenderEnd();
        } catch (UnsatisfiedLinkError e) {
            if (listener != null) {
                listener.onRenderFail(139, decrypt_string.decrypt(new int[]{30910,203,217,219,208,158,199,209,217,223,158,205,209,158,210,209,223,218,158,216,223,215,210}));
            }
        } catch (NoClassDefFoundError e) {
            if (listener != null) {
                listener.onRenderFail(140, decrypt_string.decrypt(new int[]{15672,77,95,93,86,24,86,87,24,91,84,89,75,75,24,92,93,94,24,94,87,77,86,92,24,93,74,74,87,74}));
            }
        } catch (Throwable th) {
            if (listener != null) {
                listener.onRenderFail(141, decrypt_string.decrypt(new int[]{43530,127,109,111,100,42,101,126,98,111,120,42,108,107,99,102}));
            }
        }
    }

    private void buildParams() {
        TemplateInfo info = new TemplateInfo();
        // Every value is stored as returned by materialProvider; HashMap accepts null values, so a
        // missing field arrives as a null entry rather than an absent key.
        Map<String, Object> contextObjects = new HashMap<>();
        contextObjects.put(decrypt_string.decrypt(new int[]{1550,125,102,111,101,107,81,120,111,98,123,107}), materialProvider.getSlotWidth());
        contextObjects.put(decrypt_string.decrypt(new int[]{58998,21,23,26,21,3,26,23,2,31,25,24,41,27,19,2,30,25,18}), materialProvider.getSlotHeight());
        contextObjects.put(decrypt_string.decrypt(new int[]{61046,4,25,2,23,2,31,25,24,41,23,24,17,26,19}), materialProvider.getOrientation());
        contextObjects.put(decrypt_string.decrypt(new int[]{21648,243,241,252,243,229,252,241,228,249,255,254,207,253,245,228,248,255,244,207,228,231,249,227,228}), materialProvider.getCountdownTime());
        contextObjects.put(decrypt_string.decrypt(new int[]{46998,226,225,255,229,226,201,245,249,248,240,255,241}), materialProvider.getAdJson());
        contextObjects.put(decrypt_string.decrypt(new int[]{58432,41,45,33,39,37,31,41,46,38,47}), materialProvider.getExtraMap());
        contextObjects.put(decrypt_string.decrypt(new int[]{33692,255,253,255,244,249,195,248,245,238}), materialProvider.getRequestId());
        contextObjects.put(decrypt_string.decrypt(new int[]{21263,124,103,110,100,106,80,102,97,123,106,125,110,108,123,80,108,96,97,105}), materialProvider.getSettingsJson());
        contextObjects.put(decrypt_string.decrypt(new int[]{30444,152,155,133,159,152,179,133,130,152,137,158,141,143,152,179,143,131,130,138}), materialProvider.getStyleJson());

        info.setParams(contextObjects);
        info.setContext(context);
        info.setConfigJson(configJson);
        info.setData(templateJson);
        // The template info is registered with the engine under a fixed short name.
        renderEngine.bindTemplate(decrypt_string.decrypt(new int[]{8945,144,149}), info);
    }

    @Override
    protected BaseComponent findRootComponent() {
        // Null until loadTemplate has produced a root, either because it has not run yet or
        // because it failed.
        if (rootView == null) return null;
        return rootView.findByName(decrypt_string.decrypt(new int[]{13617,103,88,85,84,94,103,2}));
    }

    @Override
    protected JSONObject getTemplateJson() {
        return materialProvider.getTemplateData();
    }

    @Override
    public void process(BaseComponent component, String type, ActionConfig.ActionItem actionItem) {
        // An action without an item is ignored entirely.
        if (actionItem == null) return;

        // These two event types are deferred until the parent view is found exposed; with no
        // parent reference the event is dropped.
        if (TextUtils.equals(type, decrypt_string.decrypt(new int[]{60662,133,158,151,157,147})) || TextUtils.equals(type, decrypt_string.decrypt(new int[]{29257,61,62,32,58,61}))) {
            // These events are only dispatched once the parent view has been checked as exposed
            if (parentRef != null && parentRef.get() != null) {
                // The check answers asynchronously, so the parent is re-read inside the callback
                // in case it was released meanwhile; if it is not exposed then, the event is
                // dropped with no retry.
                ExposureTracker.checkExposure(parentRef, new ExposureCallback() {
                    @Override
                    public void onChecked() {
                        if (parentRef == null || parentRef.get() == null) return;
                        boolean isVisible = ExposureTracker.isExposed(parentRef.get());
                        if (isVisible) {
                            dispatchEvent(component, type, actionItem);
                        }
                    }
                });
            }
        } else {
            dispatchEvent(component, type, actionItem);
        }
    }

    private void dispatchEvent(BaseComponent component, String type, ActionConfig.ActionItem actionItem) {
        int actionType;
        String actionKey = actionItem.getType();
        // Map the action name to the click type passed to the listener
        if (actionKey.equals(decrypt_string.decrypt(new int[]{41225,102,121,108,103,72,121,121,89,108,123,100,96,122,122,96,102,103}))) {
            actionType = 10;
        } else if (actionKey.equals(decrypt_string.decrypt(new int[]{4878,97,126,107,96,94,124,103,120,111,109,119}))) {
            actionType = 7;
        } else if (actionKey.equals(decrypt_string.decrypt(new int[]{27811,211,194,214,208,198,245,202,199,198,204}))
                || actionKey.equals(decrypt_string.decrypt(new int[]{4302,184,167,170,171,161,141,161,160,186,188,161,162}))) {
            actionType = 4;
        } else if (actionKey.equals(decrypt_string.decrypt(new int[]{59331,176,168,170,179}))) {
            actionType = 6;
        } else if (actionKey.equals(decrypt_string.decrypt(new int[]{43998,189,178,177,173,187}))) {
            actionType = 8;
        } else if (actionKey.equals(decrypt_string.decrypt(new int[]{25162,37,58,47,36,11,58,58,12,63,36,41,62,35,37,36}))) {
            actionType = 12;
        } else if (actionKey.equals(decrypt_string.decrypt(new int[]{39269,6,10,11,19,0,23,17}))) {
            actionType = 2;
        } else if (actionKey.equals(decrypt_string.decrypt(new int[]{20997,104,112,113,96,83,108,97,96,106}))) {
            actionType = 5;
        } else if (actionKey.equals(decrypt_string.decrypt(new int[]{31893,250,229,240,251,212,229,229,197,250,249,252,246,236}))) {
            actionType = 9;
        } else if (actionKey.equals(decrypt_string.decrypt(new int[]{33486,170,167,189,162,167,165,171}))) {
            actionType = 3;
        } else {
            actionType = 0;
        }

        // Coordinates, down time and touch point count come from touchInfo, so the report reflects
        // the last recorded gesture rather than this component.
        TemplateClickInfo.Builder builder = new TemplateClickInfo.Builder()
                .downX(touchInfo.getDownX())
                .downY(touchInfo.getDownY())
                .upX(touchInfo.getUpX())
                .upY(touchInfo.getUpY())
                .tag(component.getTag())
                .downTime(touchInfo.getDownTime())
                .touchPoints(touchInfo.getTouchPoints());

        JSONObject buttonExtra = new JSONObject();
        // These are the same two event types that process gates on exposure. A failed put
        // is ignored, and the extra is sent anyway.
        if (TextUtils.equals(type, decrypt_string.decrypt(new int[]{51944,155,128,137,131,141})) || TextUtils.equals(type, decrypt_string.decrypt(new int[]{20801,53,54,40,50,53}))) {
            try {
                // Flags the extra with the integer 1 for the same two exposure-gated event types.
                buttonExtra.put(decrypt_string.decrypt(new int[]{23351,84,88,89,65,82,69,67,118,84,67,94,88,89,99,78,71,82}), 1);
            } catch (Throwable e) {
            }
        }

        View view = component.getView();

        // Only TextView components are checked; text containing a fixed substring adds a boolean
        // flag to the extra, and any other view type sends the extra without it.
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null) {
                String compareText = text.toString();
                if (compareText.contains(decrypt_string.decrypt(new int[]{8551, 94060, 110106}))) {
                    try {
                        buttonExtra.put(decrypt_string.decrypt(new int[]{17483,34,56,20,40,36,38,59,39,34,42,37,63,20,47,36,60,37,39,36,42,47}), true);
                    } catch (JSONException e) {
                    }
                }
            }
        }

        builder.extra(buttonExtra);
        TemplateClickInfo clickInfo = builder.build();

        // With no listener set, the built click info is discarded.
        if (eventListener != null) {
            // The listener receives the component's own view together with the mapped click type.
            eventListener.onViewClick(view, actionType, clickInfo);
        }
    }

    @Override
    public void updateCountdownText(CharSequence currentText, int leftCount, int placeholder, boolean isClickable) {
        // Without a title component the method does nothing, so the close component is not
        // revealed either.
        if (titleView == null) return;
        // Placeholder 0 either hides the title or shows the text, and in both cases reveals the
        // close component; any other placeholder only updates the title text and leaves the close
        // component as it is.
        if (placeholder == 0) {
            // The title is hidden when the text equals a fixed one-character string or when
            // isClickable is true, whatever the remaining count.
            if (TextUtils.equals(currentText, decrypt_string.decrypt(new int[]{49045,165})) || isClickable) {
                if (titleView != null) {
                    // The view is also detached from its parent, so later setText calls act on a
                    // view that is no longer shown.
                    titleView.setVisibility(View.GONE);
                    // The parent is cast to ViewGroup, so the title view must sit inside one; a
                    // view already removed has a null parent and is skipped.
                    ViewGroup parent = (ViewGroup) titleView.getView().getParent();
                    if (parent != null) {
                        parent.removeView(titleView.getView());
                    }
                }
            } else if (titleView instanceof TextComponent) {
                titleView.setVisibility(View.VISIBLE);
                ((TextComponent) titleView).setText(String.valueOf(currentText));
            }

            if (closeView instanceof CloseComponent) {
                closeView.setVisibility(View.VISIBLE);
            }
        } else if (titleView instanceof TextComponent) {
            ((TextComponent) titleView).setText(String.valueOf(currentText));
            titleView.setVisibility(View.VISIBLE);
        }
    }
}
