// Stand-in for Audience Network's AdSettings: it keeps the test devices that are added and
// whether test mode is on.
package com.facebook.ads;

import java.util.HashSet;
import java.util.Set;

public class AdSettings {

    private static final Set<String> testDevices = new HashSet<>();
    private static boolean testMode = false;

    public static void addTestDevice(String deviceIdHash) {
        testDevices.add(deviceIdHash);
    }

    public static void setTestMode(boolean testMode) {
        AdSettings.testMode = testMode;
    }
}
