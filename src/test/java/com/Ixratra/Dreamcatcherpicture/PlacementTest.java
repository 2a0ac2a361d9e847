/*
 * Checks the placements a newer remote record turns on: preloading at start, the gallery placement
 * triggered by thumbnail views, the start placement's daily cap, and a placement loaded on the
 * launcher and shown on the prompt. It also checks the counting rule of shouldShow. Ads are
 * detected only through the "shown" log lines the interstitial classes write.
 */
package com.Ixratra.Dreamcatcherpicture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Gallery;

import java.time.Duration;

import org.junit.Test;

public class PlacementTest extends AppHarness {

    @Test
    public void galleryPlacementIsPreloadedAtStartAndShownAfterEnoughThumbnails() {
        acoustic screen = launchWith(fiat -> {
            fiat.hector22 = placement(0, "ivoire", "unit-gallery");
            // Setting arivali to 4 keeps the threshold low enough to be reached within the loop's
            // 20 selections.
            fiat.arivali = 4;
        });
        String tactical = setting("tactical");
        assertTrue(antigen.isPreloaded(screen));
        assertTrue(adsShown().isEmpty());

        // The first ad comes once more than arivali + 5 thumbnails have been shown.
        Gallery gallery = (Gallery) screen.findViewById(R.id.darren);
        int selections = 0;
        while (adsShown().isEmpty() && selections < 20) {
            // viewCount must stay at or below arivali + 5 = 9 until the ad appears. Each selection
            // lets 50 ms of main-looper time pass so posted work runs.
            assertTrue(screen.viewCount <= 4 + 5);
            gallery.setSelection(++selections % gallery.getCount());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }

        assertEquals(1, adsShown().size());
        assertTrue(adsShown().get(0).endsWith("unit-gallery"));
        assertEquals(1, antigen.shownToday(screen, tactical));
        assertEquals(setting("hormones"), setting("hides"));
    }

    @Test
    public void startPlacementStopsAtItsDailyLimit() {
        // A showLimit of 1 in the first field allows one show a day under the plone key, so the
        // relaunch adds no log line.
        acoustic screen = launchWith(fiat -> fiat.hector21 = "1, 0, 3, 0, 1, 101, " + setting("ivoire") + ", unit-once");
        assertEquals(1, adsShown().size());

        launch();

        assertEquals(1, adsShown().size());
        assertEquals(1, antigen.shownToday(screen, setting("plone")));
    }

    @Test
    public void unityPlacementPreloadedAtStartIsShownWhenThePromptLoadsIt() {
        acoustic screen = launchWith(fiat -> {
            // The launcher's hector22 and the prompt's hector31 use the same unit, which is what
            // lets the ad loaded at start serve the prompt.
            fiat.hector22 = placement(0, "tamkinat", "game#wall");
            fiat.hector31 = placement(0, "tamkinat", "game#wall");
        });
        assertTrue(antigen.isPreloaded(screen));

        screen.findViewById(R.id.nirmalya).performClick();
        english prompt = open(english.class, shadowOf(screen).getNextStartedActivity());
        idle();

        assertEquals(1, adsShown().size());
        assertTrue(adsShown().get(0).endsWith("wall"));
        assertEquals(1, antigen.shownToday(prompt, setting("threshold")));
    }

    @Test
    public void shouldShowSkipsTheFreeCallsThenPassesEveryFrequencyBelowTheDailyClosing() {
        acoustic screen = launch();
        StringBuilder passes = new StringBuilder();
        for (int call = 1; call <= 9; call++) {
            // With 2 free calls and a frequency of 3, calls 1 and 2 fail, then calls 3, 6 and 9
            // pass, giving --+--+--+.
            passes.append(antigen.shouldShow(screen, "key", 2L, 3L, 101L) ? "+" : "-");
        }
        assertEquals("--+--+--+", passes.toString());

        // When the closing count for the key equals the max passed in (101), the call fails even
        // with frequency 1.
        prefs().edit().putLong("closing" + "key", 101).apply();
        assertFalse(antigen.shouldShow(screen, "key", 2L, 1L, 101L));
    }
}
