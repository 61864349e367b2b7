/*
 * Chooses which material spec to build from a JSON object. The constructor reads a type number,
 * and parseMaterial builds one spec for it: AdDisplayConfig for 6, NativeSpec for 2 through 5 and
 * VideoSpec for 1. getMaterial returns the spec that matches the current type, and any other type
 * leaves all three fields null.
 */
package com.vivo.ad.model;

import com.common.decrypt_string;
import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class MaterialHolder implements Serializable {
    private AdDisplayConfig nativeMaterial;

    private VideoSpec videoMaterial;

    private NativeSpec imageMaterial;

    private int type;

    public MaterialHolder(JSONObject json) {
        this.type = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{19471, 125, 106, 120, 110, 125, 107, 91, 118, 127, 106}), json, 0);
        // type must be read before this call, because parseMaterial switches on it.
        parseMaterial(json);
    }

    private void parseMaterial(JSONObject json) {
        switch (this.type) {
            case 6:
                this.nativeMaterial = new AdDisplayConfig(JsonParserUtil.getObject(decrypt_string.decrypt(new int[]{33772, 136, 137, 137, 156, 175, 154, 159, 165, 130, 159, 156, 133, 158, 137, 165, 130, 138, 131}), json));
                return;
            case 2:
            case 3:
            case 4:
            case 5:
                this.imageMaterial = new NativeSpec(JsonParserUtil.getObject(decrypt_string.decrypt(new int[]{59112, 154, 141, 159, 137, 154, 140, 187, 156, 145, 132, 141, 161, 134, 142, 135}), json), this.type);
                return;
            case 1:
                this.videoMaterial = new VideoSpec(JsonParserUtil.getObject(decrypt_string.decrypt(new int[]{51774, 93, 82, 87, 93, 85, 113, 80, 82, 71, 119, 80, 88, 81}), json));
                return;
        }
    }

    public int getType() {
        int type = this.type;
        // Out-of-range numbers such as 9 or -2 read as 0, while the raw value stays in the field.
        if (type < 0 || type > 6)
            return 0;
        return type;
    }

    public void setType(int type) {
        // Only the number changes and no spec is rebuilt, so a holder parsed as type 1 and then
        // set to 3 returns null from getMaterial.
        this.type = type;
    }

    public AdSpec getMaterial() {
        switch (this.type) {
            case 6:
                return this.nativeMaterial;
            case 2:
            case 3:
            case 4:
            case 5:
                return this.imageMaterial;
            case 1:
                return this.videoMaterial;
        }
        return null;
    }
}
