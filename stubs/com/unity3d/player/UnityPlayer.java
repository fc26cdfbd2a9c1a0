// Stand-in for Unity's UnityPlayer (the Unity engine is a host that can't be had here): it only
// holds the activity that Unity's C# side calls the plugins from.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {

    public static Activity currentActivity;
}
