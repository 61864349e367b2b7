package com.tencent.gatherer.a.a.a;

/**
 * Stand-in for the device-info collector library's options (not part of the project); its builder
 * b_2 only records the two switches the caller sets.
 */
public class b {

    final boolean first;
    final boolean second;

    b(boolean first, boolean second) {
        this.first = first;
        this.second = second;
    }

    public static class b_2 {
        private boolean first;
        private boolean second;

        public b_2 a(boolean value) {
            this.first = value;
            return this;
        }

        public b_2 b(boolean value) {
            this.second = value;
            return this;
        }

        public b a() {
            return new b(first, second);
        }
    }
}
