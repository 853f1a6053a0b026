package com.unity3d.player;

import android.util.Log;

// Stand-in for Unity's player: the engine can't be had here, so a message to the game is logged.
public class UnityPlayer {

    private final static String TAG = "Unity";

    public static void UnitySendMessage(String msgObj, String funcName, String msg) {
        // Only logs here, whereas Unity delivers the message to the named method of the named
        // GameObject.
        Log.d(TAG, msgObj + "." + funcName + ": " + msg);
    }
}
