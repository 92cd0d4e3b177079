/*
 * Checks InterceptJsonModel before and after loading a profile: its getters give false, empty
 * defaults until parse, then map the profile's keys, and the cookie set through setCookie outlives
 * later parses.
 */
package com.zalviria.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InterceptJsonModelTest {

    @Test
    public void safeValuesBeforeLoadThenTheProfileKeysAndTheTagKept() throws Exception {
        InterceptJsonModel model = new InterceptJsonModel();
        // Before any parse the flags are false and the strings and lists are empty rather than
        // null.
        assertFalse(model.isStudyST24() || model.isEnabled() || model.isInterceptStart());
        assertEquals("", model.getAllowIp());
        assertTrue(model.getValidAndroidVersions().isEmpty());

        // The cookie is set apart from the profile JSON, which has no cookie key.
        model.setCookie("VEVTVDE=");
        model.parse(new JSONObject("{\"st\":21,\"enabled\":1,\"intercept_start\":true,\"start_code\":\"S1\","
                + "\"last_download\":7,\"delay\":1500,\"validAndroid\":[\"34\",\"35\"],\"ti_each\":4,\"ti_one\":1}"));
        assertTrue(model.isStudyST21());
        assertFalse(model.isStudyST24());
        assertTrue(model.isEnabled());
        assertTrue(model.isInterceptStart());
        assertEquals("S1", model.getStartCode());
        assertEquals(7, model.getLastDownload());
        assertEquals(1500, model.getDelay());
        assertTrue(model.getValidAndroidVersions().contains("35"));
        assertEquals(4, model.getTimeEach());
        assertEquals("VEVTVDE=", model.getCookie());

        // A second profile without enabled turns it back off, while the cookie set earlier is
        // still returned.
        model.parse(new JSONObject("{\"st\":24}"));
        assertFalse(model.isEnabled());
        assertEquals("VEVTVDE=", model.getCookie());
    }
}
