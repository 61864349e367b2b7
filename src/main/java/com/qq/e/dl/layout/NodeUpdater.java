/*
 * Decides when a component's data model is applied to it. bindModel applies at once when
 * DlSettings.enabled is set or neither state nor variant is 1; otherwise a state-1 component waits
 * for data. While it waits, mergeData gathers incoming JSON objects into one object. When the
 * container is attached and the data source evaluates a new object to an Integer other than 2, the
 * gathered data goes to the component and its children, and the component is attached to its
 * container. setContainer must come before bindModel for a variant-1 component to be applied at
 * bind.
 */
package com.qq.e.dl.layout;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.ListUtils;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.e.comm.plugin.download.DlSettings;
import com.qq.e.dl.expr.DataSource;
import com.qq.e.dl.layout.container.ViewContainer;
import com.qq.e.dl.model.ComponentData;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class NodeUpdater {

    private static final String TAG = "g";

    private final Component owner;
    private ComponentData dataModel;
    private ViewContainer container;
    private DataSource expression;
    /**
     * Copied from the model at bind; 1 marks a model that waits for data through mergeData.
     */
    private int state = 0;
    private int variant = 0;
    /**
     * Holds the gathered data that applyJson receives; null until mergeData accepts an object.
     */
    private JSONObject data;
    /**
     * When true, mergeData refuses data and applyJson does nothing.
     */
    private boolean forced = false;

    NodeUpdater(Component node) {
        this.owner = node;
    }

    /**
     * Applies the bound model with no JSON data, for each bindModel path that does not wait.
     */
    private void applyModel(ComponentData c) {
        owner.reset();
        owner.updateModel(c, null);
    }

    /**
     * A forced updater never applies. Children are applied with force=true, so a child in state 1
     * keeps waiting for its own data. The owner is updated before its children, then its view is
     * put into its container's view and it is notified.
     */
    private void applyJson(JSONObject json, boolean force) {
        if (forced) {
            return;
        }
        if (force && state == 1) {
            return;
        }
        owner.reset();
        owner.updateModel(dataModel, json);
        Component component = owner;
        if (component instanceof ViewContainer) {
            ViewContainer viewContainer = (ViewContainer) component;
            List<Component> children = viewContainer.getChildren();
            // Grandchildren are reached only through each child's own applyJson, which returns
            // early for forced or waiting children, so their whole subtrees are skipped as well.
            for (Component child : children) {
                child.getUpdater().applyJson(json, true);
            }
        }
        container.attachChild(owner);
        owner.onDataApplied();
        owner.onLayoutChanged();
    }

    private void reportError() {
        // Reports a stat event through the render context's callback; bindModel calls it when a
        // state-1 model has no data source under its key.
        StatReporter.report(1190201, owner.getRenderContext().getReportCallback(), 1);
    }

    public int getState() {
        return state;
    }

    void setContainer(ViewContainer container) {
        this.container = container;
    }

    void setForced(boolean forced) {
        this.forced = forced;
    }

    /**
     * Returns true when the object was stored for later, and false when it was refused or when it
     * triggered an apply.
     */
    public boolean mergeData(JSONObject object) {
        // Without an expression the model was applied at bind, so nothing waits for this data.
        if (state != 1 || isForced() || expression == null) {
            return false;
        }
        if (container != null && container.isAttached()) {
            // The expression is evaluated on the incoming object. An Integer other than 2 applies
            // the data gathered by earlier calls, and this call's object is neither merged nor
            // applied.
            Object old = expression.asObject(object);
            if (old instanceof Integer) {
                int type = (int) old;
                if (type != 2) {
                    Logger2.logMessage(TAG, decrypt_string.decrypt(new int[]{9120, 94287, 109153, 82823, 94328, 93594, 94287, 109153, 122028, 109126, 94321, 246, 201, 197, 215, 87332, 97622, 109695, 94464, 109789, 140, 109126, 94321, 98302, 82823, 122042}) + expression.toString());
                    applyJson(this.data, false);
                    return false;
                }
            }
        }
        if (this.data == null) {
            // The first object is copied and later ones are merged into it.
            this.data = ListUtils.copy(object);
        } else {
            this.data = ListUtils.mergeJson(this.data, object);
        }
        return true;
    }

    /**
     * When the model cannot be applied at once: a state-1 model without the keyed data source is
     * applied anyway and reported, a variant-1 component whose container is already attached is
     * applied, and anything else waits, with a waiting state-1 model logging its expression.
     */
    void bindModel(ComponentData componentData) {
        state = componentData.getState();
        variant = componentData.getVariant();
        dataModel = componentData;
        if (DlSettings.enabled || !(state == 1 || variant == 1)) {
            applyModel(dataModel);
        } else {
            Map<String, DataSource> map = dataModel.dataSources;
            // The assignment inside the condition stores the data source that mergeData later
            // evaluates, and it runs only when state is 1 and the map exists.
            if (state == 1 && (map == null || (expression = map.get(decrypt_string.decrypt(new int[]{26113, 48, 52}))) == null)) {
                applyModel(dataModel);
                reportError();
            } else if (container != null && variant == 1 && container.isAttached()) {
                applyModel(dataModel);
            } else {
                if (state == 1) {
                    Logger2.logMessage(TAG, decrypt_string.decrypt(new int[]{9879, 81941, 92314, 95372, 96365, 193, 254, 242, 224, 121243, 107541, 87598, 96969, 83632, 121229}) + expression.toString());
                }
            }
        }
    }

    boolean isForced() {
        return forced;
    }
}
