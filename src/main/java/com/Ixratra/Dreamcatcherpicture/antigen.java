/*
 * Wraps three interstitial ad networks (AdMob, Facebook Audience Network and Unity Ads) behind
 * static methods, and picks one by comparing adType with network names read from the "coalition"
 * preferences. There are two flows. In the first, loadAndShow() loads an ad and its load callback
 * calls showLoaded(). In the second, preload() fills separate slots, and isPreloaded() and
 * showPreloaded() later check and show them. Both show paths add to per-day "comics" counters,
 * then either call displayAd() directly or start sutej, in which case onResult() calls displayAd()
 * on RESULT_OK. Click callbacks add to per-day "highway" counters. All state is static and shared
 * by every caller, so init() must run first and setAdType() must run before any load.
 */
package com.Ixratra.Dreamcatcherpicture;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.sql.Date;

public class antigen {

    /**
     * Filled by the Unity branch of loadAndShow() from the "gameId#placementId" unit id and
     * cleared again by isPreloaded(); displayAd() shows placementId when showImmediately is true.
     */
    public static String gameId = "";
    public static String placementId = "";
    /**
     * The preload() counterparts of gameId and placementId; displayAd() shows preloadPlacementId
     * when showImmediately is false.
     */
    public static String preloadGameId = "";
    public static String preloadPlacementId = "";
    /**
     * adMobAd and facebookAd hold the ad loaded by loadAndShow(); adMobAdPaused and
     * facebookAdPaused hold the ad preloaded by preload().
     */
    private static com.google.android.gms.ads.InterstitialAd adMobAd;
    public static com.google.android.gms.ads.InterstitialAd adMobAdPaused;
    /**
     * Rebuilt by every AdMob load or preload, so it only ever holds the most recent request.
     */
    private static AdRequest adRequest;
    private static InterstitialAd facebookAd;
    private static InterstitialAd facebookAdPaused;
    /**
     * Picks which of those slots displayAd() uses: true after showLoaded(), false after
     * showPreloaded().
     */
    private static boolean showImmediately;
    /**
     * Set by loadAndShow() and preload() and read by every later callback, including callbacks of
     * older ads. showPreloaded() and isPreloaded() compare its class name with the caller's.
     */
    private static Activity currentActivity;
    /**
     * Set only by showPreloaded(); sutej is started from this activity on the preload path.
     */
    private static Activity launchActivity;
    /**
     * activityContext is used for toasts from load callbacks. applicationContext stays null until
     * showPreloaded() has run, yet the toasts in isPreloaded(), displayAd() and showPreloaded()
     * use it.
     */
    private static Context activityContext;
    private static Context applicationContext;
    /**
     * Keys whose daily counters the listener callbacks increment. They are read when a callback
     * fires, so a newer loadAndShow() or preload() call changes where an older ad's clicks are
     * counted.
     */
    public static String loadKey;
    /**
     * Key of the most recent loadAndShow() or preload() call, whichever ran last.
     */
    public static String lastKey;
    /**
     * Key passed to the most recent showLoaded() or showPreloaded() call.
     */
    public static String shownKey;
    public static String preloadKey;
    /**
     * Lowercased by setAdType() and compared with the network names using equals, so a stored name
     * that contains capitals never matches any branch.
     */
    private static String adType;
    /**
     * Reassigned by most methods to the latest activity's "coalition" file; callbacks read it at
     * the moment they fire.
     */
    private static SharedPreferences prefs;
    private static String emptyString;
    private static String dash;
    private static String errorSuffix;
    private static String subjectsDefault;
    /**
     * Filled from preferences with a non-null default, so a non-null typeFacebook also marks
     * init() as already done.
     */
    private static String typeFacebook;
    private static String typeAdMob;
    private static String typeUnity;
    /**
     * Request code for sutej, parsed from the "subjects" preference.
     */
    private static int requestCode;
    private static int initCount;

    public static void setAdType(String adt) {
        // A null argument throws NullPointerException. toLowerCase() uses the default locale.
        adType = adt.toLowerCase();
    }

