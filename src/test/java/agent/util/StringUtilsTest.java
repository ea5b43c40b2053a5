/*
 * Unit tests for the static StringUtils helpers, covering blank checks, masking, cutting and
 * counting; each test passes literal inputs and needs no setup or shared state.
 */
package agent.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StringUtilsTest {

    @Test
    public void blankCoversWhitespaceAndTheTextNull() {
        assertTrue(StringUtils.isBlank(null));
        assertTrue(StringUtils.isBlank("  "));
        // The literal text null counts as blank even with padding and in upper case, and
        // emptyIfNull also maps it to the empty string.
        assertTrue(StringUtils.isBlank(" NULL "));
        assertFalse(StringUtils.isBlank("0"));
        assertEquals("", StringUtils.emptyIfNull("null"));
        assertTrue(StringUtils.anyEmpty("a", " "));
        assertFalse(StringUtils.isValidObject("null"));
    }

    @Test
    public void allNonEmptyAndEqualNeedsEveryValueTheSame() {
        assertTrue(StringUtils.allNonEmptyAndEqual("host", "host", "host"));
        assertFalse(StringUtils.allNonEmptyAndEqual("host", "other"));
        assertFalse(StringUtils.allNonEmptyAndEqual("host", ""));
    }

    @Test
    public void masksKeepOnlyTheEdges() {
        assertEquals("138****1111", StringUtils.maskPhoneNumber("13800001111"));
        // Ten digits give null rather than a partial mask. Eleven digits keep the first three and
        // last four, with four stars between.
        assertNull(StringUtils.maskPhoneNumber("1380000111"));
        assertEquals("A*", StringUtils.maskName("AB"));
        // Five letters still give one letter and two stars, the same as a three-letter name would,
        // so the mask does not show the length.
        assertEquals("A**", StringUtils.maskName("ABCDE"));
    }

    @Test
    public void cuttingAndCountingRules() {
        assertEquals("abc...", StringUtils.truncate("abcdef", 3));
        assertEquals("ab", StringUtils.safeSubstring(0, 5, "ab"));
        // Matches do not overlap: "aaaa" holds "aa" twice, not three times.
        assertEquals(2, StringUtils.countOccurrences("aaaa", "aa"));
        assertEquals("01012", StringUtils.digitsOnly("(010)-12x"));
        assertTrue(StringUtils.isNumeric("-12.5"));
        assertFalse(StringUtils.isNumeric("12a"));
    }
}
