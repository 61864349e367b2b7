// Stand-in for the ad plugin protocol's value-set builder (com.bykv.u.u.u.u.f, outside code):
// collects the values of a bridge call by integer key and builds the ValueSet handed to Bridge.call.
package com.bykv.u.u.u.u;

import com.bykv.vk.openvk.api.proto.ValueSet;
import java.util.HashMap;
import java.util.Map;

public final class f {
    /** The empty value set. */
    public static final ValueSet u = new f(0).f();

    private final Map<Integer, Object> values;

    private f(int size) {
        this.values = new HashMap<>(Math.max(size, 1));
    }

    public static f u() {
        return new f(4);
    }

    public static f u(int size) {
        return new f(size);
    }

    /** A builder starting with the values of base (when it was built here). */
    public static f u(ValueSet base) {
        f builder = new f(4);
        if (base instanceof Values) {
            builder.values.putAll(((Values) base).values);
        }
        return builder;
    }

    public f u(int key, Object value) {
        values.put(key, value);
        return this;
    }

    public ValueSet f() {
        return new Values(new HashMap<>(values));
    }

    private static final class Values implements ValueSet {
        private final Map<Integer, Object> values;

        Values(Map<Integer, Object> values) {
            this.values = values;
        }

        @Override
        public boolean booleanValue(int key) {
            Object v = values.get(key);
            return v instanceof Boolean && (Boolean) v;
        }

        @Override
        public int intValue(int key) {
            Object v = values.get(key);
            return v instanceof Number ? ((Number) v).intValue() : 0;
        }

        @Override
        public String stringValue(int key) {
            Object v = values.get(key);
            return v instanceof String ? (String) v : null;
        }

        @Override
        public <T> T objectValue(int key, Class<T> type) {
            Object v = values.get(key);
            return type != null && type.isInstance(v) ? type.cast(v) : null;
        }

        @Override
        public <T> T arrayValue(int key, Class<T> type) {
            return objectValue(key, type);
        }
    }
}
