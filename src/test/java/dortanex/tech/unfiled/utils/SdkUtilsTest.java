/*
 * Pins SdkUtils' version comparison. In these cases both methods return true when the first
 * version is higher, parts compare as numbers (1.10.0 above 1.9.9), and "1.4" is not above
 * "1.4.0". An empty or null version on either side returns false.
 */
package dortanex.tech.unfiled.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SdkUtilsTest {
    @Test
    public void versionsCompareNumericallyPartByPart() {
        assertTrue(SdkUtils.isDeprecatedVersion("1.10.0", "1.9.9"));
        assertFalse(SdkUtils.isDeprecatedVersion("1.4", "1.4.0"));
        assertTrue(SdkUtils.isNewVersionAvailable("1.4.1", "1.4"));
        assertFalse(SdkUtils.isNewVersionAvailable("1.4.0", "2.0"));
    }

    @Test
    public void anEmptyVersionComparesAsNothing() {
        assertFalse(SdkUtils.isDeprecatedVersion("", "1.0"));
        assertFalse(SdkUtils.isNewVersionAvailable("2.0", ""));
        assertFalse(SdkUtils.isNewVersionAvailable(null, "1.0"));
    }
}
