package com.quavivik.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class JSONUtilsTest {

    static class Item {
        String name;
        int count;
    }

    @Test
    public void objectsRoundTripAndBadTextGivesNullOrTheError() {
        Item item = new Item();
        item.name = "a";
        item.count = 3;
        Item back = JSONUtils.fromJsonString(JSONUtils.toJsonString(item), Item.class);
        assertEquals("a", back.name);
        assertEquals(3, back.count);

        Map<String, Integer> map = JSONUtils.optFromJsonString("{\"x\":1}", new TypeToken<Map<String, Integer>>() {}.getType());
        assertEquals(Integer.valueOf(1), map.get("x"));

        assertNull(JSONUtils.fromJsonString("[1,2", Item.class));
        assertNull(JSONUtils.optFromJsonString("", Item.class));
        try {
            JSONUtils.fromJsonStringThrowEx("{\"count\":\"many\"}", Item.class);
            throw new AssertionError("no parse error");
        } catch (JsonSyntaxException expected) {
        }
    }

    @Test
    public void fieldsAreReadWithTheirDefaults() {
        String json = "{\"message\":\"hi\",\"type\":2,\"targetId\":12345678901,\"none\":null}";
        assertEquals("hi", JSONUtils.getString(json, "message", ""));
        assertEquals("", JSONUtils.getString(json, "none", ""));
        assertEquals(2, JSONUtils.getInt(json, "type", 0));
        assertEquals(0, JSONUtils.getInt(json, "missing", 0));
        assertEquals(12345678901L, JSONUtils.getLong(json, "targetId", -1));
        assertEquals(-1, JSONUtils.getInt("not json", "type", -1));
    }
}
