/*
 * Container with an ActionModel and ActionPresenter that adds two attribute keys, state and parsed
 * flags, on top of what ViewContainer handles.
 */
package com.qq.e.dl.layout.container.action;

import com.common.decrypt_string;
import com.qq.e.dl.RenderContext;
import com.qq.e.dl.expr.ActionData;
import com.qq.e.dl.expr.StyleParser;
import com.qq.e.dl.layout.container.ViewContainer;

abstract class ActionContainer extends ViewContainer<ActionModel, ActionPresenter> {
    protected ActionContainer(RenderContext renderContext) {
        super(renderContext);
    }

    @Override
    protected boolean applyAttribute(String action, ActionData data) {
        // Inherited handling gets the first chance, so a key it recognises never reaches the state
        // or flags branches.
        if (super.applyAttribute(action, data)) {
            return true;
        }
        if (action.equals(decrypt_string.decrypt(new int[]{55560, 61, 57}))) {
            model.setState(data.asInt());
            return true;
        }
        if (action.equals(decrypt_string.decrypt(new int[]{23910, 87, 82}))) {
            model.setFlags(StyleParser.parseFlags(data));
            return true;
        }
        // False tells the caller the key was not recognised here.
        return false;
    }
}
