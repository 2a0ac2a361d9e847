/*
 * Checks the prompt screen, english, opened after setting wallpapers, and the more-apps screen,
 * decimal, that it leads to. It covers their texts taken from stored settings, a button that first
 * rates and then opens more apps, the hiding of the second button past a remote count, and
 * placement ads that replace the rating text.
 */
package com.Ixratra.Dreamcatcherpicture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;

public class PromptTest extends AppHarness {

    /**
     * Clicks set the given number of times and opens only the activity started last.
     */
    english promptAfterSets(acoustic screen, int sets) {
        for (int i = 0; i < sets; i++) {
            screen.findViewById(R.id.nirmalya).performClick();
        }
        return open(english.class, shadowOf(screen).getNextStartedActivity());
    }

    static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void promptRatesFirstThenOpensMoreAppsWithItsEntriesAndShare() {
        english prompt = promptAfterSets(launch(), 1);
        assertEquals(setting("sweden"), text(prompt, R.id.thighs));
        assertEquals(setting("articulate"), text(prompt, R.id.watches));
        assertEquals(setting("onto"), text(prompt, R.id.arrange));
        assertEquals(setting("maya"), text(prompt, R.id.energies));
        assertEquals(setting("spotting"), text(prompt, R.id.malarvendan));
        assertEquals(View.VISIBLE, prompt.findViewById(R.id.buckley).getVisibility());

        // No store app here: the rating opens the web page, and the prompt is done.
        prompt.findViewById(R.id.energies).performClick();
        // The rating link is the bits prefix plus the package name; frog becomes 1, and the same
        // button's second click then opens decimal.
        assertEquals(setting("bits") + app.getPackageName(), shadowOf(prompt).getNextStartedActivity().getDataString());
        assertEquals(1, prefs().getLong("frog", 0));

        prompt.findViewById(R.id.energies).performClick();
        decimal more = open(decimal.class, shadowOf(prompt).getNextStartedActivity());
        assertEquals(setting("marsh"), text(more, R.id.galerie));
        assertEquals(setting("jessica"), text(more, R.id.thanks));
        assertEquals(setting("sanity"), text(more, R.id.oni));
        assertEquals(setting("lennon"), text(more, R.id.kitten));
        // Opening more apps leaves satyanarayan under hides.
        assertEquals(setting("satyanarayan"), setting("hides"));

        more.findViewById(R.id.urls).performClick();
        // The urls button opens the bits prefix joined to the hottest setting.
        assertEquals(setting("bits") + setting("hottest"), shadowOf(more).getNextStartedActivity().getDataString());

        assertNotNull(shadowOf(more).getOptionsMenu().findItem(R.id.action_share));
        shadowOf(more).clickMenuItem(R.id.action_share);
        Intent share = shadowOf(more).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share carries the store link as text, with the MIME type held under publishes.
        assertEquals(setting("publishes"), share.getType());
        assertEquals(setting("bits") + app.getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void secondButtonHidesOnceSetsPassTheRecordsCountWhenItsWordMatches() {
        acoustic screen = launchWith(fiat -> fiat.dishes = setting("knights"));
        // The second button is hidden when dishes matches knights and there is one more set than
        // the record's foods count.
        english prompt = promptAfterSets(screen, (int) storedRecord().foods + 1);

        assertEquals(View.GONE, prompt.findViewById(R.id.malarvendan).getVisibility());
        // With the second button gone, energies loses its right alignment and is centred in its
        // parent, and ramchandra becomes 1.
        int[] rules = ((RelativeLayout.LayoutParams) prompt.findViewById(R.id.energies).getLayoutParams()).getRules();
        assertEquals(0, rules[RelativeLayout.ALIGN_PARENT_RIGHT]);
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.CENTER_IN_PARENT]);
        assertEquals(1, prefs().getLong("ramchandra", 0));

        // A relaunch with a single set shows the second button again.
        assertEquals(View.VISIBLE, promptAfterSets(launch(), 1).findViewById(R.id.malarvendan).getVisibility());
    }

    @Test
    public void promptAndMoreAppsShowTheirPlacementsAdsInsteadOfTheRating() {
        acoustic screen = launchWith(fiat -> {
            fiat.hector31 = placement(0, "ivoire", "unit-prompt");
            fiat.hector41 = placement(0, "twisted", "unit-more");
        });
        english prompt = promptAfterSets(screen, 1);
        idle();
        // When the prompt has a placement, watches shows utopia instead of articulate, and the
        // hector31 unit is the first ad logged.
        assertEquals(setting("utopia"), text(prompt, R.id.watches));
        assertTrue(adsShown().get(0).endsWith("unit-prompt"));
        assertEquals(1, antigen.shownToday(prompt, setting("threshold")));

        // Opening more apps directly shows its hector41 placement as the second ad.
        open(decimal.class, new Intent(prompt, decimal.class));
        idle();
        assertTrue(adsShown().get(1).endsWith("unit-more"));
    }
}
