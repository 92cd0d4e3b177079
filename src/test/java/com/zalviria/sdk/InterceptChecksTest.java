/*
 * Runs a Coordinator's device checks against profiles and reads back the reason passed to
 * onDeviceNotValid. Each profile breaks one check while letting others pass, so the reasons show
 * which check is met first: the Android-level and device-type checks are reached before the
 * enabled flag.
 */
package com.zalviria.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalviria.sdk.coordinator.Coordinator;
import com.zalviria.sdk.facade.ZalviriaSDKCallback;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InterceptChecksTest {

    /**
     * Shared by every validate call in a test; each call takes one reason off it.
     */
    private final BlockingQueue<String> reasons = new ArrayBlockingQueue<>(4);

    /**
     * Only onDeviceNotValid records anything, so a profile that passes every check gives null
     * after the wait.
     */
    private String validate(String profile) throws Exception {
        Coordinator coordinator = new Coordinator(RuntimeEnvironment.getApplication());
        coordinator.setCallback(new ZalviriaSDKCallback() {
            public void onDeviceNotValid(String reason) { reasons.add(reason); }
            public void onStudyStarted() { }
            public void onStudyFinalized() { }
            public void onNavigationTaskStart() { }
            public void onNavigationTaskEnd() { }
        });
        coordinator.setParams(new JSONObject(profile));
        // The reason arrives asynchronously; the timed poll allows up to ten seconds for it.
        coordinator.startByUrl("VEVTVDE=", 1);
        return reasons.poll(10, TimeUnit.SECONDS);
    }

    @Test
    public void theFirstFailingCheckInOrderGivesItsReason() throws Exception {
        // Lists Android and level 35, the runtime's level, so the device checks pass; each case
        // appends the one field that fails.
        String passing = "\"ti_each\":1,\"ti_one\":1,\"valid_devices\":[\"Android\"],\"validAndroid\":[\"35\"]";
        assertEquals("EnableFilter: Profile not enabled", validate("{" + passing + ",\"enabled\":0}"));
        // This profile also has enabled 0, yet the level reason comes back, so the level check
        // runs before the enabled flag is read.
        assertEquals("DeviceAndOsFilter: Not supported Android API level 35",
                validate("{\"ti_each\":1,\"ti_one\":1,\"valid_devices\":[\"Android\"],\"validAndroid\":[\"21\"],\"enabled\":0}"));
        // Only tablets are allowed and Android is excluded, so the runtime, counted as a phone, is
        // refused before the enabled flag matters.
        assertEquals("DeviceAndOsFilter: The study is not enabled for Android Phone", validate("{\"ti_each\":1,\"ti_one\":1,"
                + "\"valid_devices\":[\"AndroidTablet\"],\"excluded_os\":[\"Android\"],\"validAndroid\":[\"35\"],\"enabled\":0}"));
        // No screen is 100000 wide; the message goes on past this prefix, so only its start is
        // compared.
        String screen = validate("{" + passing + ",\"enabled\":1,\"min_width\":100000}");
        assertTrue(screen, screen.startsWith("ScreenFilter: Not enough width"));
        // no backend answers the client-IP request here
        assertEquals("IpFilter: Could not detect the IP.", validate("{" + passing + ",\"enabled\":1,\"allow_ip\":\"10\\\\..*\"}"));
    }
}
