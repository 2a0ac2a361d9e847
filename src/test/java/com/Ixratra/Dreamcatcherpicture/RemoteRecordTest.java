/*
 * Checks the version exchange with the remote record at booking plus yankee. The first start
 * uploads the bundled record, and a record with a higher weighing replaces the cached one,
 * advances sitting and shows its ad. A weighing of 999 leaves the cache as it is.
 */
package com.Ixratra.Dreamcatcherpicture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RemoteRecordTest extends AppHarness {

    @Test
    public void firstStartUploadsTheDefaultRecord() {
        launch();

        restricted uploaded = remoteRecord();
        assertNotNull(uploaded);
        assertEquals(Long.parseLong(setting("disturbed")), uploaded.weighing);
        assertEquals(setting("dead"), uploaded.fiat.dharmachandra);
        // The uploaded adrian comes from cabinet; storeRecord later overwrites it with disturbed.
        assertEquals(Long.parseLong(setting("cabinet")), uploaded.fiat.adrian);
    }

    @Test
    public void newerRecordIsDownloadedAndItsAdShownOnEachNetwork() {
        acoustic screen = launch();
        for (String network : new String[] {"ivoire", "twisted", "tamkinat"}) {
            // Only the part of a unit after '#' is expected at the end of the log line, so
            // game7#starttamkinat is logged as starttamkinat.
            String unit = network.equals("tamkinat") ? "game7#start" + network : "unit-" + network;
            String plone = setting("plone");
            int shownBefore = adsShown().size();
            long shownTodayBefore = antigen.shownToday(screen, plone);
            long clickedBefore = antigen.clickedToday(screen, plone);
            long version = prefs().getLong("sitting", 0);

            // Each round stores version sitting + 1, so each relaunch raises the cached version by
            // one.
            storeRecord(fiat -> fiat.hector21 = placement(0, network, unit));
            screen = launch();

            assertEquals(placement(0, network, unit), storedRecord().hector21);
            assertEquals(version + 1, prefs().getLong("sitting", 0));
            assertEquals(shownBefore + 1, adsShown().size());
            assertTrue(adsShown().get(shownBefore).endsWith(unit.substring(unit.indexOf('#') + 1)));
            assertEquals(shownTodayBefore + 1, antigen.shownToday(screen, plone));
            // Unity also counts its finished play.
            assertEquals(clickedBefore + (network.equals("tamkinat") ? 1 : 0), antigen.clickedToday(screen, plone));
        }
    }

    @Test
    public void version999KeepsTheCachedRecordWhenItIsCurrent() {
        launch();
        restricted record = remoteRecord();
        // 999 is above the cached version, yet the cached record with its empty hector21 is kept
        // and sitting keeps the bundled value.
        record.weighing = 999;
        record.fiat.hector21 = placement(0, "ivoire", "unit-999");
        remote().setValue(record);

        launch();

        assertEquals("", storedRecord().hector21);
        assertEquals(Long.parseLong(setting("disturbed")), prefs().getLong("sitting", 0));
        assertTrue(adsShown().isEmpty());
    }
}
