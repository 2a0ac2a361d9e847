// Stand-in for Unity Ads (an ad service, not rebuilt). initialize() keeps the listener and readies
// every placement that isReady() was asked about, telling the listener on the main thread; show()
// of a ready placement logs it, uses it up and ends with onUnityAdsFinish(placement, COMPLETED).
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public final class UnityAds {

    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { SHOW_ERROR }

    private static final Set<String> asked = new HashSet<>();
    private static final Set<String> ready = new HashSet<>();
    private static IUnityAdsListener listener;

    public static boolean isReady(String placementId) {
        asked.add(placementId);
        return ready.contains(placementId);
    }

    public static void initialize(Activity activity, String gameId, IUnityAdsListener unityListener, boolean testMode) {
        listener = unityListener;
        for (String placementId : asked) {
            if (ready.add(placementId)) {
                post(() -> unityListener.onUnityAdsReady(placementId));
            }
        }
    }

    public static void show(Activity activity, String placementId) {
        IUnityAdsListener current = listener;
        if (current == null) {
            return;
        }
        if (!ready.remove(placementId)) {
            post(() -> current.onUnityAdsError(UnityAdsError.SHOW_ERROR, "placement not ready: " + placementId));
            return;
        }
        Log.i("UnityAds", "Unity ad shown: " + placementId);
        post(() -> {
            current.onUnityAdsStart(placementId);
            current.onUnityAdsFinish(placementId, FinishState.COMPLETED);
        });
    }

    private static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
