/*
 * Static helpers give Unity facts about the device, the install and the locale, read from the
 * Android runtime, mostly through the current Unity activity. Each getter reads its value fresh on
 * every call; only the install referrer and the init flag are kept, in static fields. init itself
 * does nothing beyond logging once. Lookups that can come back empty or fail fall back to a fixed
 * value: an empty string for the installer and the screen size, zero for the install and update
 * times.
 */
package com.calmelix.unityplugin;

import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;

import com.calmelix.unityplugin.platforms.Amazon;
import com.unity3d.player.UnityPlayer;

import java.util.Locale;

public class CalmelixSdk
{
    private static final CalmelixSdk instance = new CalmelixSdk();
    /**
     * Set by init and never cleared, so the log line appears only on the first call in a process.
     */
    private static boolean isInit = false;

    /**
     * Starts empty, so getInstallReferrer returns "" until setInstallReferrer has run.
     */
    private static String installReferrer = "";

    public static CalmelixSdk getInstance()
    {
        return instance;
    }

    /**
     * Package-private, so only classes in this package can store the referrer. The value is also
     * pushed to the Unity object "CalmelixSdk" at once, so a Unity listener sees it without
     * polling.
     */
    static void setInstallReferrer(String referrer)
    {
        installReferrer = referrer;

        UnityPlayer.UnitySendMessage("CalmelixSdk", "OnInstallReceived", installReferrer);
    }

    public static void init()
    {
        if (isInit) return;

        Log.d("CalmelixSDK", "Initializing...");

        isInit = true;
    }

    public static String getInstallReferrer()
    {
        return installReferrer;
    }

    public static String getInstallerPackageName()
    {
        String packageName = UnityPlayer.currentActivity.getPackageName ();
        if (packageName != null)
        {
            String installer =  UnityPlayer.currentActivity.getPackageManager ().getInstallerPackageName (packageName);
            // A null installer from the package manager becomes an empty string, so callers never
            // receive null here.
            if (installer != null)
            {
                return installer;
            }
        }

        return "";
    }

    public static String getUserAgent()
    {
        // Reads the runtime's http.agent system property; System.getProperty returns null when
        // that property is not set.
        return System.getProperty("http.agent");
    }

    public static String getAmazonAdvertisingId()
    {
        return Amazon.getAdvertisingId();
    }

    public static boolean getAmazonAdvertisingIdLimited()
    {
        return Amazon.getAdvertisingIdLimited();
    }

    public static String getDeviceBrand()
    {
        return Build.BRAND;
    }

    public static String getDeviceModel()
    {
        return Build.MODEL;
    }

    public static int getApiVersion()
    {
        return Build.VERSION.SDK_INT;
    }

    public static String getOperatingSystemVersion()
    {
        return Build.VERSION.RELEASE;
    }

    public static String getScreenDensity()
    {
        DisplayMetrics dm = new DisplayMetrics();
        UnityPlayer.currentActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Thresholds are checked from the highest down and each density takes the first bucket it
        // reaches: 2.625 gives "xhdpi", 1.0 gives "mdpi", 0.75 gives "ldpi".
        if (dm.density >= 4.0)
            return "xxxhdpi";
        else if (dm.density >= 3.0)
            return "xxhdpi";
        else if (dm.density >= 2.0)
            return "xhdpi";
        else if (dm.density >= 1.5)
            return "hdpi";
        else if (dm.density >= 1.0)
            return "mdpi";
        else
            return "ldpi";
    }

    public static String getScreenSize()
    {
        int sl = UnityPlayer.currentActivity.getResources().getConfiguration().screenLayout;

        // The mask keeps only the size bits and drops the other layout flags; an undefined size,
        // 0, matches no case and yields "".
        sl = sl & Configuration.SCREENLAYOUT_SIZE_MASK;
        switch (sl)
        {
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                return "small";

            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                return "normal";

            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                return "large";

            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                return "xlarge";
        }

        return "";
    }

    public static String getLocale()
    {
        Locale locale = Locale.getDefault();
        // Language and country are joined by an underscore, e.g. "en_US"; a locale with no country
        // gives "en_".
        return locale.getLanguage() + "_" + locale.getCountry();
    }

    public static long getFirstInstallTime()
    {
        try
        {
            // The value is milliseconds since the epoch, and any exception, such as a package name
            // that cannot be found, returns 0 instead.
            return UnityPlayer.currentActivity.getPackageManager().getPackageInfo(UnityPlayer.currentActivity.getPackageName(), 0).firstInstallTime;
        }
        catch (Exception e)
        {
            return 0;
        }
    }

    public static long getLastUpdateTime()
    {
        try
        {
            // Same lookup and the same 0 fallback as getFirstInstallTime, but it reads the time of
            // the last update.
            return UnityPlayer.currentActivity.getPackageManager().getPackageInfo(UnityPlayer.currentActivity.getPackageName(), 0).lastUpdateTime;
        }
        catch (Exception e)
        {
            return 0;
        }
    }
}
