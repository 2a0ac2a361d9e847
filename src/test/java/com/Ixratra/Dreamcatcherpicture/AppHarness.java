package com.Ixratra.Dreamcatcherpicture;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Starts the app as its launcher does and reaches its settings, its remote record and what the ad
 * stand-ins log.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {

    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void newProcess() throws Exception {
        // Each test is a new process: an empty remote tree and antigen's per-process state unset.
        FirebaseDatabase.getInstance().getReference("/").setValue(null);
        for (String name : new String[] {"typeFacebook", "currentActivity", "adType", "adMobAd", "adMobAdPaused", "facebookAd", "facebookAdPaused"}) {
            Field field = antigen.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        WallpaperShadow.wallpaper = null;
    }

    acoustic launch() {
        return open(acoustic.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Starts the app, stores a newer remote record (see storeRecord) and starts it again. */
    acoustic launchWith(Consumer<continual> change) {
        launch();
        storeRecord(change);
        return launch();
    }

    /** Stores a remote record newer than the cached one, with ads on every launch and the change. */
    void storeRecord(Consumer<continual> change) {
        continual fiat = storedRecord();
        fiat.adrian = Long.parseLong(setting("disturbed"));
        change.accept(fiat);
        restricted record = new restricted();
        record.weighing = prefs().getLong("sitting", 0) + 1;
        record.fiat = fiat;
        remote().setValue(record);
    }

    SharedPreferences prefs() {
        return app.getSharedPreferences("coalition", 0);
    }

    String setting(String key) {
        return prefs().getString(key, null);
    }

    continual storedRecord() {
        return new Gson().fromJson(setting("aliases"), continual.class);
    }

    DatabaseReference remote() {
        return FirebaseDatabase.getInstance().getReference(setting("booking") + setting("yankee"));
    }

    restricted remoteRecord() {
        restricted[] read = new restricted[1];
        remote().addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                read[0] = snapshot.getValue(restricted.class);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        idle();
        return read[0];
    }

    /** A placement's settings as a record's hector fields hold them. */
    String placement(long delay, String network, String unit) {
        return "5, " + delay + ", 3, 0, 1, 101, " + setting(network) + ", " + unit;
    }

    /** The log lines of the ad stand-ins' shows. */
    static List<String> adsShown() {
        List<String> shown = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.contains(" shown: ")) {
                shown.add(item.msg);
            }
        }
        return shown;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
