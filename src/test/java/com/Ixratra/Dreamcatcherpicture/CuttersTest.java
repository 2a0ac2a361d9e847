/*
 * Parses a comma-separated placement string through cutters and checks all eight fields at once by
 * joining them back in field order.
 */
package com.Ixratra.Dreamcatcherpicture;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CuttersTest {

    /**
     * An unparsed cutters renders as six zeros and two empty strings, which is how the failure
     * cases below are recognised.
     */
    static String parsed(cutters c) {
        return c.showLimit + "," + c.startDelay + "," + c.clickLimit + "," + c.adFreeInstalls + ","
                + c.showAdFrequency + "," + c.maxDaily + "," + c.adType + "," + c.unitId;
    }

    @Test
    public void eightFieldsAreParsedWithoutSpacesAndOnlyTheNetworkLowerCased() {
        // Spaces are dropped even inside a number, so " 2 000" reads as 2000, while the unit id
        // keeps its case and only the network is lower-cased.
        assertEquals("5,2000,3,1,2,0,admob,Unit/ID", parsed(new cutters(" 5, 2 000,3, 1, 2, 0, AdMob, Unit/ID ")));
    }

    @Test
    public void showAdFrequencyIsAtLeastOne() {
        assertEquals("5,0,3,1,1,0,a,b", parsed(new cutters("5, 0, 3, 1, -4, 0, A, b")));
    }

    @Test
    public void tooFewFieldsOrNonNumericNumbersLeaveEverythingOff() {
        assertEquals("0,0,0,0,0,0,,", parsed(new cutters("")));
        assertEquals("0,0,0,0,0,0,,", parsed(new cutters("5, 0, 3, 1, 2, 0, admob")));
        assertEquals("0,0,0,0,0,0,,", parsed(new cutters("five, 0, 3, 1, 2, 0, admob, unit")));
        assertEquals("0,0,0,0,0,0,,", parsed(new cutters("5, 0, 3, , 2, 0, admob, unit")));
        assertEquals("0,0,0,0,0,0,,", parsed(new cutters("5, 0, 3, one, 2, 0, admob, unit")));
        assertEquals("0,0,0,0,0,0,,", parsed(new cutters("5, 0, 3, 1, 2, , admob, unit")));
    }
}
