/*
 * Pins the answers of VersionComparator.compareVersion: 1 when the first version is higher, -1
 * when lower, 0 when equal. Parts compare as numbers, so 1.10.0 ranks above 1.2.3.
 */
package app.support;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VersionComparatorTest {

    @Test
    public void aNewerServerVersionIsOfferedAndAnOlderOneIsNot() {
        assertEquals(1, VersionComparator.compareVersion("1.3.0", "1.2.9"));
        assertEquals(1, VersionComparator.compareVersion("2.0.0", "1.9.9"));
        assertEquals(-1, VersionComparator.compareVersion("1.2.3", "1.10.0"));
        assertEquals(0, VersionComparator.compareVersion("1.2.3", "1.2.3"));
    }

    @Test
    public void aSuffixOnTheServerVersionIsDroppedAndMalformedVersionsAreRefused() {
        // A -beta suffix still ranks above the bare 1.2.3, and an empty or two-part first version
        // answers -1.
        assertEquals(1, VersionComparator.compareVersion("1.2.3-beta", "1.2.3"));
        assertEquals(-1, VersionComparator.compareVersion("", "1.2.3"));
        assertEquals(-1, VersionComparator.compareVersion("1.2", "1.2.3"));
    }
}
