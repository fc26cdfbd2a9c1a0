// Stand-in for Unity's player activity (the Unity engine is a host that can't be had here): an
// AppCompat activity with an empty screen that makes itself UnityPlayer.currentActivity.
package com.unity3d.player;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

public class UnityPlayerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
        UnityPlayer.currentActivity = this;
    }
}
