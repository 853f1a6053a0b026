package com.unity3d.player;

import android.app.Activity;

// Stand-in for Unity's player activity: the engine can't be had here, so it is a plain Activity.
public class UnityPlayerActivity extends Activity {
}
