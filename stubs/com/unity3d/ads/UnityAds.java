// Stand-in for the Unity Ads SDK (it can't be had here). After initialize a video is ready a
// moment later, on the main thread; show() plays nothing, uses it up and loads the next one.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class UnityAds {
    private static final long VIDEO_LOAD_MILLIS = 1000;
    private static boolean initialized;
    private static boolean ready;

    public static void initialize(Activity activity, String gameId, Object listener) {
        initialized = true;
        loadVideo();
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static boolean isReady() {
        return ready;
    }

    public static void show(Activity activity) {
        if (!ready)
            return;
        ready = false;
        loadVideo();
    }

    private static void loadVideo() {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                ready = true;
            }
        }, VIDEO_LOAD_MILLIS);
    }
}
