package com.calmelix.unityplugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the Play Store's install referrer broadcast and hands the referrer to CalmelixSdk.
 */
public class InstallReferrerReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        // A broadcast without the "referrer" extra passes null on to setInstallReferrer.
        CalmelixSdk.setInstallReferrer(intent.getStringExtra("referrer"));
    }
}
