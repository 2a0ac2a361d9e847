/*
 * Follows a start placement with a 3000 ms delay. The launcher opens the sutej countdown for a
 * result, and the ad is shown only when that screen returns RESULT_OK at the end of the timer, not
 * when it is left with Back.
 */
package com.Ixratra.Dreamcatcherpicture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class SutejTest extends AppHarness {

    @Test
    public void delayedAdIsShownWhenTheCountdownEnds() {
        acoustic screen = launchWith(fiat -> fiat.hector21 = placement(3000, "ivoire", "unit-delayed"));
        // hides holds destiny while the countdown is pending and changes to hormones once the ad
        // is shown.
        Intent countdown = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(setting("destiny"), setting("hides"));
        assertTrue(adsShown().isEmpty());

        sutej wait = open(sutej.class, countdown);
        assertEquals(setting("respectful"), ((TextView) wait.findViewById(R.id.notice)).getText().toString());
        // The seconds text rounds up, so with about 2000 ms left after 1500 ms, the tick shows
        // (2000 + 999) / 1000 = 2.
        assertEquals("3", ((TextView) wait.findViewById(R.id.seconds)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("2", ((TextView) wait.findViewById(R.id.seconds)).getText().toString());
        // 1600 ms more passes the 3000 ms total, so onFinish sets RESULT_OK and finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));

        ShadowActivity result = shadowOf(wait);
        assertTrue(wait.isFinishing());
        assertEquals(Activity.RESULT_OK, result.getResultCode());
        // The result is passed back explicitly, because the launcher only sees it through
        // receiveResult.
        shadowOf(screen).receiveResult(countdown, result.getResultCode(), result.getResultIntent());
        assertEquals(1, adsShown().size());
        assertTrue(adsShown().get(0).endsWith("unit-delayed"));
        assertEquals(setting("hormones"), setting("hides"));
    }

    @Test
    public void backDuringTheCountdownShowsNoAd() {
        acoustic screen = launchWith(fiat -> fiat.hector21 = placement(3000, "ivoire", "unit-left"));
        Intent countdown = shadowOf(screen).getNextStartedActivityForResult().intent;
        sutej wait = open(sutej.class, countdown);

        wait.onBackPressed();
        // Four seconds pass the full delay, so onFinish runs, but because the screen is already
        // finishing the result stays RESULT_CANCELED.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

        assertEquals(Activity.RESULT_CANCELED, shadowOf(wait).getResultCode());
        shadowOf(screen).receiveResult(countdown, shadowOf(wait).getResultCode(), null);
        assertTrue(adsShown().isEmpty());
    }
}
