package com.tencent.turingfd.sdk.ams.au;

// The id asked from the permission-guarded provider.
public class IdProvider {

    public static class Result {
        public final boolean flag;
        public final String value;

        public Result(boolean flag, String value) {
            this.flag = flag;
            this.value = value;
        }
    }
}
