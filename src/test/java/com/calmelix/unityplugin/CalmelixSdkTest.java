/*
 * Checks CalmelixSdk's static getters against device, app and locale state faked through
 * Robolectric shadows and qualifiers. It also checks the one-time init log and how the install
 * referrer broadcast is forwarded. setUp makes a new Activity Unity's current one before each
 * test. The last test clears that activity to see what the getters fall back to. What reaches
 * Unity is read back as "GameObject.Method(payload)" entries through UnityHost.messages.
 */
package com.calmelix.unityplugin;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CalmelixSdkTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = UnityHost.start();
    }

    @Test
    public void initLogsOnlyOnTheFirstCall() {
        // A second init must add no log line, so "Initializing..." is the only entry under the
        // CalmelixSDK tag.
        CalmelixSdk.init();
        CalmelixSdk.init();

        assertEquals(1, ShadowLog.getLogsForTag("CalmelixSDK").size());
        assertEquals("Initializing...", ShadowLog.getLogsForTag("CalmelixSDK").get(0).msg);
    }

    @Test
    public void installReferrerBroadcastReachesUnity() {
        // Each referrer is sent as the Play Store's INSTALL_REFERRER broadcast. Idling the main
        // looper delivers it before the getter is read, and the second broadcast must replace the
        // first.
        for (String referrer : Arrays.asList("utm_source=store", "utm_source=mail")) {
            RuntimeEnvironment.getApplication().sendBroadcast(
                    new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", referrer));
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals(referrer, CalmelixSdk.getInstallReferrer());
        }
        // One OnInstallReceived per broadcast, in order, shows the referrer is forwarded every
        // time, not just the first.
        assertEquals(Arrays.asList("CalmelixSdk.OnInstallReceived(utm_source=store)",
                "CalmelixSdk.OnInstallReceived(utm_source=mail)"), UnityHost.messages());
    }

    /**
     * The fr-rFR qualifier sets the locale, which getLocale must render as fr_FR, with language
     * and country joined by an underscore.
     */
    @Test
    @Config(qualifiers = "fr-rFR")
    public void reportsDeviceAndAppFacts() throws Exception {
        // Build fields and the http.agent property are set before any getter is called, and the
        // getters are expected to return them as set.
        ShadowBuild.setBrand("calmelix");
        ShadowBuild.setModel("Phone 1");
        ShadowBuild.setVersionRelease("15");
        System.setProperty("http.agent", "Dalvik/2.1.0");
        // The installer is recorded first. Then the app's own PackageInfo is fetched, given fixed
        // install and update times, and installed again, so the getters must see 1000 and 2000
        // rather than Robolectric's defaults.
        ShadowPackageManager packageManager = shadowOf(activity.getPackageManager());
        activity.getPackageManager().setInstallerPackageName(activity.getPackageName(), "com.android.vending");
        PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
        info.firstInstallTime = 1000L;
        info.lastUpdateTime = 2000L;
        packageManager.installPackage(info);

        assertEquals("com.android.vending", CalmelixSdk.getInstallerPackageName());
        assertEquals("Dalvik/2.1.0", CalmelixSdk.getUserAgent());
        assertEquals("calmelix", CalmelixSdk.getDeviceBrand());
        assertEquals("Phone 1", CalmelixSdk.getDeviceModel());
        // The API level is checked against a version-code constant, while the operating system
        // version must be the "15" release string set above.
        assertEquals(Build.VERSION_CODES.VANILLA_ICE_CREAM, CalmelixSdk.getApiVersion());
        assertEquals("15", CalmelixSdk.getOperatingSystemVersion());
        assertEquals("fr_FR", CalmelixSdk.getLocale());
        assertEquals(1000L, CalmelixSdk.getFirstInstallTime());
        assertEquals(2000L, CalmelixSdk.getLastUpdateTime());
    }

    /**
     * The large-xxhdpi qualifier gives a large screen layout at xxhdpi density, and the two
     * getters must name those buckets as plain strings.
     */
    @Test
    @Config(qualifiers = "large-xxhdpi")
    public void reportsScreenDensityBucketAndSize() {
        assertEquals("xxhdpi", CalmelixSdk.getScreenDensity());
        assertEquals("large", CalmelixSdk.getScreenSize());
    }

    @Test
    public void readsAmazonAdvertisingIdAndLimit() {
        // The id and the limit flag are written to Settings.Secure under advertising_id and
        // limit_ad_tracking, and a stored 1 must read as true.
        Settings.Secure.putString(activity.getContentResolver(), "advertising_id", "amzn-id-1");
        Settings.Secure.putInt(activity.getContentResolver(), "limit_ad_tracking", 1);

        assertEquals("amzn-id-1", CalmelixSdk.getAmazonAdvertisingId());
        assertTrue(CalmelixSdk.getAmazonAdvertisingIdLimited());
    }

    @Test
    public void fallbacksWhenNothingIsRecorded() {
        // With no installer recorded and no limit_ad_tracking setting, the getters fall back to ""
        // and false.
        assertEquals("", CalmelixSdk.getInstallerPackageName());
        assertFalse(CalmelixSdk.getAmazonAdvertisingIdLimited());

        // With Unity's current activity cleared, the id and time getters must still return "" and
        // 0 and send Unity nothing.
        UnityPlayer.currentActivity = null;
        assertEquals("", CalmelixSdk.getAmazonAdvertisingId());
        assertEquals(0L, CalmelixSdk.getFirstInstallTime());
        assertEquals(0L, CalmelixSdk.getLastUpdateTime());
        assertEquals(Collections.emptyList(), UnityHost.messages());
    }
}
