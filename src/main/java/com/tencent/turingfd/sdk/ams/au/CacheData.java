package com.tencent.turingfd.sdk.ams.au;

import java.util.Collections;
import java.util.Map;

// The cached server config: its id and version (tags 0 and 1) and its string entries (tag 2).
public final class CacheData extends Eridanus {
    public int id;
    public int version;
    public Map<String, String> entries;

    @Override
    public void readFrom(Dorado dorado) {
        this.id = dorado.readInt(this.id, 0, true);
        this.version = dorado.readInt(this.version, 1, true);
        this.entries = (Map) dorado.readObject(Collections.singletonMap("", ""), 2, false);
    }

    @Override
    public void writeTo(Draco draco) {
        draco.writeInt(this.id, 0);
        draco.writeInt(this.version, 1);
        if (this.entries != null) {
            draco.writeMap(this.entries, 2);
        }
    }
}
