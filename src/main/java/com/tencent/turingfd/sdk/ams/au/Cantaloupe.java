package com.tencent.turingfd.sdk.ams.au;

// A query answer: status 0 with a value, or a failure status.
public class Cantaloupe {
    public final int status;
    public final String value;

    public Cantaloupe(int status, String value) {
        this.status = status;
        this.value = value;
    }

    @Override
    public String toString() {
        return status + "," + value;
    }
}
