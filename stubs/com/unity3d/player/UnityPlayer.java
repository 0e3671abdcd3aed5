// Stand-in for Unity's com.unity3d.player.UnityPlayer; the engine itself is not rebuilt. Whoever
// plays Unity's part sets currentActivity, and each message sent to Unity is logged under the tag
// "UnityPlayer" so that the start can print it and tests can read it.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {

    public static Activity currentActivity;

    /**
     * Only logs; no GameObject gets it.
     */
    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        Log.i("UnityPlayer", gameObject + "." + methodName + "(" + message + ")");
    }
}