    // Reads the ad network names and settings from preferences once
    public static void init(Activity activity)
    {
        // Only the first call does any work; later calls with other activities keep the first
        // activity's values.
        if (typeFacebook != null)
            return;

        // Mode 0 is Context.MODE_PRIVATE; every method in this class uses this same file.
        prefs = activity.getSharedPreferences("coalition", 0);
        // Reset only on the first init(), because the guard above returns early on later calls.
        initCount = 0;
        emptyString = "";
        errorSuffix = prefs.getString("inline", emptyString);
        subjectsDefault = prefs.getString("concepts", emptyString);
        typeFacebook = prefs.getString("twisted", emptyString);
        typeAdMob = prefs.getString("ivoire", emptyString);
        typeUnity = prefs.getString("tamkinat", emptyString);
        // parseInt throws NumberFormatException, uncaught here, if neither the stored value nor
        // the "concepts" default is an integer string. sutej is started with this request code,
        // and onResult() matches results against it.
        requestCode = Integer.parseInt(prefs.getString("subjects", subjectsDefault));
        // Every per-day key below calls replace(dash, emptyString), which throws
        // NullPointerException until init() has set both fields.
        dash = "-";
    }

    // Today's show count for the given key
    public static long shownToday(Activity activity, String key) {
        // The key is "comics", then the local date from java.sql.Date.toString() in yyyy-mm-dd
        // form with its dashes removed, then key. A new day produces a new key, so the count
        // starts again at 0 each day.
        String adID = "comics" + new Date(System.currentTimeMillis()).toString().replace(dash, emptyString) + key;
        prefs = activity.getSharedPreferences("coalition", 0);
        // getLong returns 0 when the key is absent, so a key with no shows today gives 0.
        return Long.valueOf(prefs.getLong(adID, 0));
    }

    // Today's click count for the given key
    public static long clickedToday(Activity activity, String key) {
        // Same date-stamped layout as shownToday(), but with the "highway" prefix written by the
        // click callbacks.
        String adIDClick = "highway" + new Date(System.currentTimeMillis()).toString().replace(dash, emptyString) + key;
        prefs = activity.getSharedPreferences("coalition", 0);
        return Long.valueOf(prefs.getLong(adIDClick, 0));
    }

    /**
     * Decides whether the call numbered n for this key may show an ad. Example with adFreeInstalls
     * 2, showAdFrequency 3 and maxDaily 5: calls 1 and 2 return false, call 3 gives (3-2)-1 = 0
     * and 0 % 3 = 0, so it returns true while the "closing" counter is below 5; calls 4 and 5
     * return false and call 6 returns true.
     */
    public static Boolean shouldShow(final Activity activity, String key, Long adFreeInstalls, Long showAdFrequency, Long maxDaily) {
        prefs = activity.getSharedPreferences("coalition", 0);
        SharedPreferences.Editor editor = prefs.edit();
        String adID = "cocktails" + key;
        // The counter is incremented and saved on every call, even when the result is false, so
        // the method is not read-only.
        Long adShowCount = Long.valueOf(prefs.getLong(adID, 0)) + 1;
        editor.putLong(adID, adShowCount);
        editor.apply();
        prefs = activity.getSharedPreferences("coalition", 0);
        String adIDClosing = "closing" + key;
        // This counter has no date in its key, so maxDaily is compared with a total that does not
        // reset each day.
        Long adShowCountClosing = prefs.getLong(adIDClosing, 0);
        // A showAdFrequency of 0 makes the modulo below throw ArithmeticException, and unboxing a
        // null argument throws NullPointerException.
        Long adShowModCount = (adShowCount - adFreeInstalls) - 1;
        // Suppresses the first adFreeInstalls calls for this key, because only counts above it go
        // on to the frequency test.
        if (adShowCount > adFreeInstalls) {
            if (adShowModCount % showAdFrequency == 0) {
                if (adShowCountClosing < maxDaily) {
                    return true;
                }
            }
        }
        return false;
    }

    //load ad

