package com.bytedance.adsdk.script.path;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.bytedance.adsdk.script.exception.PathException;

import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Test;

public class JsonPathParserTest {

    @Test
    public void evaluatesPriorityBracketsConditionalAndConcatenation() {
        HashMap<String, JSONObject> none = new HashMap<>();
        assertEquals("big", JsonPathParser.compile("(1 + 2) * 3 > 8 ? 'big' : 'small'").evaluate(none));
        assertEquals(7, (int) JsonPathParser.<Integer>compile("1 + 2 * 3").evaluate(none));
        assertEquals(-2.5, JsonPathParser.<Double>compile("-3.5 + 1").evaluate(none), 0);
        assertEquals(2, (int) JsonPathParser.<Integer>compile("5 - 3").evaluate(none));
        assertEquals("a1", JsonPathParser.compile("'a' + 1").evaluate(none));
        assertEquals(Boolean.TRUE, JsonPathParser.compile("2 >= 2 && 1 != 2").evaluate(none));
    }

    @Test
    public void missingDataGivesNullAndBadTextFailsAtCompile() {
        // the variable's root object is not bound: the lookup answers null and so does the sum
        assertNull(JsonPathParser.compile("ad.price + 1").evaluateJson(new JSONObject()));
        for (String bad : new String[]{"1.2.3", "'open", "(1 + 2", "1 +", "1 ~ 2"}) {
            try {
                JsonPathParser.compile(bad);
                fail(bad);
            } catch (PathException expected) {
                assertEquals(bad, expected.getMessage());
            }
        }
    }
}
