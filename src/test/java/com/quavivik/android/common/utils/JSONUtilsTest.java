package com.quavivik.android.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JSONUtilsTest {

    static class Element {
    }

    static class Text extends Element {
        String text;
    }

    static class At extends Element {
        long userId;
    }

    static class Rich {
        List<Element> list = new ArrayList<Element>();
    }

    @Test
    public void elementsOfTheBaseTypeComeBackAsTheirSubclasses() {
        Rich rich = new Rich();
        Text text = new Text();
        text.text = "hello ";
        At at = new At();
        at.userId = 7;
        rich.list.add(text);
        rich.list.add(at);

        String json = JSONUtils.toJsonString(rich, Element.class, Text.class, At.class);
        Rich back = JSONUtils.fromJsonString(json, Rich.class, Element.class, Text.class, At.class);

        assertEquals("hello ", ((Text) back.list.get(0)).text);
        assertEquals(7, ((At) back.list.get(1)).userId);
        assertNull(JSONUtils.fromJsonString("{", Rich.class));
    }

    @Test
    public void fieldsAreReadFromTextOrObjectWithTheirDefaults() throws Exception {
        String json = "{\"RoomID\":5,\"IsMemberOf\":true,\"data\":[1,2],\"ImgCoverDic\":{\"a\":\"b\"}}";
        assertEquals(5L, JSONUtils.getLong(json, "RoomID", -1L));
        assertTrue(JSONUtils.getBoolean(new JSONObject(json), "IsMemberOf", false));
        assertEquals(2, JSONUtils.getJSONArray(json, "data", null).length());
        assertEquals("b", JSONUtils.getJSONObject(json, "ImgCoverDic", null).getString("a"));
        assertEquals("none", JSONUtils.getString(json, "EventName", "none"));
        assertEquals(3, JSONUtils.getJSONArray("[1,2,3]", null).length());
        assertNull(JSONUtils.getJSONArray("not an array", null));
    }
}