    public static void loadAndShow(String unitId, final Activity activity, final Long recallValue, final String adKeyValue) {
        // Loads an ad and shows it as soon as it loads. currentActivity and loadKey are
        // replaced before loading, so callbacks from an earlier load act on this call's activity
        // and key. Exceptions thrown during the call are caught and logged, with a toast only when
        // "noir" is true.
        prefs = activity.getSharedPreferences("coalition", 0);
        final Activity currentActivityLocal = activity;
        try {
            currentActivity = currentActivityLocal;
            activityContext = currentActivityLocal;
            loadKey = adKeyValue;
            lastKey = adKeyValue;
            // Counts load and preload attempts. isPreloaded() reports nothing ready until at least
            // one has been made.
            initCount++;
            // If adType matches none of the three names, this method loads nothing and gives no
            // message. If adType is null, equals throws and the catch below reports it.
            if (adType.equals(typeAdMob)) {
                // Replaces any previous loadAndShow() ad. The old listener keeps firing and reads
                // the same static fields.
                adMobAd = new com.google.android.gms.ads.InterstitialAd(currentActivityLocal);
                adMobAd.setAdUnitId(unitId);
                adRequest = new AdRequest.Builder().build();
                adMobAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                    // Called when an ad is loaded.
                    @Override
                    public void onAdLoaded() {
                        // Skips the show if release() cleared the field before the ad finished
                        // loading.
                        if (adMobAd != null) {
                            // Goes through showLoaded(), which records the show and may open sutej
                            // before displaying.
                            showLoaded(currentActivity, recallValue, adKeyValue);
                        }
                    }

                    // Called when an ad request failed.
                    @Override
                    public void onAdFailedToLoad(int error) {
                        // The AdMob error code is printed followed by the suffix text from
                        // preferences; the toast appears only when "noir" is true.
                        System.out.println(error + errorSuffix);
                        if (prefs.getBoolean("noir", false))
                            Toast.makeText(activityContext, error + errorSuffix, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onAdLeftApplication() {
                        // Called when an ad is clicked
                        SharedPreferences.Editor editor = prefs.edit();
                        // Increments the per-day click counter for the current loadKey.
                        String adIDClick = "highway" + new Date(System.currentTimeMillis()).toString().replace(dash, emptyString) + loadKey;
                        editor.putLong(adIDClick, prefs.getLong(adIDClick, 0) + 1);
                        // Also increments a per-day total whose suffix comes from the "astoria"
                        // preference. When that is absent, the suffix is empty and the total is
                        // stored under "highway" plus the date alone.
                        String adIDClickDaily = "highway" + new Date(System.currentTimeMillis()).toString().replace(dash, emptyString) + prefs.getString("astoria", emptyString);
                        editor.putLong(adIDClickDaily, prefs.getLong(adIDClickDaily, 0) + 1);
                        editor.apply();
                        // Reloads prefs from currentActivity after the edit; apply() writes
                        // asynchronously, but reads through the same preferences object already
                        // see the new values.
                        prefs = currentActivity.getSharedPreferences("coalition", 0);
                    }

                    @Override
                    public void onAdOpened() {
                        // Code to be executed when the ad is displayed.

                    }

                    @Override
                    public void onAdClosed() {
                    }
                });
                // Loading is asynchronous; the show happens later in onAdLoaded().
                adMobAd.loadAd(adRequest);
            } else if (adType.equals(typeFacebook)) {
                // Replaces any earlier Facebook ad in this slot; release() destroys these objects
                // but does not clear the fields.
                facebookAd = new InterstitialAd(currentActivityLocal, unitId);
                facebookAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onError(Ad ad, AdError error) {
                        System.out.println(error.getErrorMessage());
                        if (prefs.getBoolean("noir", false))
                            Toast.makeText(activityContext, error.getErrorMessage(), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        if (facebookAd != null) {
                            // Goes through showLoaded(), like AdMob, which counts the show and may
                            // open sutej before displaying.
                            showLoaded(currentActivity, recallValue, adKeyValue);
                        }
                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                        SharedPreferences.Editor editor = prefs.edit();
                        // Same two per-day click counters as the AdMob branch, keyed by loadKey
                        // and by "astoria".
                        String adIDClick = "highway" + new Date(System.currentTimeMillis()).toString().replace(dash, emptyString) + loadKey;
                        editor.putLong(adIDClick, prefs.getLong(adIDClick, 0) + 1);
                        String adIDClickDaily = "highway" + new Date(System.currentTimeMillis()).toString().replace(dash, emptyString) + prefs.getString("astoria", emptyString);
                        editor.putLong(adIDClickDaily, prefs.getLong(adIDClickDaily, 0) + 1);
                        editor.apply();
                        prefs = currentActivity.getSharedPreferences("coalition", 0);

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        // Ad impression logged.
                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                    }
                });
                // Asynchronous as well; showLoaded() runs from onAdLoaded() once the ad arrives.
                facebookAd.loadAd();
            } else if (adType.equals(typeUnity)) {
                // Unity unit ids come as "gameId#placementId"
                String[] bothStrings = unitId.split("#");
                // Cleared first, so a malformed unit id leaves both ids empty instead of keeping
                // the previous call's values.
                gameId = emptyString;
                placementId = emptyString;
                if (bothStrings.length == 2) {
                    gameId = bothStrings[0];
                    // The last argument of UnityAds.initialize is its test-mode flag, which here
                    // follows the "noir" preference that also turns on the toasts.
                    placementId = bothStrings[1];
                    // When the placement is already ready, initialize is skipped and the ad goes
                    // straight to showLoaded().
                    if (!UnityAds.isReady(placementId))
                        UnityAds.initialize(currentActivity, gameId, new IUnityAdsListener() {
                            @Override
                            public void onUnityAdsReady(String s) {
                                // Ready callbacks can arrive for other placements; only the one
                                // requested by this call is shown.
                                if (s.equals(placementId)) {
                                    showLoaded(currentActivity, recallValue, adKeyValue);
                                }
                            }

                            @Override
                            public void onUnityAdsStart(String s) {

                            }

                            @Override
                            public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
                                // A COMPLETED or ERROR finish adds to the "highway" counters under
                                // loadKey and "astoria"; SKIPPED adds nothing.
                                if (finishState == UnityAds.FinishState.COMPLETED) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String adIDClick = "highway" + new Date(System.currentTimeMillis()).toString().replace(dash, emptyString) + loadKey;
                                    editor.putLong(adIDClick, prefs.getLong(adIDClick, 0) + 1);
                                    String adIDClickDaily = "highway" + new Date(System.currentTimeMillis()).toString().replace(dash, emptyString) + prefs.getString("astoria", emptyString);
                                    editor.putLong(adIDClickDaily, prefs.getLong(adIDClickDaily, 0) + 1);
                                    editor.apply();
                                    prefs = currentActivity.getSharedPreferences("coalition", 0);
                                } else if (finishState == UnityAds.FinishState.SKIPPED) {
                                } else if (finishState == UnityAds.FinishState.ERROR) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String adIDClick = "highway" + new Date(System.currentTimeMillis()).toString().replace(dash, emptyString) + loadKey;
                                    editor.putLong(adIDClick, prefs.getLong(adIDClick, 0) + 1);
                                    String adIDClickDaily = "highway" + new Date(System.currentTimeMillis()).toString().replace(dash, emptyString) + prefs.getString("astoria", emptyString);
                                    editor.putLong(adIDClickDaily, prefs.getLong(adIDClickDaily, 0) + 1);
                                    editor.apply();
                                    prefs = currentActivity.getSharedPreferences("coalition", 0);
                                }
                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                                System.out.println(s);
                                // Unity errors are printed and, when "noir" is true, shown as a
                                // toast; no retry is made.
                                if (prefs.getBoolean("noir", false))
                                    Toast.makeText(activityContext, s, Toast.LENGTH_LONG).show();
                            }
                        }, prefs.getBoolean("noir", false));
                    else
                        showLoaded(currentActivity, recallValue, adKeyValue);
                }
                else {
                    // Reached for a malformed Unity unit id; the message text comes from the
                    // "prog" preference.
                    if (prefs.getBoolean("noir", false))
                        Toast.makeText(activityContext, prefs.getString("prog", emptyString), Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception ex) {
            // Only exceptions thrown during this call are caught here; exceptions thrown later
            // inside the ad callbacks are not.
            System.out.println(ex.getMessage());
            if (prefs.getBoolean("noir", false))
                Toast.makeText(activityContext, ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }


    // preload ad

    public static void preload(String unitId, final Activity activity, final String adKeyValue) {
        // Preloads into adMobAdPaused or facebookAdPaused, or readies the Unity placement in
        // preloadPlacementId, without showing it; showPreloaded() shows it later. Click counts go
        // under preloadKey.
        prefs = activity.getSharedPreferences("coalition", 0);
        final Activity currentActivityLocal = activity;
        try {
            currentActivity = currentActivityLocal;
            activityContext = currentActivityLocal;
            // Only preloadKey changes here, so clicks on an ad from loadAndShow() still count
            // under loadKey.
            preloadKey = adKeyValue;
            lastKey = adKeyValue;
            initCount++;
            if (adType.equals(typeAdMob)) {
                // Replaces the earlier preloaded AdMob ad, so isPreloaded() and displayAd() see
                // only the newest one.
                adMobAdPaused = new com.google.android.gms.ads.InterstitialAd(currentActivityLocal);
                adMobAdPaused.setAdUnitId(unitId);
                adRequest = new AdRequest.Builder().build();
                adMobAdPaused.setAdListener(new com.google.android.gms.ads.AdListener() {
                    // Called when an ad request failed.
                    @Override
                    public void onAdFailedToLoad(int error) {
                        // Unlike loadAndShow(), failures here are also written to the Android log
                        // under the tag "ilavenil".
                        Log.e("ilavenil", error + errorSuffix);
                        if (prefs.getBoolean("noir", false))
                            Toast.makeText(activityContext, error + errorSuffix, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onAdLeftApplication() {
                        // Called when an ad is clicked
                        SharedPreferences.Editor editor = prefs.edit();
                        String adIDClick = "highway" + new Date(System.currentTimeMillis()).toString().replace(dash, emptyString) + preloadKey;
                        editor.putLong(adIDClick, prefs.getLong(adIDClick, 0) + 1);
                        String adIDClickDaily = "highway" + new Date(System.currentTimeMillis()).toString().replace(dash, emptyString) + prefs.getString("astoria", emptyString);
                        editor.putLong(adIDClickDaily, prefs.getLong(adIDClickDaily, 0) + 1);
                        editor.apply();
                        prefs = currentActivity.getSharedPreferences("coalition", 0);
                    }

                    @Override
                    public void onAdOpened() {
                        // Code to be executed when the ad is displayed.

                    }

                    // Nothing happens on load; callers find out whether the ad is ready by polling
                    // isPreloaded().
                    @Override
                    public void onAdLoaded() {
                    }

                    @Override
                    public void onAdClosed() {
                    }
                });
                // Asynchronous; until the ad arrives, isPreloaded() returns false for this object.
                adMobAdPaused.loadAd(adRequest);
            } else if (adType.equals(typeFacebook)) {

                facebookAdPaused = new InterstitialAd(currentActivityLocal, unitId);
                facebookAdPaused.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onError(Ad ad, AdError error) {
                        Log.e("ilavenil", error.getErrorMessage() + errorSuffix);
                        if (prefs.getBoolean("noir", false))
                            Toast.makeText(activityContext, error.getErrorMessage(), Toast.LENGTH_LONG).show();
                    }

                    // Readiness is polled through isPreloaded() instead of reported here.
                    @Override
                    public void onAdLoaded(Ad ad) {
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        SharedPreferences.Editor editor = prefs.edit();
                        // Clicks on the preloaded Facebook ad count under preloadKey and the
                        // "astoria" total.
                        String adIDClick = "highway" + new Date(System.currentTimeMillis()).toString().replace(dash, emptyString) + preloadKey;
                        editor.putLong(adIDClick, prefs.getLong(adIDClick, 0) + 1);
                        String adIDClickDaily = "highway" + new Date(System.currentTimeMillis()).toString().replace(dash, emptyString) + prefs.getString("astoria", emptyString);
                        editor.putLong(adIDClickDaily, prefs.getLong(adIDClickDaily, 0) + 1);
                        editor.apply();
                        prefs = currentActivity.getSharedPreferences("coalition", 0);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        // Ad impression logged.
                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                    }
                });
                facebookAdPaused.loadAd();
            } else if (adType.equals(typeUnity)) {

                // Same "gameId#placementId" format as loadAndShow(); a malformed id leaves both
                // preload ids empty and, unlike there, gives no toast.
                String[] bothStrings = unitId.split("#");
                preloadGameId = emptyString;
                preloadPlacementId = emptyString;
                if (bothStrings.length == 2) {
                    preloadGameId = bothStrings[0];
                    preloadPlacementId = bothStrings[1];
                    // If the placement is already ready, nothing more is needed; isPreloaded()
                    // will report it.
                    if (!UnityAds.isReady(preloadPlacementId))
                        UnityAds.initialize(currentActivity, preloadGameId, new IUnityAdsListener() {
                            // Readiness is read later through UnityAds.isReady in isPreloaded().
                            @Override
                            public void onUnityAdsReady(String s) {
                            }

                            @Override
                            public void onUnityAdsStart(String s) {

                            }

                            @Override
                            public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
                                // Same finish handling as loadAndShow(): COMPLETED and ERROR add
                                // to the counters, SKIPPED does not, and the counts go under
                                // preloadKey.
                                if (finishState == UnityAds.FinishState.COMPLETED) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String adIDClick = "highway" + new Date(System.currentTimeMillis()).toString().replace(dash, emptyString) + preloadKey;
                                    editor.putLong(adIDClick, prefs.getLong(adIDClick, 0) + 1);
                                    String adIDClickDaily = "highway" + new Date(System.currentTimeMillis()).toString().replace(dash, emptyString) + prefs.getString("astoria", emptyString);
                                    editor.putLong(adIDClickDaily, prefs.getLong(adIDClickDaily, 0) + 1);
                                    editor.apply();
                                    prefs = currentActivity.getSharedPreferences("coalition", 0);
                                } else if (finishState == UnityAds.FinishState.SKIPPED) {
                                } else if (finishState == UnityAds.FinishState.ERROR) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String adIDClick = "highway" + new Date(System.currentTimeMillis()).toString().replace(dash, emptyString) + preloadKey;
                                    editor.putLong(adIDClick, prefs.getLong(adIDClick, 0) + 1);
                                    String adIDClickDaily = "highway" + new Date(System.currentTimeMillis()).toString().replace(dash, emptyString) + prefs.getString("astoria", emptyString);
                                    editor.putLong(adIDClickDaily, prefs.getLong(adIDClickDaily, 0) + 1);
                                    editor.apply();
                                    prefs = currentActivity.getSharedPreferences("coalition", 0);
                                }
                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                                System.out.println(s);
                                if (prefs.getBoolean("noir", false))
                                    Toast.makeText(activityContext, s, Toast.LENGTH_LONG).show();
                            }
                        }, prefs.getBoolean("noir", false));
                }
            } else {
                // Reached when adType matches none of the three network names.
                if (prefs.getBoolean("noir", false))
                    Toast.makeText(activityContext, activityContext.getSharedPreferences("coalition", 0).getString("prog", emptyString), Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
            System.out.println(ex.getMessage());
            // Logged twice: printed to standard output and written to the Android log.
            Log.e("ilavenil", ex.getMessage() + errorSuffix);
            if (prefs.getBoolean("noir", false))
                Toast.makeText(activityContext, ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    // Whether the preloaded ad is ready for the given activity
    public static boolean isPreloaded(final Activity activity) {
        // Null until loadAndShow() or preload() has run at least once.
        if (currentActivity == null) {
            return false;
        }

        if (activity == null) {
            return false;
        }

        prefs = activity.getSharedPreferences("coalition", 0);
        final Activity currentLaunchActivity = activity;
        // getLocalClassName() is the activity class name relative to the package, so a new
        // instance of the same activity class passes this check.
        if (!currentActivity.getLocalClassName().equals(currentLaunchActivity.getLocalClassName())) {
            return false;
        }
        try {

            // 0 means no load or preload has been requested since init().
            if (initCount==0) {
                return false;
            }
            else if (adType.equals(typeAdMob)) {
                if (adMobAdPaused == null) {
                    return false;
                } else {
                    // True only once the AdMob ad preloaded into adMobAdPaused has finished
                    // loading.
                    return adMobAdPaused.isLoaded();
                }
            } else if (adType.equals(typeFacebook)) {
                if (facebookAdPaused == null) {
                    return false;
                } else {
                    // Checks the preloaded object only; the loadAndShow() ad in facebookAd has no
                    // effect on the result.
                    return facebookAdPaused.isAdLoaded();
                }
            } else if (adType.equals(typeUnity)) {
                // Side effect: clears the loadAndShow() Unity ids, so a later displayAd() with
                // showImmediately true has an empty placement.
                gameId = emptyString;
                placementId = emptyString;
                // Ready state of the preloaded placement; an empty preloadPlacementId from a
                // malformed unit id is passed to UnityAds as it is.
                return (UnityAds.isReady(preloadPlacementId));
            } else {
                // An unknown network name falls through to the false return below, after an
                // optional toast.
                if (prefs.getBoolean("noir", false))
                    Toast.makeText(applicationContext, prefs.getString("prog", emptyString), Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
            Log.e("ilavenil", ex.getMessage() + errorSuffix);
            if (prefs.getBoolean("noir", false))
                Toast.makeText(applicationContext, ex.getMessage(), Toast.LENGTH_LONG).show();
        }
        // Reached for an unknown network or when an exception was caught.
        return false;
    }

    // Shows the preloaded ad, optionally after the countdown screen
    public static void showPreloaded(Activity activity, final long recallValue, final String adKeyValue) {
        prefs = activity.getSharedPreferences("coalition", 0);
        // Set before anything else so that a later displayAd(), including one from onResult(),
        // uses the preload slot.
        showImmediately = false;
        final Activity currentLaunchActivity = activity;
        try {
            launchActivity = currentLaunchActivity;
            applicationContext = currentLaunchActivity.getApplicationContext();
            // Throws NullPointerException if no load or preload has run yet, because
            // currentActivity is null. The catch below handles it, and nothing is counted.
            if (!currentActivity.getLocalClassName().equals(launchActivity.getLocalClassName())) {
                // A call from a different activity class shows a toast with the "taylor" text and
                // returns without counting or showing.
                if (prefs.getBoolean("noir", false))
                    Toast.makeText(applicationContext, prefs.getString("taylor", emptyString), Toast.LENGTH_LONG).show();
                return;
            }
            // The show is recorded before the ad appears, so it still counts if sutej never
            // returns RESULT_OK.
            shownKey = adKeyValue;
            SharedPreferences.Editor editor = prefs.edit();
            // Increments "comics" plus the date plus the key, and the "astoria" daily total, which
            // are the counters that shownToday() reads.
            String adIDClick = "comics" + new Date(System.currentTimeMillis()).toString().replace(dash, emptyString) + adKeyValue;
            editor.putLong(adIDClick, prefs.getLong(adIDClick, 0) + 1);
            String adIDClickDaily = "comics" + new Date(System.currentTimeMillis()).toString().replace(dash, emptyString) + prefs.getString("astoria", emptyString);
            editor.putLong(adIDClickDaily, prefs.getLong(adIDClickDaily, 0) + 1);
            editor.apply();
            prefs = launchActivity.getSharedPreferences("coalition", 0);
            // A nonzero recallValue opens sutej for a result instead. The ad is then shown only if
            // that result reaches onResult() with RESULT_OK.
            if (recallValue != 0) {
                // sutej gets the recall value and the "additive" preference as extras.
                Intent intent = new Intent(applicationContext, sutej.class);
                intent.putExtra("recall", recallValue);
                intent.putExtra("additive", prefs.getString("additive", emptyString));
                // The result goes to launchActivity; onResult() then shows the ad only for this
                // requestCode together with RESULT_OK.
                launchActivity.startActivityForResult(intent, requestCode);
            } else {
                // With recallValue 0 the preloaded ad is shown straight away.
                displayAd();
            }
        } catch (Exception ex) {
            Log.e("ilavenil", ex.getMessage() + errorSuffix);
            if (prefs.getBoolean("noir", false))
                Toast.makeText(applicationContext, ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    // Shows the ad loaded by loadAndShow(), optionally after the countdown screen
    public static void showLoaded(Activity activity, final long recallValue, final String adKeyValue) {
        // Called from the load callbacks of loadAndShow() to show the ad it loaded. Same counting
        // as showPreloaded(), but without the activity class check.
        prefs = activity.getSharedPreferences("coalition", 0);
        // Set first, so that displayAd() picks adMobAd, facebookAd or placementId instead of the
        // preload slot.
        showImmediately = true;
        final Activity currentLaunchActivity = activity;
        try {
            shownKey = adKeyValue;
            SharedPreferences.Editor editor = prefs.edit();
            // Same daily "comics" counters as showPreloaded(), incremented before the ad is
            // displayed.
            String adIDClick = "comics" + new Date(System.currentTimeMillis()).toString().replace(dash, emptyString) + adKeyValue;
            editor.putLong(adIDClick, prefs.getLong(adIDClick, 0) + 1);
            String adIDClickDaily = "comics" + new Date(System.currentTimeMillis()).toString().replace(dash, emptyString) + prefs.getString("astoria", emptyString);
            editor.putLong(adIDClickDaily, prefs.getLong(adIDClickDaily, 0) + 1);
            editor.apply();
            prefs = currentLaunchActivity.getSharedPreferences("coalition", 0);
            if (recallValue != 0) {
                // Copies "destiny" into "hides" before sutej starts; displayAd() later overwrites
                // "hides" with "hormones".
                prefs.edit().putString("hides", prefs.getString("destiny", emptyString)).apply();
                // Uses activityContext and currentActivity, as set by the last loadAndShow() or
                // preload(), not the activity parameter.
                Intent intent = new Intent(activityContext, sutej.class);
                intent.putExtra("recall", recallValue);
                intent.putExtra("additive", prefs.getString("additive", emptyString));
                currentActivity.startActivityForResult(intent, requestCode);
            } else {
                // With recallValue 0 the ad is displayed at once.
                displayAd();
            }
        } catch (Exception ex) {
            // This catch only shows a toast when "noir" is true; it logs nothing.
            if (prefs.getBoolean("noir", false))
                Toast.makeText(activityContext, ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Releases ads for the current network. AdMob ads are dropped by clearing the fields. Facebook
     * ads are destroyed, but the fields still hold them, so isPreloaded() and displayAd() still see
     * those objects. Unity holds nothing to release here.
     */
    public static void release(Activity currentActivity) {
        try {
            // With no network chosen yet, nothing is released.
            if (adType != null) {
                if (adType.equals(typeAdMob)) {
                    if (adMobAdPaused != null) {
                        adMobAdPaused = null;
                    }
                    if (adMobAd != null) {
                        adMobAd = null;
                    }
                } else if (adType.equals(typeFacebook)) {
                    if (facebookAdPaused != null) {
                        // destroy() is called, but the fields keep their references, as described
                        // above.
                        facebookAdPaused.destroy();
                    }
                    if (facebookAd != null) {
                        facebookAd.destroy();
                    }
                } else if (adType.equals(typeUnity)) {
                } else if (prefs.getBoolean("noir", false))
                    Toast.makeText(currentActivity, prefs.getString("prog", emptyString), Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
            // Uses the prefs left by the last method that ran; if no earlier call has set prefs,
            // the catch itself throws NullPointerException.
            Log.e("ilavenil", ex.getMessage());
            if (prefs.getBoolean("noir", false))
                Toast.makeText(currentActivity, ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    // Shows the ad once the countdown screen returns successfully
    static void onResult(int requestCode, int resultCode, Intent data) {
        // Results with another request code, and cancelled results, are ignored, so no ad is
        // shown.
        if (requestCode == antigen.requestCode && resultCode == Activity.RESULT_OK) {
            displayAd();
        }
    }

    /**
     * Shows the loadAndShow() slot or the preload() slot according to showImmediately, which the
     * last of showLoaded() and showPreloaded() set. "hides" is set from "hormones" just before each
     * show, and only when there is an ad object to show; for Unity it is always set.
     */
    static void displayAd() {
        try {
            // Read once before choosing the network; every branch that shows an ad first stores
            // this value in "hides".
            String hidesValue = prefs.getString("hormones", emptyString);
            if (adType.equals(typeAdMob)) {
                if (showImmediately) {
                    if (adMobAd != null) {
                        prefs.edit().putString("hides", hidesValue).apply();
                        // Shown on the activity the ad was created with in loadAndShow().
                        adMobAd.show();
                    }
                } else {
                    if (adMobAdPaused != null) {
                        prefs.edit().putString("hides", hidesValue).apply();
                        adMobAdPaused.show();
                    }
                }
            } else if (adType.equals(typeFacebook)) {
                if (showImmediately) {
                    if (facebookAd != null) {
                        prefs.edit().putString("hides", hidesValue).apply();
                        facebookAd.show();
                    }
                } else {
                    if (facebookAdPaused != null) {
                        prefs.edit().putString("hides", hidesValue).apply();
                        facebookAdPaused.show();
                    }
                }
            } else if (adType.equals(typeUnity)) {
                if (showImmediately) {
                    prefs.edit().putString("hides", hidesValue).apply();
                    // Shows in currentActivity, the activity from the last load or preload, even
                    // when a different activity started sutej.
                    UnityAds.show(currentActivity, placementId);
                } else {
                    prefs.edit().putString("hides", hidesValue).apply();
                    UnityAds.show(currentActivity, preloadPlacementId);
                }
            } else {
                // An unrecognised network name only produces the optional "prog" toast.
                if (prefs.getBoolean("noir", false))
                    Toast.makeText(applicationContext, prefs.getString("prog", emptyString), Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
            // Exceptions from show calls are logged and, when "noir" is true, also shown as a
            // toast.
            Log.e("ilavenil", ex.getMessage());
            if (prefs.getBoolean("noir", false))
                Toast.makeText(applicationContext, ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
