package com.qq.e.dl.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.common.decrypt_string;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A layout template described in JSON parsed into its node tree. The template's keys are hidden
 * strings: the JSON here is keyed with the stand-in's values for the same arrays.
 */
@RunWith(RobolectricTestRunner.class)
public class TemplateParseTest {
    private static final String TYPE = decrypt_string.decrypt(new int[]{39419, 202});
    private static final String VERSION = decrypt_string.decrypt(new int[]{33716, 135, 140});
    private static final String CHILDREN = decrypt_string.decrypt(new int[]{61086, 172});
    private static final String NAV = decrypt_string.decrypt(new int[]{59027, 165, 171});

    @Test
    public void templateBecomesANodeTree() throws Exception {
        JSONObject text = new JSONObject().put(TYPE, "text").put("color", "#FFFFFF");
        JSONObject broken = new JSONObject().put("color", "#000000");
        JSONObject root = new JSONObject().put(TYPE, 7).put(VERSION, 2).put(NAV, 3)
                .put(CHILDREN, new JSONArray().put(text).put(broken).put(new JSONObject().put(TYPE, "image")));
        ComponentParser parser = new ComponentParser();
        ComponentData data = parser.parseTemplate(root.toString());
        assertEquals(107, parser.status);
        assertEquals("7", data.type);
        // the child without a type is dropped, the others keep their order and inherit navType 3
        assertEquals(2, data.children.length);
        assertEquals("text", data.children[0].type);
        assertEquals("image", data.children[1].type);
        assertEquals(3, data.children[1].getVariant());
        assertEquals("#FFFFFF", data.children[0].jsonSources.get("color").asString());
        assertTrue(data.children[0].dataSources.isEmpty());
    }

    @Test
    public void badTemplatesAreRefusedWithAStatus() throws Exception {
        ComponentParser parser = new ComponentParser();
        assertNull(parser.parseTemplate("{not json at all"));
        assertEquals(100, parser.status);
        assertNull(parser.parseTemplate(new JSONObject().put("color", "#000000").toString()));
        assertEquals(102, parser.status);
        assertNull(parser.parseTemplate(new JSONObject().put(TYPE, "text").put(VERSION, "2").toString()));
        assertEquals(104, parser.status);
    }
}
