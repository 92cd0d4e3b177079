package com.zalviria.sdk.log;

import static org.junit.Assert.assertEquals;

import android.util.Log;

import com.zalviria.sdk.LogComponent;
import com.zalviria.sdk.SdkComponentFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SdkLoggerTest {

    private int logged(int priority) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("T")) {
            if (item.type == priority) {
                count++;
            }
        }
        return count;
    }

    private void logAll(SdkLogger logger) {
        logger.debug("T", "d");
        logger.verbose("T", "E1", "v");
        logger.info("T", "E2", "i");
        logger.warning("T", "E3", "w");
        logger.error("T", "E4", "e");
    }

    @Test
    public void aLevelShowsItsOwnAndHigherLevelsAndSilentShowsNothing() {
        LogComponent component = SdkComponentFactory.create(RuntimeEnvironment.getApplication(), null);
        SdkLogger logger = component.getEventLog();

        logAll(logger);
        assertEquals(0, ShadowLog.getLogsForTag("T").size());

        logger.setLogLevel(LOG_LEVEL.WARNING);
        logAll(logger);
        assertEquals(0, logged(Log.INFO));
        assertEquals(1, logged(Log.WARN));
        assertEquals(1, logged(Log.ERROR));

        ShadowLog.clear();
        logger.setLogLevel(LOG_LEVEL.DEVELOPER);
        logAll(logger);
        assertEquals(5, ShadowLog.getLogsForTag("T").size());
    }
}
