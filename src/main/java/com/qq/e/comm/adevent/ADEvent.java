package com.qq.e.comm.adevent;

/**
 * An ad event passed from an ad to its listener: a type code and the parameters that type carries.
 */
public class ADEvent {

    private final int type;
    private final Object[] params;

    public ADEvent(int type, Object... params) {
        this.type = type;
        this.params = params;
    }

    public int getType() {
        return type;
    }

    /**
     * The parameter at index when it is there and of the given class, else null.
     */
    public <T> T getParam(int index, Class<T> clazz) {
        if (params == null || index < 0 || index >= params.length || !clazz.isInstance(params[index])) {
            return null;
        }
        return clazz.cast(params[index]);
    }
}
