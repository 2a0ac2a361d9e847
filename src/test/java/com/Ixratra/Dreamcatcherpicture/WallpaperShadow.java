package com.Ixratra.Dreamcatcherpicture;

import android.app.WallpaperManager;
import android.graphics.Rect;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stands in for Robolectric's own WallpaperManager shadow, which can't load on SDK 35 (it needs an
 * API 36 class). Named in robolectric.properties, so every run in the host has it; setStream keeps
 * the bytes of the last wallpaper set.
 */
@Implements(WallpaperManager.class)
public class WallpaperShadow {
    static byte[] wallpaper;

    @Implementation
    protected int setStream(InputStream data, Rect visibleCropHint, boolean allowBackup, int which) throws IOException {
        wallpaper = data.readAllBytes();
        return 1;
    }
}
