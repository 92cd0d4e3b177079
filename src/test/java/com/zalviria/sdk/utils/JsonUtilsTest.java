package com.zalviria.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonUtilsTest {

    @Test
    public void invitationParamsGiveTheFirstObjectAndItsCsInBase64() throws Exception {
        JSONObject first = JsonUtils.parseFirstObject("[{\"cs\":\"ab\",\"n\":1},{\"cs\":\"zz\"}]");
        assertEquals(1, first.getInt("n"));
        assertEquals("YWI=", JsonUtils.encodeCsBase64(first));
        assertEquals("", JsonUtils.encodeCsBase64(null));
        assertEquals("", JsonUtils.encodeCsBase64(new JSONObject("{\"cs\":\"\"}")));
        assertNull(JsonUtils.parseFirstObject("[]"));
        assertNull(JsonUtils.parseFirstObject("not json"));
    }

    @Test
    public void aCommandQueryWithoutTheGroupDecodesToNull() {
        assertEquals("{\"a\":1}", new StudyUtils().decodeGroup("\\d+=(.*)(&.*)?$", "1=%7B%22a%22%3A1%7D"));
        assertNull(new StudyUtils().decodeGroup("\\d+=(.*)(&.*)?$", "question"));
    }
}
