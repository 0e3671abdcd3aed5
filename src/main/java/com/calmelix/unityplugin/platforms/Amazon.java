/*
 * Reads the device advertising id and ad-tracking limit from secure system settings for Unity
 * callers, returning an empty string or false when the read fails.
 */
package com.calmelix.unityplugin.platforms;

import android.provider.Settings;

import com.unity3d.player.UnityPlayer;

public class Amazon {

    public static String getAdvertisingId() {
        try {
            return Settings.Secure.getString(UnityPlayer.currentActivity.getContentResolver(), "advertising_id");
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean getAdvertisingIdLimited() {
        try {
            return Settings.Secure.getInt(UnityPlayer.currentActivity.getContentResolver(), "limit_ad_tracking") != 0;
        } catch (Settings.SettingNotFoundException e) {
            return false;
        }
    }
}
