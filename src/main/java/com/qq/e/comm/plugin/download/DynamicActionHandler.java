/*
 * Routes interaction events from a dynamically rendered ad layout to per-action handling.
 * onIntercept chooses an action name, either a value the controller computes through callBiz or
 * the item's own name, and either holds the item in a single pending slot or passes it to
 * handleAction, which maps the name to a hook method. Report-style actions build an AdEventHub
 * entry from the item's JSON, the matching ad record, the screen geometry of pending components
 * and the player state. They then consult the filter list before posting onPostAction through
 * ThreadUtil. handleCachedAction later replays the held item once.
 */
package com.qq.e.comm.plugin.download;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.adinfo.AdRecord;
import com.qq.e.comm.plugin.chain.AdEventHub;
import com.qq.e.comm.plugin.dialog.AdDialogHelper;
import com.qq.e.comm.plugin.dialog.AdTextView.ActionListener;
import com.qq.ads.comm.plugin.util.JsonBuilder;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.TextUtil;
import com.qq.ads.comm.plugin.util.ThreadUtil;
import com.qq.ads.comm.plugin.util.VibrateUtil;
import com.qq.ads.comm.plugin.util.ViewUtil;
import com.qq.e.dl.layout.Component;
import com.qq.e.dl.gesture.ActionItem;
import com.qq.e.dl.gesture.SlideGesture;
import com.qq.e.dl.layout.render.RenderResult;
import com.qq.e.dl.runtime.ScreenUtil;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DynamicActionHandler implements Component.GestureListener {
    /**
     * Copy-on-write, so filters can be added while another thread iterates it in dispatchAction or
     * handleUnfiltered. The first filter whose accept returns true stops the action.
     */
    protected final List<ActionFilter> filters;

    /**
     * Used only by UrlFilter's log calls.
     */
    private static final String TAG = "u";
    /**
     * The four keys are decoded once at class load and read through resolveValue. onViewShown
     * reads clickKey, onClick reads exposureKey, onScroll reads scrollKey, and onIntercept reads
     * conditionKey to pick the action name.
     */
    private static final String clickKey;
    private static final String scrollKey;
    private static final String exposureKey;
    private static final String conditionKey;
    /**
     * A single slot: a newer deferred item replaces an older one that was never replayed.
     */
    private ActionItem pendingAction;

    /**
     * Supplies the rendered view, the set of pending nodes and the callBiz evaluator.
     */
    private final DynamicLayoutController host;
    private final RenderResult viewHost;
    private final AdRecord adData;
    /**
     * Null when the two-argument constructor is used; it is passed on unchanged to
     * launchAdActivity.
     */
    private final ActionListener clickReporter;

    static {
        clickKey = TextUtil.base64Decode(decrypt_string.decrypt(new int[]{62920, 169, 166, 134, 164, 171, 191}));
        scrollKey = TextUtil.base64Decode(decrypt_string.decrypt(new int[]{639, 30, 17, 49, 19, 28, 62}));
        conditionKey = TextUtil.base64Decode(decrypt_string.decrypt(new int[]{54968, 225, 138, 200, 194, 218, 233}));
        exposureKey = TextUtil.base64Decode(decrypt_string.decrypt(new int[]{62120, 201, 198, 230, 196, 242, 249}));
    }

    public DynamicActionHandler(DynamicLayoutController controller, AdRecord data) {
        this(controller, data, null);
    }

    public DynamicActionHandler(DynamicLayoutController controller, AdRecord data, ActionListener listener) {
        host = controller;
        // The view is captured once, so any later change to the controller's view is not seen
        // here.
        viewHost = controller.getView();
        adData = data;
        clickReporter = listener;
        filters = new CopyOnWriteArrayList<ActionFilter>();
        // Runs last because initFilters reads adData through getAdData(null); if a subclass
        // overrides it, the override runs before that subclass's own fields are initialised.
        initFilters();
    }

    /**
     * Picks the ad record an action refers to: the root record for a null item, otherwise the
     * child whose id matches the item's JSON value, falling back to the root when no child
     * matches.
     */
    protected AdRecord getAdData(ActionItem item) {
        if (item == null) {
            return adData;
        }
        String childId = item.json.optString(decrypt_string.decrypt(new int[]{19158, 162, 191, 178}));
        AdRecord child = adData.findChildById(childId);
        if (child != null) {
            return child;
        }
        return adData;
    }

    /**
     * Scans the component's actions in order and returns 1, 2 or 3 for the first action whose name
     * matches one of three fixed names. It returns -1 for a null component or when no action
     * matches.
     */
    private int getActionTypeCode(Component<?, ?> component) {
        if (component == null) return -1;
        for (ActionItem act : component.getActions()) {
            if (decrypt_string.decrypt(new int[]{4734, 31, 26, 61, 18, 17, 13, 27}).equals(act.name)) {
                return 1;
            } else if (decrypt_string.decrypt(new int[]{84, 49, 58, 48, 23, 53, 38, 48, 23, 56, 59, 39, 49}).equals(act.name)) {
                return 2;
            } else if (decrypt_string.decrypt(new int[]{14491, 253, 244, 233, 248, 254, 216, 247, 244, 232, 254, 218, 255}).equals(act.name)) {
                return 3;
            }
        }
        return -1;
    }

    /**
     * An explicit style in the config wins; -999 marks it absent. Otherwise the style derives from
     * the action type: for example, type 5 with no style gives 2, and type 1 gives 4 or 0
     * depending on SlideGesture.shouldSkip. Types other than 1, 4, 5 and 8 keep -999.
     */
    private int resolveStyle(JSONObject cfg, int code, AdRecord orec) {
        int style = cfg.optInt(decrypt_string.decrypt(new int[]{41704, 155, 132, 140}), -999);
        if (style == -999) {
            if (code == 1) {
                if (SlideGesture.shouldSkip(cfg, orec.getAdLoader())) {
                    style = 4;
                } else {
                    style = 0;
                }
            } else if (code == 5) {
                style = 2;
            } else if (code == 4) {
                style = 1;
            } else if (code == 8) {
                style = 5;
            }
        }
        return style;
    }

    /**
     * Builds the report for one action. Numeric fields missing from the config keep the sentinels
     * -999 (area, threshold, duration) or -1 (subType).
     */
    private AdEventHub buildReportEntry(ActionItem item, int status) {
        JSONObject cfg = item.json;
        AdRecord orec = getAdData(item);
        AdEventHub entry = new AdEventHub(orec);
        entry.style = resolveStyle(cfg, item.type, orec);
        entry.area = cfg.optInt(decrypt_string.decrypt(new int[]{2676, 23, 21}), -999);
        entry.actionId = item.type;
        entry.status = status;
        entry.subType = cfg.optInt(decrypt_string.decrypt(new int[]{45672, 30, 1, 13, 31, 33, 6, 12, 13, 16}), -1);
        switch (item.type) {
            case 5:
                // Expects the JSON to hold a float[] under this key; opt returns null when the key
                // is absent, and the cast keeps it null.
                entry.sensorValues = (float[]) cfg.opt(decrypt_string.decrypt(new int[]{30880, 211, 200, 193, 203, 197, 237, 193, 216, 225, 195, 195, 197, 204, 197, 210, 193, 212, 201, 207, 206}));
                break;
            case 8:
                // optInt without a default yields 0 for any missing angle.
                entry.angles = new int[]{
                        cfg.optInt(decrypt_string.decrypt(new int[]{42065, 37, 41})),
                        cfg.optInt(decrypt_string.decrypt(new int[]{21388, 248, 245})),
                        cfg.optInt(decrypt_string.decrypt(new int[]{3460, 240, 254}))
                };
                entry.threshold = cfg.optLong(decrypt_string.decrypt(new int[]{42239, 145, 139}), -999L);
                break;
        }
        entry.config = cfg;
        // Runs after config is set and adds the on-screen layout of every visible pending
        // component.
        fillPositions(entry);
        switch (item.type) {
            case 5:
            case 8:
                entry.duration = cfg.optLong(decrypt_string.decrypt(new int[]{46508, 193, 195, 216, 197, 195, 194, 232, 217, 222, 205, 216, 197, 195, 194}), -999L);
                break;
        }
        // Requires the view to have a non-null player.
        entry.playing = viewHost.getPlayer().isPlaying();
        return entry;
    }

    /**
     * Returns null when the config is empty or the key's string is empty after the substitution.
     * Otherwise the string is evaluated by host.callBiz and the result's toString is returned, or
     * null when callBiz yields null.
     */
    private String resolveValue(Component component, JSONObject cfg, String key) {
        if (cfg.length() > 0) {
            // A missing key reads as "", which becomes null below. onIntercept then falls back to
            // the item's own name.
            String fmt = cfg.optString(key).replace(decrypt_string.decrypt(new int[]{42162, 154, 155}), decrypt_string.decrypt(new int[]{56287}));
            if (!TextUtils.isEmpty(fmt)) {
                Object val = host.callBiz(key, fmt, cfg);
                if (val != null) {
                    return val.toString();
                }
            }
        }
        return null;
    }

    /**
     * Records, for each visible pending component, its offset from the root view and its size,
     * both converted to dp, plus its action type code and a visibility flag. For example, a root
     * at screen (0,200) px and a component at (30,500) px give offsets px2dp(30) and px2dp(300).
     */
    private void fillPositions(AdEventHub entry) {
        Set<Component> pending = host.getPendingNodes();
        // With no pending nodes, viewInfos is left untouched.
        if (pending == null || pending.isEmpty()) {
            return;
        }

        JSONArray entries = new JSONArray();
        int[] rootBounds = new int[2];
        viewHost.getRootView().getLocationOnScreen(rootBounds);
        for (Component c : pending) {
            if (!isVisible(c)) continue;
            int[] loc = new int[2];
            c.getView().getLocationOnScreen(loc);
            JsonBuilder builder = new JsonBuilder();
            String xpos = String.valueOf(ScreenUtil.px2dp(loc[0] - rootBounds[0]));
            builder.put(decrypt_string.decrypt(new int[]{64837, 38, 51, 61}), xpos);
            String ypos = String.valueOf(ScreenUtil.px2dp(loc[1] - rootBounds[1]));
            builder.put(decrypt_string.decrypt(new int[]{63876, 231, 242, 253}), ypos);
            String width = String.valueOf(ScreenUtil.px2dp(c.getView().getWidth()));
            builder.put(decrypt_string.decrypt(new int[]{16235, 8, 29, 28}), width);
            String height = String.valueOf(ScreenUtil.px2dp(c.getView().getHeight()));
            builder.put(decrypt_string.decrypt(new int[]{25875, 112, 101, 123}), height);
            String itype = String.valueOf(getActionTypeCode(c));
            builder.put(decrypt_string.decrypt(new int[]{1686, 245, 224, 226}), itype);
            // One of two fixed strings is chosen by the first element of the pair returned by
            // checkVisible(view, 50, -1).
            String visnow = ViewUtil.checkVisible(c.getView(), 50, -1).first ? decrypt_string.decrypt(new int[]{12875, 122}) : decrypt_string.decrypt(new int[]{57582, 195, 223});
            builder.put(decrypt_string.decrypt(new int[]{31271, 68, 81, 81}), visnow);
            entries.put(builder.getJson());
        }
        // An empty array is still stored when no pending component was visible.
        if (entries.length() >= 0) {
            entry.viewInfos = entries;
        }
    }

    /**
     * Runs on whatever ThreadUtil.post targets. Types 5 and 8 vibrate; subclasses may override it.
     */
    public void onPostAction(AdEventHub entry, ActionItem item) {
        if (item != null) {
            switch (item.type) {
                case 5:
                case 8:
                    VibrateUtil.vibrate();
                    break;
            }
        }
    }

    /**
     * With needReport the status is the cache info count of the item's record, otherwise -1. The
     * entry is built before the filters run, so geometry and player state are captured even when a
     * filter stops the action.
     */
    private void dispatchAction(ActionItem item, boolean needReport) {
        int status = -1;
        if (needReport) {
            AdRecord orec = getAdData(item);
            if (orec.getCacheInfo() != null) {
                status = orec.getCacheInfo().getCount();
            }
        }
        final AdEventHub entry = buildReportEntry(item, status);
        for (ActionFilter filter : filters) {
            if (filter.accept(entry.actionId)) {
                return;
            }
        }
        // Types 1 and 4 have no break: after possibly setting the player status to 0, they fall
        // through and post onPostAction like every other type.
        switch (item.type) {
            case 1:
            case 4:
                // tryShow is attempted only while the player is playing, because &&
                // short-circuits.
                if (viewHost.getPlayer().isPlaying() && adData.tryShow()) {
                    viewHost.getPlayer().setStatus(0);
                }
            default:
                ThreadUtil.post(new Runnable() {
                    @Override
                    public void run() {
                        onPostAction(entry, item);
                    }
                });
                break;
        }
    }

    /**
     * Compares the action name against fixed names and calls the matching hook. It returns false
     * only for an unknown name, which onIntercept passes back to its caller. type must be non-null
     * because equals is called on it.
     */
    private boolean handleAction(String type, ActionItem item) {
        if (type.equals(decrypt_string.decrypt(new int[]{44417, 231, 238, 243, 226, 228, 194, 237, 238, 242, 228, 192, 229}))) {
            onOpenAction(item);
        } else if (type.equals(decrypt_string.decrypt(new int[]{21122, 225, 238, 235, 225, 233}))) {
            handleUnfiltered(item);
        } else if (type.equals(decrypt_string.decrypt(new int[]{56204, 239, 224, 227, 255, 233}))) {
            onCloseAction(item);
        } else if (type.equals(decrypt_string.decrypt(new int[]{41829, 6, 17, 4, 38, 9, 12, 6, 14}))) {
            // The same dispatch as the next branch, but with a status read from the record's cache
            // info.
            dispatchAction(item, true);
        } else if (type.equals(decrypt_string.decrypt(new int[]{42970, 187, 190, 153, 182, 179, 185, 177}))) {
            dispatchAction(item, false);
        } else if (type.equals(decrypt_string.decrypt(new int[]{39379, 190, 186, 186, 167, 146, 176, 167, 186, 165, 186, 167, 170}))) {
            applyStyle(item);
        } else if (type.equals(decrypt_string.decrypt(new int[]{28225, 36, 47, 37, 2, 32, 51, 37, 2, 45, 46, 50, 36}))) {
            onSubmitAction(item);
        } else if (type.equals(decrypt_string.decrypt(new int[]{6931, 97, 118, 99, 127, 114, 106, 69, 122, 119, 118, 124}))) {
            onSlide(item);
        } else if (type.equals(decrypt_string.decrypt(new int[]{7413, 148, 145, 182, 153, 154, 134, 144}))) {
            // onStartAction is posted rather than run inline, so it executes after handleAction
            // has returned.
            ThreadUtil.post(new Runnable() {
                @Override
                public void run() {
                    onStartAction(item);
                }
            });
        } else if (type.equals(decrypt_string.decrypt(new int[]{28247, 48, 54, 58, 50, 18, 57, 35, 37, 46}))) {
            onTapAction(item);
        } else if (type.equals(decrypt_string.decrypt(new int[]{41030, 39, 34, 10, 41, 33, 41, 5, 42, 47, 37, 45}))) {
            onHideAction(item);
        } else if (type.equals(decrypt_string.decrypt(new int[]{36924, 74, 83, 80, 73, 81, 89, 127, 84, 93, 82, 91, 89, 88}))) {
            reset();
        } else if (type.equals(decrypt_string.decrypt(new int[]{19445, 134, 157, 154, 130, 185, 148, 155, 145, 156, 155, 146, 165, 148, 146, 144}))) {
            onDrag(item);
        } else if (type.equals(decrypt_string.decrypt(new int[]{33364, 39, 32, 59, 36, 21, 33, 32, 59, 21, 55, 32, 61, 59, 58}))) {
            onSwipe(item);
        } else if (type.equals(decrypt_string.decrypt(new int[]{49359, 191, 160, 191, 186, 191, 156, 186, 172, 172, 170, 170, 171}))
                || type.equals(decrypt_string.decrypt(new int[]{55774, 174, 177, 174, 171, 174, 152, 191, 183, 178, 187, 186}))
                || type.equals(decrypt_string.decrypt(new int[]{19273, 57, 38, 57, 60, 57, 10, 37, 38, 58, 44}))) {
            // Three different names all lead to sendLog.
            sendLog(item);
        } else {
            return false;
        }
        return true;
    }

    // A component counts as visible only if it and all its parents are shown and not fully transparent.
    private boolean isVisible(Component c) {
        // Without this check a null component would skip the loop and be reported visible.
        if (c == null) return false;
        while (c != null) {
            // Only an alpha of exactly 0 counts as hidden; partially transparent views pass.
            if (!c.isShown() || c.getView().getAlpha() == 0.f) {
                return false;
            }
            c = c.getParent();
        }
        return true;
    }

    /**
     * Adds one UrlFilter built from four sets for the root record, passed in the constructor's
     * order: exactKeys, suffixKeys, excludedSuffixes, excludedKeys. Each further call appends
     * another filter.
     */
    public void initFilters() {
        UrlFilter defaultFilter = new UrlFilter(ResourceSets.getTypedSet(getAdData(null)), ResourceSets.getOtherSet(getAdData(null)), ResourceSets.getAltSet(getAdData(null)), ResourceSets.getDefaultSet(getAdData(null)));
        filters.add(defaultFilter);
    }

    /**
     * Applies the same filter check as dispatchAction but builds no report. If no filter accepts,
     * finishAction runs synchronously on the calling thread.
     */
    private void handleUnfiltered(ActionItem item) {
        int actionType = item.type;
        for (ActionFilter filter : filters) {
            if (filter.accept(actionType)) return;
        }
        finishAction(item);
    }

    /**
     * The synchronous counterpart of onPostAction: types 5 and 8 vibrate.
     */
    public void finishAction(ActionItem item) {
        switch (item.type) {
            case 5:
            case 8:
                VibrateUtil.vibrate();
                break;
        }
    }

    /**
     * The item is deferred when the config flag equals 1, or when the conditionKey expression
     * evaluates to an empty string. A null result falls back to item.name, and a non-empty result
     * becomes the action name itself. It returns true when the item is deferred or handled, and
     * false for an unknown name.
     */
    @Override
    public boolean onIntercept(Component component, ActionItem item) {
        JSONObject cfg = item.json;
        Logger2.logArgs(decrypt_string.decrypt(new int[]{60470, 94, 87, 88, 82, 90, 83, 115, 64, 83, 88, 66, 12, 22, 83, 64, 83, 88, 66, 98, 79, 70, 83, 12, 22, 19, 69, 26, 22, 83, 64, 83, 88, 66, 119, 85, 66, 95, 89, 88, 12, 22, 19, 69, 26, 22, 83, 64, 83, 88, 66, 102, 87, 68, 87, 91, 69, 12, 22, 19, 69, 26, 22, 83, 64, 83, 88, 66, 98, 87, 68, 81, 83, 66, 12, 22, 19, 69}),
                new Object[]{item.type, item.name, cfg, item.extra});
        // A missing flag defaults to 0, so the item is not deferred.
        boolean cached = cfg.optInt(decrypt_string.decrypt(new int[]{31803, 75, 88}), 0) == 1;
        String disAction = resolveValue(component, cfg, conditionKey);
        // Deferred actions are kept until handleCachedAction runs them.
        if (cached) {
            // Checked before the resolved value, so a flagged item is deferred whatever the
            // expression yields.
            pendingAction = item;
            return true;
        } else if (disAction == null) {
            disAction = item.name;
        } else if (disAction.length() == 0) {
            pendingAction = item;
            return true;
        }
        return handleAction(disAction, item);
    }

    @Override
    public void onViewShown(Component component, ActionItem item) {
        // The result is discarded; the call exists for whatever host.callBiz does with the
        // expression.
        resolveValue(component, item.json, clickKey);
    }

    @Override
    public void onClick(Component component, ActionItem item) {
        // Same pattern as onViewShown, with exposureKey; the result is dropped.
        resolveValue(component, item.json, exposureKey);
    }

    @Override
    public void onScroll(Component component, ActionItem item, float value) {
        // The scroll value is not forwarded; only the scrollKey expression is evaluated.
        resolveValue(component, item.json, scrollKey);
    }

    /**
     * These no-op hooks are reached through handleAction by action name, and subclasses can
     * override them.
     */
    public void onOpenAction(ActionItem item) {
    }

    public void onStartAction(ActionItem item) {
    }

    public void onHideAction(ActionItem item) {
    }

    public void onSubmitAction(ActionItem item) {
    }

    public void onCloseAction(ActionItem item) {
    }

    public void onTapAction(ActionItem item) {
    }

    /**
     * Opens the ad activity for the record the item points to; clickReporter may be null.
     */
    public void applyStyle(ActionItem item) {
        AdDialogHelper.launchAdActivity(getAdData(item), clickReporter);
    }

    /**
     * Forwards the raw action name and its JSON to the rendered view.
     */
    public void sendLog(ActionItem item) {
        viewHost.handleEvent(item.name, item.json);
    }

    public void onSlide(ActionItem item) {
    }

    public void onDrag(ActionItem item) {
    }

    public void onSwipe(ActionItem item) {
    }

    public void reset() {
    }

    /**
     * Clears the slot before handling, so the item runs at most once, and an item deferred again
     * during handling is kept for the next call. It uses the item's own name, not the conditionKey
     * value that led to the deferral.
     */
    void handleCachedAction(JSONObject data) {
        ActionItem cached = pendingAction;
        pendingAction = null;
        if (cached == null) return;
        handleAction(cached.name, cached);
    }

    /**
     * Returning true makes dispatchAction and handleUnfiltered stop without further processing.
     */
    interface ActionFilter {
        boolean accept(int actionType);
    }

    /**
     * Matches the decimal string of an action type against configured sets. When exactKeys or
     * suffixKeys have entries, accept returns true only for types not listed there. Otherwise,
     * when the excluded sets have entries, it returns true only for listed types. Example:
     * exactKeys {"5"} gives false for type 5, so dispatch continues, and true for type 4, which
     * stops it.
     */
    public static class UrlFilter implements ActionFilter {
        private final Set<String> exactKeys;
        private final Set<String> suffixKeys;
        private final Set<String> excludedSuffixes;
        private final Set<String> excludedKeys;

        /**
         * The other three sets are null, which hasEntries and matchesSuffix treat as empty.
         */
        public UrlFilter(Set<String> exactKeys) {
            this.exactKeys = exactKeys;
            this.suffixKeys = null;
            this.excludedSuffixes = null;
            this.excludedKeys = null;
        }

        public UrlFilter(Set<String> exactKeys, Set<String> suffixKeys, Set<String> excludedSuffixes, Set<String> excludedKeys) {
            this.exactKeys = exactKeys;
            this.suffixKeys = suffixKeys;
            this.excludedSuffixes = excludedSuffixes;
            this.excludedKeys = excludedKeys;
        }

        @Override
        public boolean accept(int actionType) {
            // Zero and negative types, including the -1 sentinel, never stop an action.
            if (actionType <= 0) {
                Logger2.logDebug(TAG, decrypt_string.decrypt(new int[]{20847, 45, 55, 40, 44, 3, 6, 12, 4, 42, 25, 10, 1, 27, 38, 1, 27, 10, 29, 12, 10, 31, 27, 0, 29, 79, 6, 28, 38, 1, 27, 10, 29, 12, 10, 31, 27, 79, 82, 79, 9, 14, 3, 28, 10, 67, 79, 12, 0, 2, 31, 0, 1, 10, 1, 27, 38, 11, 79, 83, 82, 79, 95}));
                return false;
            }

            String typeStr = String.valueOf(actionType);
            if (hasEntries(exactKeys) || hasEntries(suffixKeys)) {
                boolean blocked = (exactKeys != null && exactKeys.contains(typeStr)) || matchesSuffix(typeStr, suffixKeys);
                Logger2.logFormat(TAG, decrypt_string.decrypt(new int[]{39455, 93, 71, 88, 92, 115, 118, 124, 116, 90, 105, 122, 113, 107, 86, 113, 107, 122, 109, 124, 122, 111, 107, 112, 109, 63, 104, 119, 118, 107, 122, 51, 63, 118, 108, 86, 113, 107, 122, 109, 124, 122, 111, 107, 63, 34, 63, 58, 125}), new Object[]{!blocked});
                return !blocked;
            } else if (hasEntries(excludedKeys) || hasEntries(excludedSuffixes)) {
                boolean permitted = (excludedKeys != null && excludedKeys.contains(typeStr)) || matchesSuffix(typeStr, excludedSuffixes);
                Logger2.logFormat(TAG, decrypt_string.decrypt(new int[]{35719, 197, 223, 192, 196, 235, 238, 228, 236, 194, 241, 226, 233, 243, 206, 233, 243, 226, 245, 228, 226, 247, 243, 232, 245, 167, 229, 235, 230, 228, 236, 171, 167, 238, 244, 206, 233, 243, 226, 245, 228, 226, 247, 243, 167, 186, 167, 162, 229}), new Object[]{permitted});
                return permitted;
            } else {
                Logger2.logDebug(TAG, decrypt_string.decrypt(new int[]{45940, 54, 44, 51, 55, 24, 29, 23, 31, 49, 2, 17, 26, 0, 61, 26, 0, 17, 6, 23, 17, 4, 0, 27, 6, 84, 29, 7, 61, 26, 0, 17, 6, 23, 17, 4, 0, 84, 73, 84, 18, 21, 24, 7, 17}));
                return false;
            }
        }

        /**
         * Plain string suffix test: "15" and "25" both match a suffix "5". An empty type or an
         * empty suffix set gives false.
         */
        private boolean matchesSuffix(String actionType, Set<String> suffixes) {
            if (TextUtils.isEmpty(actionType) || suffixes == null || suffixes.isEmpty()) return false;
            for (String s : suffixes) {
                if (actionType.endsWith(s)) return true;
            }
            return false;
        }

        private boolean hasEntries(Set<String> items) {
            return items != null && !items.isEmpty();
        }
    }
}
