/*
 * Shows a gallery of bundled wallpapers with a full-size preview and buttons to set one as
 * wallpaper, save it to Downloads or share it, and schedules ads around these actions. onCreate
 * first copies key/value settings decoded from a bundled raw resource into the "coalition"
 * preferences, which supply nearly every string, number and key name the class uses. It then
 * compares the cached config version with the weighing value in a Firebase Realtime Database node.
 * When they differ it fetches and caches the remote record, and applyConfig then turns the config
 * into ad gates for the antigen helper. Gallery rendering, returns through onResume, and the
 * wallpaper and save actions keep counters in the same preferences and trigger more ad checks;
 * setting or saving also opens the english activity.
 */
package com.Ixratra.Dreamcatcherpicture;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Random;

/**
 * Acts as both the gallery's selection listener and the click listener for its three buttons, so
 * every user action on this screen enters through onItemSelected or onClick.
 */
public class acoustic extends Activity implements AdapterView.OnItemSelectedListener , View.OnClickListener {

    /**
     * Thumbnail resource ids for the gallery, in the order the thumbnail name array resolves; the
     * adapter's count is this list's size.
     */
    private ArrayList<Integer> thumbImageIds;
    /**
     * Full-size resource ids used for preview, wallpaper, save and share. They are looked up by
     * the same gallery position as the thumbnails, so both arrays must resolve to matching
     * pictures in the same order.
     */
    private ArrayList<Integer> fullImageIds;
    private Gallery gallery;
    private ImageView previewView;
    /**
     * The bitmap now shown in the preview; ImageLoadTask recycles it when a new one arrives, so
     * nothing else may keep drawing it.
     */
    private Bitmap previewBitmap;
    /**
     * The in-flight preview decode, or null once it has delivered its bitmap; onItemSelected and
     * onDestroy cancel it while it is still running.
     */
    private ImageLoadTask previewTask;

    /**
     * When true, onItemSelected still cancels a running decode but starts no new one.
     */
    boolean previewDisabled;
    boolean spareFlag;
    /**
     * The "coalition" preferences hold the decoded bundled settings, the cached config record and
     * all counters; after each apply() the field is fetched again under the same name.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    boolean remoteResponded;
    /**
     * Default config built by saveDefaultRecord or uploadDefaultRecord from the bundled settings.
     */
    continual localRecord;
    /**
     * Records that pair a version (weighing) with a config (fiat): remoteRecord is read back whole
     * from the database, and storedRecord is rebuilt from the cached JSON.
     */
    restricted remoteRecord, storedRecord, spareRecord;
    /**
     * Versions compared in onCreate: remoteVersion is the database's weighing value, and
     * localVersion is the cached "sitting" value, with baseVersion used when nothing is cached.
     */
    Long remoteVersion, localVersion;
    String empty, numberDefault, suzanneValue, storesValue, changerValue, laharValue, satyanarayanValue, hormonesValue, destinyValue, inlineValue, inaccurateValue, knightsValue, spareText;
    String exportsPlacement, pizzaPlacement, plonePlacement, tacticalPlacement, thresholdPlacement, tycoonPlacement, creditedPlacement, rusticPlacement;
    String databasePath, debugMarker, defaultMarker, mediaType, cacheDirName, nameInfix, namePrefix, pathSeparator, shareExtension, downloadExtension;
    String dataColumnSuffix, dateColumn, mimeColumn, resourceType, chooserTitle, imageName;

