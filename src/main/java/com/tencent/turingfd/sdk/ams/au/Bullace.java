package com.tencent.turingfd.sdk.ams.au;

// Creates the instance its subclass names.
public abstract class Bullace<T> {

    public abstract T create();
}
