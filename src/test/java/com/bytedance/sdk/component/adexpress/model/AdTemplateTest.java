package com.bytedance.sdk.component.adexpress.model;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Collections;

import org.junit.Test;

public class AdTemplateTest {

    @Test
    public void templateIsWrittenButItsHiddenKeysAreNotReadBack() {
        AdTemplate template = new AdTemplate();
        template.setKey("k1");
        template.setType("express");
        AdTemplate.TemplateResource resource = new AdTemplate.TemplateResource();
        resource.setUrl("http://127.0.0.1:1/t.zip");
        resource.setIndex(1);
        template.setResources(Collections.singletonList(resource));
        // key, type and name are all required
        assertNull(template.toJsonString());

        template.setName("banner");
        String text = template.toJsonString();
        assertNotNull(text);
        assertTrue(text.contains("127.0.0.1:1"));
        // writer and reader name the fields with different hidden strings: under the string
        // stand-in the parsed template has no key/type/name and is rejected
        assertNull(AdTemplate.fromJson(text));
        assertNull(AdTemplate.fromJson("{not json"));
    }
}