    FirebaseDatabase database;
    DatabaseReference weighingRef;
    /**
     * resumeCount tells the first onResume, which follows onCreate, apart from later returns;
     * adShownCount picks which gallery threshold applies, the first one or the repeating one.
     */
    long baseVersion, holidayValue, resumeCount, adShownCount;
    /**
     * upperBound is the exclusive range for the random rolls, so it must be positive.
     * pendingAction remembers which button (1 save, 2 share) waits on the permission dialog.
     */
    int upperBound, pendingAction, permissionRequestCode;
    continual mLocalConfig, config;
    /**
     * Per-launch roll in 1..upperBound, compared with the config's adrian value in applyConfig.
     */
    long randomRoll;
    /**
     * Thumbnails rendered since the last gallery ad attempt; getView increments it and sets it
     * back to 0 after each call to showGalleryAd.
     */
    int viewCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Per-instance counters start fresh, so the gallery ad cadence and the resume logic count
        // from this creation.
        resumeCount = 0;
        adShownCount = 0;
        prefs = getSharedPreferences("coalition", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // Must run before any of the reads below: it decodes the bundled resource and writes its
        // key/value pairs into these same preferences, which every following field is read from.
        loadEmbeddedConfig();
        empty = "";

        // numberDefault is the fallback text for the numeric keys parsed below, so it must itself
        // be a number whenever those keys are absent.
        numberDefault = prefs.getString("concepts", empty);
        suzanneValue = prefs.getString("suzanne", empty);
        storesValue = prefs.getString("stores", empty);
        exportsPlacement = prefs.getString("exports", empty);
        pizzaPlacement = prefs.getString("pizza", empty);
        changerValue = prefs.getString("changer", empty);
        plonePlacement = prefs.getString("plone", empty);
        tacticalPlacement = prefs.getString("tactical", empty);
        laharValue = prefs.getString("lahar", empty);
        thresholdPlacement = prefs.getString("threshold", empty);
        tycoonPlacement = prefs.getString("tycoon", empty);
        satyanarayanValue = prefs.getString("satyanarayan", empty);
        creditedPlacement = prefs.getString("credited", empty);
        rusticPlacement = prefs.getString("rustic", empty);
        databasePath = prefs.getString("booking", empty);
        hormonesValue = prefs.getString("hormones", empty);
        destinyValue = prefs.getString("destiny", empty);
        debugMarker = prefs.getString("sentence", empty);
        defaultMarker = prefs.getString("dead", empty);
        inlineValue = prefs.getString("inline", empty);
        mediaType = prefs.getString("sale", empty);
        cacheDirName = prefs.getString("coil", empty);
        nameInfix = prefs.getString("atmosphere", empty);
        namePrefix = prefs.getString("colour", empty);
        inaccurateValue = prefs.getString("inaccurate", empty);
        pathSeparator = prefs.getString("sins", empty);
        shareExtension = prefs.getString("comma", empty);
        downloadExtension = prefs.getString("awakening", empty);
        dataColumnSuffix = prefs.getString("hammer", empty);
        dateColumn = prefs.getString("lest", empty);
        mimeColumn = prefs.getString("impedance", empty);
        suzanneValue = prefs.getString("suzanne", empty);
        knightsValue = prefs.getString("knights", empty);
        resourceType = prefs.getString("petition", empty);
        chooserTitle = prefs.getString("wesleyan", empty);

        // The bundled settings must supply numeric text here, because parseLong and parseInt throw
        // NumberFormatException on empty or non-numeric text and onCreate would stop. baseVersion
        // and upperBound are read from the same key.
        baseVersion = Long.parseLong(prefs.getString("disturbed", numberDefault));
        holidayValue = Long.parseLong(prefs.getString("holiday", numberDefault));
        upperBound = Integer.parseInt(prefs.getString("disturbed", numberDefault));
        upperBound = Integer.parseInt(prefs.getString("disturbed", numberDefault));

        try {
            PackageInfo pInfo = this.getPackageManager().getPackageInfo(getPackageName(), 0);
            int current = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        viewCount = 0;
        // Sets up the ad helper before applyConfig or any other antigen call can run.
        antigen.init(this);
        // nextInt(upperBound) yields 0..upperBound-1, so adding 1 gives 1..upperBound; with
        // upperBound 100 the roll lands in 1..100.
        randomRoll = new Random().nextInt(upperBound) + 1;

        // Launch bookkeeping: "moti" counts launches across runs, while "ultimately", "thomson"
        // and "ramchandra" are zeroed at each launch, so they count within this launch only.
        prefsEditor = prefs.edit();
        prefsEditor.putString("hides", changerValue);
        prefsEditor.putLong("moti", 1 + prefs.getLong("moti", 0));
        prefsEditor.putLong("ultimately", 0);
        prefsEditor.putLong("thomson", 0);
        prefsEditor.putLong("ramchandra", 0);
        // Each of the eight placements gets its own value in 1..upperBound under "closing" plus
        // the placement name; if two placement names are equal, the later draw overwrites the
        // earlier key.
        long xtime = new Random().nextInt(upperBound) + 1;
        prefsEditor.putLong("closing" + exportsPlacement, xtime);
        xtime = new Random().nextInt(upperBound) + 1;
        prefsEditor.putLong("closing" + pizzaPlacement, xtime);
        xtime = new Random().nextInt(upperBound) + 1;
        prefsEditor.putLong("closing" + plonePlacement, xtime);
        xtime = new Random().nextInt(upperBound) + 1;
        prefsEditor.putLong("closing" + tacticalPlacement, xtime);
        xtime = new Random().nextInt(upperBound) + 1;
        prefsEditor.putLong("closing" + thresholdPlacement, xtime);
        xtime = new Random().nextInt(upperBound) + 1;
        prefsEditor.putLong("closing" + tycoonPlacement, xtime);
        xtime = new Random().nextInt(upperBound) + 1;
        prefsEditor.putLong("closing" + creditedPlacement, xtime);
        xtime = new Random().nextInt(upperBound) + 1;
        prefsEditor.putLong("closing" + rusticPlacement, xtime);

        // "vitality" starts true at each launch and is the master switch every ad gate checks, and
        // applyConfig may clear it. "noir" starts false and turns on the error toasts only when
        // the config carries the debug marker.
        prefsEditor.putBoolean("vitality", true);
        prefsEditor.putBoolean("noir", false);
        prefsEditor.putString("additive", prefs.getString("respectful", empty));
        // apply() updates the in-memory preferences at once and writes to disk later, so the reads
        // that follow already see these values.
        prefsEditor.apply();
        prefs = getSharedPreferences("coalition", MODE_PRIVATE);

        // Views and image lists are set up before any config work, so the gallery works even if no
        // config ever arrives.
        initViews();
        Gson gson = new Gson();
        // A cached record exists only if "aliases" is non-empty; its version then comes from
        // "sitting", which defaults to 0.
        String json = prefs.getString("aliases", empty);
        storedRecord = new restricted();
        localVersion = 0L;
        if (!json.equals(empty)) {
            storedRecord.fiat = gson.fromJson(json, continual.class);
            localVersion = prefs.getLong("sitting", 0);
            storedRecord.weighing = localVersion;
        }
        // No cache, or a cached version of 0, is replaced by a default record stored at
        // baseVersion. After this, localVersion equals baseVersion unless a nonzero cached version
        // was found.
        if (localVersion == 0) {
            saveDefaultRecord();
            localVersion = baseVersion;
        }

        // Remote sync needs a connected network and Play Services. Every failure path (offline, no
        // services, cancelled read, thrown exception) falls back to the cache only when
        // localVersion >= baseVersion, so an older cache gives no config and no ads this launch.
        if (isNetworkConnected()) {
            try {
                if (isPlayServicesAvailable(this)) {
                    remoteVersion = null;
                    database = FirebaseDatabase.getInstance();
                    // The record lives at databasePath plus the "yankee" value; only its weighing
                    // child is read first, so a matching version costs one small read.
                    weighingRef = database.getReference(databasePath + prefs.getString("yankee", empty)).child("weighing");
                    remoteResponded = false;
                    database.getReference(databasePath + prefs.getString("yankee", empty)).child("weighing").addListenerForSingleValueEvent(
                            new ValueEventListener() {
                                @Override
                                public void onDataChange(DataSnapshot dataSnapshot) {
                                    remoteResponded = true;
                                    // A missing node gives null. The default record is then
                                    // written remotely at baseVersion, and that version is used
                                    // for the comparison.
                                    remoteVersion = dataSnapshot.getValue(Long.class);
                                    if (remoteVersion == null) {
                                        uploadDefaultRecord();
                                        remoteVersion = new Long(baseVersion);
                                    }
                                    // Equal versions mean the cache is current. Example with
                                    // baseVersion 3: local 3 and remote 3 applies the cache;
                                    // remote 5 fetches the whole record; remote 999 applies the
                                    // cache when local is 3 or more and fetches otherwise.
                                    if (remoteVersion.longValue() == localVersion.longValue()) {
                                        applyConfig();
                                    } else {
                                        if (remoteVersion == 999) {
                                            if (localVersion >= baseVersion) {
                                                applyConfig();
                                            } else {
                                                fetchRemoteRecord();
                                            }
                                        } else {
                                            fetchRemoteRecord();
                                        }
                                    }
                                }
                                @Override
                                public void onCancelled(DatabaseError databaseError) {
                                    remoteResponded = true;
                                    // Error toasts appear only when "noir" is set, which
                                    // applyConfig does when the debug marker matches; on a fresh
                                    // launch it was just reset to false.
                                    if (getSharedPreferences("coalition", MODE_PRIVATE).getBoolean("noir", false)) {
                                        Toast.makeText(acoustic.this, databaseError.getMessage(), Toast.LENGTH_LONG).show();
                                    }
                                    if (localVersion >= baseVersion) {
                                        applyConfig();
                                    }
                                }
                            }
                    );
                } else {
                    // Play Services are missing: same cache fallback as a cancelled read.
                    if (getSharedPreferences("coalition", MODE_PRIVATE).getBoolean("noir", false)) {
                        Toast.makeText(acoustic.this, "roster", Toast.LENGTH_LONG).show();
                    }
                    if (localVersion >= baseVersion) {
                        applyConfig();
                    }
                }
            } catch (Exception e) {
                // Any exception from the database setup ends up here and uses the same fallback.
                if (getSharedPreferences("coalition", MODE_PRIVATE).getBoolean("noir", false)) {
                    Toast.makeText(acoustic.this, e.getMessage(), Toast.LENGTH_LONG).show();
                }
                if (localVersion >= baseVersion) {
                    applyConfig();
                }
            }
        } else {
            // Offline: only the cache can be used.
            if (localVersion >= baseVersion) {
                applyConfig();
            }
        }
    }

    /**
     * Asks for storage write and read access; the answer arrives in onRequestPermissionsResult.
     */
    private  void requestStoragePermissions(){
        ActivityCompat.requestPermissions(acoustic.this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode );
    }

    /**
     * Builds the default config from the bundled settings and writes it with version baseVersion
     * at the record's node, replacing both weighing and fiat. It is called only when the weighing
     * child was missing, and the numeric keys must hold numbers or parseLong throws.
     */
    private void uploadDefaultRecord() {
        localRecord = new continual();
        localRecord.adrian = Long.parseLong(prefs.getString("cabinet", empty));
        localRecord.legitimacy = 0;
        localRecord.arivali = Long.parseLong(prefs.getString("vector", empty));
        localRecord.perkins = Long.parseLong(prefs.getString("sanobar", empty));
        localRecord.foods = Long.parseLong(prefs.getString("amogh", empty));
        localRecord.dishes = prefs.getString("delighted", empty);
        localRecord.amulya = prefs.getString("titir", empty);
        localRecord.inflatable = prefs.getString("practiced", empty);
        // applyConfig takes its debug branch only if this value equals debugMarker.
        localRecord.dharmachandra = defaultMarker;
        // The eight hector slots start empty; applyConfig and the ad paths pass hector21 and
        // hector22 to cutters.
        localRecord.hector11 = empty;
        localRecord.hector12 = empty;
        localRecord.hector21 = empty;
        localRecord.hector22 = empty;
        localRecord.hector31 = empty;
        localRecord.hector32 = empty;
        localRecord.hector41 = empty;
        localRecord.hector42 = empty;
        restricted startFail = new restricted();
        startFail.weighing = baseVersion;
        startFail.fiat = localRecord;
        database.getReference(databasePath + prefs.getString("yankee", empty)).setValue(startFail);
    }

    /**
     * Same default record as uploadDefaultRecord, but cached locally as JSON under "aliases" with
     * version baseVersion under "sitting", which applyConfig then reads back.
     */
    private void saveDefaultRecord() {
        localRecord = new continual();
        localRecord.adrian = Long.parseLong(prefs.getString("cabinet", empty));
        localRecord.legitimacy = 0;
        localRecord.arivali = Long.parseLong(prefs.getString("vector", empty));
        localRecord.perkins = Long.parseLong(prefs.getString("sanobar", empty));
        localRecord.foods = Long.parseLong(prefs.getString("amogh", empty));
        localRecord.dishes = prefs.getString("delighted", empty);
        localRecord.amulya = prefs.getString("titir", empty);
        localRecord.inflatable = prefs.getString("practiced", empty);
        localRecord.dharmachandra = defaultMarker;
        localRecord.hector11 = empty;
        localRecord.hector12 = empty;
        localRecord.hector21 = empty;
        localRecord.hector22 = empty;
        localRecord.hector31 = empty;
        localRecord.hector32 = empty;
        localRecord.hector41 = empty;
        localRecord.hector42 = empty;
        Gson gson = new Gson();
        String json = gson.toJson(localRecord);
        prefsEditor.putLong("sitting", baseVersion);
        prefsEditor.putString("aliases", json);
        prefsEditor.apply();
        prefs = getSharedPreferences("coalition", MODE_PRIVATE);
    }

    /**
     * Reads the whole record, replaces the cached JSON and version with it, and applies it. A null
     * snapshot leaves the cache alone and applies nothing, so no ads are set up this launch. A
     * cancelled read always shows a toast, whatever "noir" holds.
     */
    private void fetchRemoteRecord() {
        database.getReference(databasePath + prefs.getString("yankee", empty)).addListenerForSingleValueEvent(
                new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        remoteRecord = null;
                        remoteRecord = dataSnapshot.getValue(restricted.class);
                        if (remoteRecord != null) {
                            prefsEditor = prefs.edit();
                            Gson gson = new Gson();
                            String json = gson.toJson(remoteRecord.fiat);
                            prefsEditor.putString("aliases", json);
                            prefsEditor.putLong("sitting", remoteRecord.weighing);
                            prefsEditor.apply();
                            prefs = getSharedPreferences("coalition", MODE_PRIVATE);
                            applyConfig();
                        }
                    }
                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        Toast.makeText(acoustic.this, "permitting", Toast.LENGTH_LONG).show();
                    }
                }
        );
    }

    /**
     * Every ad decision starts from the cached "aliases" JSON, which must be non-empty because
     * Gson parses an empty string to null; each path that reaches here has stored it first.
     */
    private void applyConfig() {
        Gson gson = new Gson();
        String json = prefs.getString("aliases", empty);
        config = gson.fromJson(json, continual.class);

        // adrian works as a threshold on the launch roll. With upperBound 100 and adrian 30, rolls
        // 1..30 keep "vitality" and rolls 31..100 clear it, which turns off every ad gate for this
        // launch, so about 30 percent of launches may show ads.
        if (randomRoll > config.adrian) {
            prefsEditor.putBoolean("vitality", false);
            prefsEditor.apply();
            prefs = getSharedPreferences("coalition", MODE_PRIVATE);
        }

        // The debug branch only sets "noir", which turns on error toasts, and loads no placement.
        if (config.dharmachandra.equals(debugMarker)) {
            prefsEditor.putBoolean("noir", true);
            prefsEditor.apply();
            prefs = getSharedPreferences("coalition", MODE_PRIVATE);
        } else {
            // cutters reads a placement's limits from this string, so a missing slot is turned
            // into empty text before it is passed in.
            if (config.hector21 == null) {
                config.hector21 ="";
            }
            cutters ploneLimits = new cutters(config.hector21);
            // Four gates must all pass: shows and clicks today below their limits, "frog" still
            // below 1, and "vitality" on. The plone placement then also needs shouldShow, and it
            // is loaded and shown with its start delay.
            if (antigen.shownToday(this, plonePlacement) < ploneLimits.showLimit && antigen.clickedToday(this, plonePlacement) < ploneLimits.clickLimit && prefs.getLong("frog", 0) < 1 && prefs.getBoolean("vitality", false)) {
                if (antigen.shouldShow(this, plonePlacement, ploneLimits.adFreeInstalls, ploneLimits.showAdFrequency, ploneLimits.maxDaily)) {
                    antigen.setAdType(ploneLimits.adType);
                    antigen.loadAndShow(ploneLimits.unitId, this, ploneLimits.startDelay, plonePlacement);
                }
            }
            if (config.hector22 == null) {
                config.hector22 ="";
            }
            cutters tacticalLimits = new cutters(config.hector22);
            // The tactical placement is only preloaded here; showGalleryAd shows it and onResume
            // refreshes it later.
            if (antigen.shownToday(this, tacticalPlacement) < tacticalLimits.showLimit && antigen.clickedToday(this, tacticalPlacement) < tacticalLimits.clickLimit && prefs.getLong("frog", 0) < 1 && prefs.getBoolean("vitality", false)) {
                antigen.setAdType(tacticalLimits.adType);
                antigen.preload(tacticalLimits.unitId, this, tacticalPlacement);
            }
        }
    }

    /**
     * Checked only on the API 23+ paths in onClick, since earlier versions grant storage access at
     * install.
     */
    public boolean hasStoragePermission() {
        return (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * On success, countSetAndPrompt records the set and moves on. An IOException is only logged.
     */
    private void setWallpaperAt(int position) {
        // try-with-resources closes the raw stream whether or not setWallpaper succeeds.
        try (InputStream image = getResources().openRawResource(fullImageIds.get(position))) {
            // This Context method replaces the system wallpaper from the stream and needs no
            // storage permission, which is why the wallpaper button skips the permission check.
            setWallpaper(image);
            setResult( RESULT_OK );
            countSetAndPrompt();
        } catch (IOException e) {
            Log.e("tailor", e.getMessage());
        }
    }

    /**
     * Shows the preloaded tactical ad when the same four gates and shouldShow pass. If nothing is
     * preloaded it does nothing, and getView still resets its counter.
     */
    private void showGalleryAd() {
        Gson gson = new Gson();
        String json = prefs.getString("aliases", empty);
        config = gson.fromJson(json, continual.class);
            if (config.hector22 == null) {
                config.hector22 ="";
            }
            cutters tacticalLimits = new cutters(config.hector22);
            if (antigen.shownToday(this, tacticalPlacement) < tacticalLimits.showLimit && antigen.clickedToday(this, tacticalPlacement) < tacticalLimits.clickLimit && prefs.getLong("frog", 0) < 1 && prefs.getBoolean("vitality", false)) {
                if (antigen.shouldShow(this, tacticalPlacement, tacticalLimits.adFreeInstalls, tacticalLimits.showAdFrequency, tacticalLimits.maxDaily)) {
                    if (antigen.isPreloaded(this)) {
                        antigen.showPreloaded(this, tacticalLimits.startDelay, tacticalPlacement);
                    }
                }
            }
    }

    /**
     * Resolves each name in the two string arrays to a resource id of type resourceType. Names
     * that do not resolve give 0 and are skipped, so the lists can be shorter than the arrays.
     */
    private void loadImageIds(Resources resources, String packageName, int src1, int src2) {
        String[] fnames;
        fnames = resources.getStringArray(src1);
        for (String src : fnames) {
            int resID = resources.getIdentifier(src, resourceType, packageName);
            if (resID != 0) {
                fullImageIds.add(resID);
            }
        }

        fnames = resources.getStringArray(src2);
        for (String src : fnames) {
            int resID = resources.getIdentifier(src, resourceType, packageName);
            if (resID != 0) {
                thumbImageIds.add(resID);
            }
        }
    }

    private void initImageLists() {
        // 24 is only an initial capacity; the lists grow as needed.
        thumbImageIds = new ArrayList<Integer>(24);
        fullImageIds = new ArrayList<Integer>(24);

        // R.array.mule fills the full-size list and R.array.promising fills the thumbnails.
        loadImageIds(getResources(), getApplication().getPackageName(), R.array.mule, R.array.promising);
    }

    /**
     * Adapter over thumbImageIds that also drives the gallery ad cadence, since getView runs for
     * every thumbnail the gallery lays out, scrolling included.
     */
    private class ImageAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        acoustic activity;

        ImageAdapter(acoustic context) {
            activity = context;
            inflater = context.getLayoutInflater();
        }

        public int getCount() {
            return (activity.thumbImageIds.size());
        }

        /**
         * Position serves as both item and id; the activity looks images up by position.
         */
        public Object getItem(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // This is the activity's viewCount, the same field read below through activity,
            // because this inner class shares the outer instance.
            viewCount++;

            // Every so many thumbnails shown, try to show an ad
            Gson gson = new Gson();
            String json = prefs.getString("aliases", empty);
            // Each call also overwrites the activity's config field.
            config = gson.fromJson(json, continual.class);
            if (config != null) {
                // The first ad of this instance waits for more than arivali + 5 views, and later
                // ones for more than perkins. With arivali 10 the 16th view triggers the first
                // attempt, and with perkins 20 every 21st view after that.
                if (adShownCount == 0) {
                    if ((activity.viewCount-5) > config.arivali) {
                        activity.showGalleryAd();
                        activity.viewCount = 0;
                        adShownCount++;
                    }
                } else {
                    if (activity.viewCount > config.perkins) {
                        activity.showGalleryAd();
                        activity.viewCount = 0;
                        adShownCount++;
                    }
                }
            }

            ImageView imageView;
            // Reuses the gallery's recycled view when offered and inflates R.layout.linen
            // otherwise; that layout's root must be an ImageView for the cast.
            if (convertView == null) {
                imageView = (ImageView) inflater.inflate(
                        R.layout.linen, parent, false);
            } else {
                imageView = (ImageView) convertView;
            }

            int thumbResID = activity.thumbImageIds.get(position);
            imageView.setImageResource(thumbResID);

            // Dithering softens banding when the thumbnail is drawn; a null drawable is only
            // logged.
            Drawable drawable = imageView.getDrawable();
            if (drawable != null) {
                drawable.setDither(true);
            } else {
                Log.e("singer",
                        String.format(
                                "heal",
                                thumbResID, position));
            }
            return imageView;
        }

        public long getItemId(int position) {
            return position;
        }
    }

    /**
     * Runs after a wallpaper set: copies "onto" into "harp", bumps the per-launch "ultimately" and
     * "yarn", which is not reset in this class, then opens english.
     */
    public void countSetAndPrompt() {
        prefsEditor = prefs.edit();
        prefsEditor.putString("harp", prefs.getString("onto", empty));
        prefsEditor.putLong("ultimately", 1 + prefs.getLong("ultimately", 0));
        prefsEditor.putLong("yarn", 1 + prefs.getLong("yarn", 0));
        prefsEditor.apply();
        prefs = getSharedPreferences("coalition", MODE_PRIVATE);
        Intent intent = new Intent(this, english.class);
        startActivity(intent);
    }

    /**
     * Runs after a successful save: bumps the per-launch "thomson" and "rafael", which is not
     * reset in this class, then opens english.
     */
    public void countSaveAndPrompt() {
        prefsEditor = prefs.edit();

        // "harp" gets the saved file's name, built like saveImage's path but with "choose" in
        // front in place of the Downloads folder, so imageName must already be set.
        prefsEditor.putString("harp", prefs.getString("choose", empty) + prefs.getString("commanded", empty) + namePrefix + imageName + nameInfix + downloadExtension);
        prefsEditor.putLong("thomson", 1 + prefs.getLong("thomson", 0));
        prefsEditor.putLong("rafael", 1 + prefs.getLong("rafael", 0));
        prefsEditor.apply();
        prefs = getSharedPreferences("coalition", MODE_PRIVATE);
        Intent intent = new Intent(this, english.class);
        startActivity(intent);
    }

    // General onClick callback for the Buttons
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.overseas: // Save image to the downloads folder
                // From API 23 on, storage access is a runtime permission; without it the action is
                // stored in pendingAction and replayed once access is granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (hasStoragePermission()) {
                        // countSaveAndPrompt reads imageName, which saveImage sets, so the call
                        // order here matters. A failed save opens nothing.
                        if (saveImage(gallery.getSelectedItemPosition()))
                            countSaveAndPrompt();
                    } else {
                        pendingAction = 1;
                        requestStoragePermissions();
                    }
                } else {
                    if (saveImage(gallery.getSelectedItemPosition()))
                        countSaveAndPrompt();
                }
                break;
            case R.id.nirmalya: // Set as wallpaper
                // Setting the wallpaper needs no storage access, so it runs at once.
                setWallpaperAt(gallery.getSelectedItemPosition());
                break;
            case R.id.divide: // Share image - Choose an application
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (hasStoragePermission()) {
                        shareImage(gallery.getSelectedItemPosition());
                    } else {
                        pendingAction = 2;
                        requestStoragePermissions();
                    }
                } else {
                    shareImage(gallery.getSelectedItemPosition());
                }
                break;
        }
    }

    /**
     * The PNG is written under a fixed name in a cache subfolder, so each share overwrites the
     * last one. PNG is lossless, so the quality argument has no effect. If writing fails, nothing
     * is shared.
     */
    private void shareImage(int position) {
        try (InputStream image = getResources().openRawResource(fullImageIds.get(position))) {
            Bitmap icon = BitmapFactory.decodeStream(image);
            // Creates the cache subfolder on first use; mkdirs returns false when the folder
            // already exists, and that result is ignored.
            File f = new File(getCacheDir(), cacheDirName);
            f.mkdirs();
            FileOutputStream out = new FileOutputStream(f+ pathSeparator + mediaType + nameInfix + shareExtension);
            icon.compress(Bitmap.CompressFormat.PNG, upperBound, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        File f = new File(getCacheDir(), cacheDirName);
        // The authority must match a FileProvider declared for the app, and the file must lie
        // under a path that provider exposes, or getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(acoustic.this, "com.Ixratra.Dreamcatcherpicture", new File(f, mediaType + nameInfix + shareExtension));
        if(uri!=null) {
            Intent sharingIntent = new Intent();
            sharingIntent.setAction(Intent.ACTION_SEND);
            // The read grant lets the chosen app open the content URI without any storage
            // permission of its own.
            sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            sharingIntent.setDataAndType( uri, getContentResolver().getType( uri ) );
            sharingIntent.putExtra(Intent.EXTRA_STREAM, uri );
            startActivity(Intent.createChooser(sharingIntent, chooserTitle));
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the ad helper first. A still-running preview decode is then cancelled, so
        // onPostExecute is not delivered to the destroyed views.
        antigen.release(this);
        super.onDestroy();
        // Kill the preview fetcher
        if (previewTask != null && previewTask.getStatus() != AsyncTask.Status.FINISHED) {
            previewTask.cancel(true);
            previewTask = null;
        }
    }

    /**
     * Decodes one full-size image off the main thread for the preview; the gallery position is its
     * only parameter.
     */
    class ImageLoadTask extends AsyncTask<Integer, Void, Bitmap> {
        BitmapFactory.Options options;
        acoustic activity;

        ImageLoadTask(acoustic context) {
            activity = context;
            options = new BitmapFactory.Options();
            // Full 32-bit colour with no decode-time dithering; the drawable dithers at draw time
            // instead.
            options.inDither = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        }

        /**
         * requestCancelDecode asks a decode in progress to stop early and sets the mCancel flag
         * that onPostExecute checks, while cancel(true) interrupts the worker.
         */
        void cancelDecode() {
            options.requestCancelDecode();
            super.cancel(true);
        }

        @Override
        protected Bitmap doInBackground(Integer... integers) {
            // A task cancelled before it starts skips decoding.
            if (isCancelled()) {
                return null;
            }
            try {
                return BitmapFactory.decodeResource(activity.getResources(), activity.fullImageIds.get(integers[0]), options);
            } catch (OutOfMemoryError e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            if (result == null) return;

            // Cancellation can race with a finished decode, so both flags are checked, and a stale
            // bitmap is recycled instead of shown.
            if (!isCancelled() && !options.mCancel) {
                // The previous preview bitmap is freed at once instead of waiting for garbage
                // collection.
                if (activity.previewBitmap != null) {
                    activity.previewBitmap.recycle();
                }
                ImageView imageView = activity.previewView;

                imageView.setImageBitmap(result);
                activity.previewBitmap = result;

                // Set the Drawable displaying the bitmap to use filtering and dithering

                Drawable drawable = imageView.getDrawable();
                drawable.setFilterBitmap(true);
                drawable.setDither(true);

                // Redraw the preview
                imageView.postInvalidate();

                // Clearing the field marks that no decode is in flight.
                activity.previewTask = null;
            } else {
                result.recycle();
            }
        }
    }

    // Callback method to be invoked when an item in this AdapterView has been selected
    @Override
    public void onItemSelected(AdapterView parent, View v, int position, long id) {
        // A decode for an earlier selection is stopped so that only the latest selection reaches
        // the preview.
        if (previewTask != null  && previewTask.getStatus() != AsyncTask.Status.FINISHED) {
            previewTask.cancelDecode();
        }
        if (!previewDisabled) {
            previewTask = (ImageLoadTask) new ImageLoadTask(this).execute(position);
        }
    }

    // Callback method to be invoked when the selection disappears from this view
    @Override
    public void onNothingSelected(AdapterView parent) {
    }

    @Override
    protected void onResume() {
        // transferred marks a return to this activity that should refresh the tactical preload.
        int transferred = 0;
        super.onResume();

        prefs = getSharedPreferences("coalition", MODE_PRIVATE);
        // The first resume follows onCreate and is skipped; from the second on, a return, for
        // example after english was opened, refreshes the preload.
        resumeCount++;

        prefs.getString("hides", empty).equals(storesValue);

        if (resumeCount > 1) {
            if (resumeCount == 2) {
                if (!prefs.getString("hides", empty).equals(destinyValue)) {
                    prefs.getString("hides", empty).equals(destinyValue);
                }
                transferred = 1;
            }
            if (resumeCount > 2) {
                transferred = 1;
            }

            if (transferred == 1) {
                // Relies on config having been loaded by applyConfig, getView or showGalleryAd
                // before the second resume.
                if (config.hector22 == null) {
                    config.hector22 = "";
                }
                cutters tacticalLimits = new cutters(config.hector22);
                // Same four gates as in applyConfig.
                if (antigen.shownToday(this, tacticalPlacement) < tacticalLimits.showLimit && antigen.clickedToday(this, tacticalPlacement) < tacticalLimits.clickLimit && prefs.getLong("frog", 0) < 1 && prefs.getBoolean("vitality", false)) {
                    if (antigen.isPreloaded(this)) {
                        // When isPreloaded reports true, the placement only re-runs if preloadKey
                        // is not already this placement, and release is called first.
                        if (!antigen.preloadKey.equals(tacticalPlacement)) {
                            antigen.release(this);
                            antigen.setAdType(tacticalLimits.adType);
                            antigen.preload(tacticalLimits.unitId, this, tacticalPlacement);
                        }
                    } else {
                        // Nothing is preloaded yet, so the tactical placement is loaded.
                        antigen.setAdType(tacticalLimits.adType);
                        antigen.preload(tacticalLimits.unitId, this, tacticalPlacement);
                    }
                }
            }
            if (transferred == 0)
                finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked, which is write storage in the requested order.
        // requestCode is not compared, so a grant replays whichever action is pending.
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            if ( pendingAction == 1) {
                if (saveImage(gallery.getSelectedItemPosition()))
                    countSaveAndPrompt();
            }
            if ( pendingAction == 2) {
                shareImage(gallery.getSelectedItemPosition());
            }
        }
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
        // Hands every activity result to the ad helper unchanged.
        antigen.onResult(requestCode, resultCode, data);
    }

    /**
     * The file name comes from R.array.mule at this position, and the file is written into the
     * public Downloads folder. Returns whether the file was written.
     */
    private boolean saveImage(int position) {
        BitmapFactory.decodeStream(getResources().openRawResource(fullImageIds.get(position)));
        imageName = getResources().getStringArray(R.array.mule)[position];
        // The target is the Downloads folder, then pathSeparator, then "commanded", namePrefix,
        // the name, nameInfix and downloadExtension.
        String path = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + pathSeparator + prefs.getString("commanded", empty) + namePrefix + imageName + nameInfix + downloadExtension;
        File file = new File(path);
        Resources resources = getResources();
        // The bytes are copied straight from the raw resource found by name, so the saved file is
        // the bundled file itself, not a re-encoded bitmap.
        InputStream in=resources.openRawResource(resources.getIdentifier(imageName, resourceType, getPackageName()));
        try {
            copyFile(in, file);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * This creates missing parent folders, copies until read returns no bytes over any earlier
     * file, closes both streams, also when the copy fails, and then registers the file with the
     * media store.
     */
    public void copyFile(InputStream in, File dst) throws IOException {
        // getParentFile is non-null for the absolute paths saveImage builds.
        dst.getParentFile().mkdirs();
        dst.createNewFile();
        try (in; FileOutputStream out = new FileOutputStream(dst)) {
            // Transfer bytes from in to out
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        }
        // Registration runs only after both streams are closed, and it is skipped when the copy
        // throws.
        addToMediaStore(dst);
    }

    // Registers the saved file with the media store
    private void addToMediaStore(File file) {
        // Column names come from the bundled settings: namePrefix plus dataColumnSuffix names the
        // path column, and the MIME value is mediaType with a wildcard subtype.
        ContentValues image = new ContentValues();
        image.put(namePrefix + dataColumnSuffix, file.getAbsolutePath());
        image.put(mimeColumn, mediaType + "/*");
        // Timestamp in milliseconds since the epoch.
        image.put(dateColumn, System.currentTimeMillis());
        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
    }

    /**
     * Returns true when the folder already exists or mkdirs creates it, and false with a log entry
     * when creation fails.
     */
    public static boolean ensureFolder(String filePath) {

        boolean ret = true;

        File file = new File(filePath);
        if (!file.exists()) {
            if (!file.mkdirs()) {
                Log.e("darkness :: ", "lately");
                ret = false;
            }
        }
        return ret;
    }

    /**
     * Any status other than SUCCESS, such as missing, outdated or disabled, counts as unavailable,
     * and no resolution dialog is offered.
     */
    public boolean isPlayServicesAvailable(Context context) {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(context);
        if(result != ConnectionResult.SUCCESS) {
            return false;
        }

        return true;
    }

    // Decodes the bundled config resource and stores its key/value pairs in the preferences
    private String loadEmbeddedConfig() {
        BufferedReader reader = null;
        try{
            InputStream in = getResources().openRawResource(R.raw.reason);
            reader = new BufferedReader(new InputStreamReader(in));
            // A single read into a buffer sized from available() is expected to take in the whole
            // resource.
            char[] data = new char[in.available()];
            reader.read(data);
            reader.close();
            // The key is produced by encodeHex from two fixed strings, so decodeHex XORs each byte
            // with characters of that hex text.
            String decoded = decodeHex(new String(data), encodeHex("com.Ixratra.Dreamcatcherpicturegoogle", "erutciprehctacmaerD.repapllawrehctacmaerD.moc"));
            prefsEditor = prefs.edit();
            // Each line is split on double quotes, so a line shaped like "k":"v" gives the tokens
            // empty, k, colon, v, with the key at index 1 and the value at index 3; lines with
            // three or fewer tokens are skipped.
            String[] lines = decoded.split("\n");
            for (int i = 0; i < lines.length; i++) {
                String[] tokens = lines[i].split("\"");
                if (tokens.length > 3) {
                   String key = tokens[1];
                   String value = tokens[3];
                   prefsEditor.putString(key, value);
                }
            }
            prefsEditor.apply();
            prefs = getSharedPreferences("coalition", MODE_PRIVATE);
        }
        catch(IOException ex){
            Log.e("ContentValues", ex.getMessage());
        }
        finally{
            if (reader != null) {
                try{
                    reader.close();
                }
                catch(IOException ex){
                    Log.e("ContentValues", ex.getMessage());
                }
            }
        }
        // The return value is always empty; callers read the preferences instead.
        return "";
    }

    private void initViews() {
        viewCount = 0;
        setContentView(R.layout.induction);
        // The image lists must exist before the adapter is attached, since getCount reads the
        // thumbnail list.
        initImageLists();

        setContentView(R.layout.induction);

        gallery = (Gallery) findViewById(R.id.darren);
        gallery.setAdapter(new ImageAdapter(this));
        gallery.setOnItemSelectedListener(this);
        // With fling callbacks off, onItemSelected fires once the gallery stops, not for each item
        // passed during a fling, which limits preview decodes.
        gallery.setCallbackDuringFling(false);

        // Set listeners for the main buttons
        findViewById(R.id.nirmalya).setOnClickListener(this);
        findViewById(R.id.overseas).setOnClickListener(this);
        findViewById(R.id.divide).setOnClickListener(this);

        previewView = (ImageView) findViewById(R.id.evaluating);
    }

    // Turns pairs of hex digits back into characters, XOR-ed with the repeated key
    private static String decodeHex(String in, String key){
        StringBuilder out = new StringBuilder();
        // The key is doubled until it has at least one character per hex pair.
        while (key.length() < in.length() / 2) {
            key += key;
        }
        for (int i = 0; i < in.length(); i += 2) {
            // The input must have even length and every pair must be hex, or substring or parseInt
            // throws. Example: the pair 41 with key character 0x01 gives 0x40.
            String code = in.substring(i, i+2);
            int res = Integer.parseInt(code,16);
            char mask = key.charAt(i / 2);
            char unmasked = (char)(res ^ mask);
            out.append(Character.toString(unmasked));
        }
        return out.toString();
    }

    // XORs each character with the repeated key and writes it as two hex digits
    private static String encodeHex(String in, String key){
        String result = "";
        // The key is doubled until it covers every input character.
        while (key.length() < in.length()) {
            key += key;
        }
        for (int i = 0; i < in.length(); i++) {
            int a = Integer.valueOf(in.charAt(i));
            int b = Integer.valueOf(key.charAt(i));
            // Example: 'A' (0x41) XOR 'B' (0x42) is 0x03, padded to 03; results above 0xFF would
            // give more than two digits.
            String c = Integer.toHexString(a ^ b);
            if (c.length() < 2) {
                c = "0" + c;
            }
            if (i == 0) {
                result = c;
            } else {
                result += c;
            }
        }
        return result;
    }

    private boolean isNetworkConnected() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // No active network gives null, which counts as offline; this checks only the connection,
        // not whether the database can be reached.
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnected();
        return isConnected;
    }
}
