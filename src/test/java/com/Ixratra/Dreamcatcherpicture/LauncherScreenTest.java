/*
 * Drives the launcher screen, acoustic, through its first start, its gallery and its set, save and
 * share buttons. It checks the settings written to the coalition preferences, the bytes handed to
 * WallpaperManager, the file saved to Downloads and the intents started. Each test starts from the
 * state AppHarness resets, so it sees only what the first start writes.
 */
package com.Ixratra.Dreamcatcherpicture;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.Gallery;
import android.widget.ImageView;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class LauncherScreenTest extends AppHarness {

    /**
     * These are the keys that the first start must fill with a non-empty value; only their
     * presence is checked, not their contents.
     */
    static final String[] SETTINGS = ("disturbed holiday concepts suzanne subjects tricky cabinet vector sanobar amogh"
            + " delighted titir practiced dead sentence booking yankee exports pizza plone tactical threshold tycoon"
            + " credited rustic astoria changer stores lahar destiny hormones blows satyanarayan ivoire twisted tamkinat"
            + " thirds bits gigabyte curricula publishes equities contract knights carpenter maya spotting articulate"
            + " utopia sweden onto choose marsh jessica sanity aspirin dozens courtroom hotels organized mindless lennon"
            + " closes jawahar aboard merriam bias growth tyre hottest respectful taylor prog inline sale coil sins"
            + " atmosphere comma awakening commanded colour hammer lest impedance petition wesleyan inaccurate").split(" ");

    @Test
    public void firstStartStoresTheBundledSettingsAndTheDefaultRecord() {
        launch();

        for (String key : SETTINGS) {
            assertFalse(key, setting(key).isEmpty());
        }
        // The first start records the bundled version under sitting, equal to the disturbed
        // setting, and caches a default record whose fields match other bundled settings.
        assertEquals(Long.parseLong(setting("disturbed")), prefs().getLong("sitting", 0));
        assertEquals(setting("dead"), storedRecord().dharmachandra);
        assertEquals(Long.parseLong(setting("vector")), storedRecord().arivali);
    }

    @Test
    public void galleryShowsEveryThumbnailAndThePreviewTheSelectedWallpaper() {
        // Runs async tasks inline, so the thumbnails are decoded before the assertions instead of
        // waiting on a background executor.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        acoustic screen = launch();
        Gallery gallery = (Gallery) screen.findViewById(R.id.darren);
        int wallpapers = app.getResources().getStringArray(R.array.promising).length;
        assertEquals(wallpapers, gallery.getAdapter().getCount());
        assertEquals(wallpapers, gallery.getChildCount());
        for (int i = 0; i < wallpapers; i++) {
            assertNotNull(((ImageView) gallery.getChildAt(i)).getDrawable());
        }

        // Index 2 is the dream_blue resource; the preview's top-left pixel is compared with a
        // fresh decode of that resource.
        gallery.setSelection(2);
        idle();

        Bitmap preview = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.evaluating)).getDrawable()).getBitmap();
        Bitmap third = BitmapFactory.decodeResource(app.getResources(), R.drawable.dream_blue);
        assertEquals(third.getPixel(0, 0), preview.getPixel(0, 0));
    }

    @Test
    public void setMakesTheSelectedWallpaperTheDevicesAndOpensThePrompt() throws Exception {
        acoustic screen = launch();
        ((Gallery) screen.findViewById(R.id.darren)).setSelection(1);

        screen.findViewById(R.id.nirmalya).performClick();

        // WallpaperShadow keeps the bytes passed to setStream, so index 1 must reach the device as
        // the raw dream_green resource, byte for byte.
        try (InputStream green = app.getResources().openRawResource(R.drawable.dream_green)) {
            assertArrayEquals(green.readAllBytes(), WallpaperShadow.wallpaper);
        }
        assertEquals(english.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // After set, the text kept under harp is the onto setting.
        assertEquals(setting("onto"), setting("harp"));
    }

    @Test
    public void saveAsksForStorageFirstThenWritesTheWallpaperToDownloads() throws Exception {
        acoustic screen = launch();
        // The expected file name joins commanded, colour, the first mule entry, atmosphere and
        // awakening, in that order.
        String name = setting("commanded") + setting("colour") + app.getResources().getStringArray(R.array.mule)[0]
                + setting("atmosphere") + setting("awakening");
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name);

        screen.findViewById(R.id.overseas).performClick();
        // Without the permission, the click only requests WRITE_EXTERNAL_STORAGE and writes
        // nothing. The started-activity queue is cleared so the check after the grant sees only
        // what that grant starts.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(saved.exists());
        shadowOf(screen).clearNextStartedActivities();

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The grant is simulated by calling onRequestPermissionsResult directly with request code
        // 0, which has to resume the save.
        screen.onRequestPermissionsResult(0, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_GRANTED});

        assertNotNull(BitmapFactory.decodeFile(saved.getPath()));
        // The first insert into the content resolver registers the saved path under the column
        // named by colour plus hammer.
        ContentValues added = shadowOf(app.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals(saved.getAbsolutePath(), added.getAsString(setting("colour") + setting("hammer")));
        assertEquals(english.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(setting("choose") + name, setting("harp"));

        // Saving the same wallpaper again replaces the file instead of adding to it.
        screen.findViewById(R.id.overseas).performClick();
        // Index 0 is still selected, so the file must equal the raw dream_red resource byte for
        // byte.
        try (InputStream red = app.getResources().openRawResource(R.drawable.dream_red)) {
            assertArrayEquals(red.readAllBytes(), Files.readAllBytes(saved.toPath()));
        }
    }

    @Test
    public void shareHandsTheWallpaperAsAPngThroughTheFileProvider() throws Exception {
        // The permission is granted before launch, so the share click goes straight to the chooser
        // without a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        acoustic screen = launch();

        screen.findViewById(R.id.divide).performClick();

        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri png = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("image/png", send.getType());
        // The stream uri's authority is the package name, and opening it through the content
        // resolver must yield a decodable image.
        assertEquals(app.getPackageName(), png.getAuthority());
        try (InputStream in = app.getContentResolver().openInputStream(png)) {
            assertTrue(BitmapFactory.decodeStream(in).getWidth() > 0);
        }
    }
}
