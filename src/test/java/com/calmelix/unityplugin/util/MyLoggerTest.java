/*
 * Checks that MyLogger.LogMessage maps level names to Android log priorities under the CalmelixSDK
 * tag, with the level and a colon put before the message.
 */
package com.calmelix.unityplugin.util;

import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MyLoggerTest {

    @Test
    public void logsTheThreeLevelsAndNothingElse() {
        MyLogger.LogMessage("ERROR", "disk full");
        MyLogger.LogMessage("WARNING", "slow frame");
        MyLogger.LogMessage("INFO", "level loaded");
        // An unknown level such as VERBOSE must log nothing, which the count of three shows.
        MyLogger.LogMessage("VERBOSE", "ignored");

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("CalmelixSDK");
        assertEquals(3, logs.size());
        assertEquals(Log.ERROR, logs.get(0).type);
        assertEquals("ERROR: disk full", logs.get(0).msg);
        assertEquals(Log.WARN, logs.get(1).type);
        assertEquals("WARNING: slow frame", logs.get(1).msg);
        // INFO is logged at DEBUG priority, not Log.INFO.
        assertEquals(Log.DEBUG, logs.get(2).type);
        assertEquals("INFO: level loaded", logs.get(2).msg);
    }
}
