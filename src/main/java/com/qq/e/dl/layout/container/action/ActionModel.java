package com.qq.e.dl.layout.container.action;

import com.qq.e.dl.layout.Component;
import com.qq.e.dl.layout.ContainerModelBase;

/**
 * A button node's model: its state (0 normal, else selected) and the gravity of its content.
 */
public class ActionModel extends ContainerModelBase<ActionPresenter> {

    public ActionModel(Component component, ActionPresenter view) {
        super(component, view);
    }

    public void setState(int state) {
        view.setSelected(state != 0);
    }

    public void setFlags(int gravity) {
        view.setGravity(gravity);
    }
}
