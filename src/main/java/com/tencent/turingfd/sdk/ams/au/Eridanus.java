package com.tencent.turingfd.sdk.ams.au;

// Base of the tagged structs: each reads its fields from a Dorado and writes them to a Draco.
public abstract class Eridanus implements Cloneable {

    public abstract void readFrom(Dorado dorado);

    public abstract void writeTo(Draco draco);
}
