package com.calmelix.unityplugin;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays Unity's part for the tests and the example: starts an Activity as Unity's current one and
 * reads back the messages sent to Unity, as "GameObject.Method(payload)", and what the stand-ins log.
 */
public class UnityHost {

    public static Activity start() {
        // Every call builds a new Activity, so code reading UnityPlayer.currentActivity sees the
        // one from this test.
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        return UnityPlayer.currentActivity;
    }

    public static List<String> messages() {
        // Messages to Unity are read back from log entries under the UnityPlayer tag.
        return logged("UnityPlayer");
    }

    public static List<String> logged(String tag) {
        // A new list on every call, so it does not follow later logging.
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
            messages.add(item.msg);
        return messages;
    }
}
