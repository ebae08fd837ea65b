/*
 * Checks that one formatted number question, filled box by box or by typed text, yields the
 * expected string and number, and a correction reason only when the value breaks the format or the
 * bounds. Each test calls question first, then overrides or reads question "7" on the shared
 * RecognizedData.
 */
package de.talvano.zensus.paper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * A number question with a format, corrected by hand as the review panel does: digit by digit
 * (CorrectionAction) or as typed text (NumberCorrectionDialog, NumberCorrectionApplyCallback). A value
 * against the format gets NotInFormatReason, one outside the bounds OutOfNumQBoundsReason.
 */
public class NumberFormatCorrectionTest
{
    /**
     * JUnit creates a new test instance per method, so each test starts from an empty
     * RecognizedData.
     */
    private final RecognizedData data = new RecognizedData();

    private void question(String format, Integer... digits)
    {
        data.setNumQFormat("7", format);
        // The tests rely on these bounds: 99 passes, 999 is above 500.
        data.setNumQBounds("7", "1", "500");
        for (int box = 0; box < digits.length; box++)
        {
            // null marks the box as crossed out, which leaves it blank
            data.setOverrideValue("7", Integer.valueOf(box + 1), digits[box]);
        }
    }

    @Test
    public void digitsFillTheBoxesAndEscapedHashIsText()
    {
        // The escaped hash is printed as text, and the three remaining # take 1, 2, 0, giving
        // "#120".
        question("Nr. \\#### EUR", 1, 2, 0);
        assertEquals("Nr. #120 EUR", data.getStringValue("7"));
        assertEquals(Integer.valueOf(120), data.getNumRecoValue("7"));
        assertNull(data.needsCorrection("7"));
    }

    @Test
    public void blankBoxesAtTheEndsOfTheDigitsFitTheFormat()
    {
        question("ca. ### EUR", null, 4, 2);
        assertNull(data.needsCorrection("7"));
        assertEquals(Integer.valueOf(42), data.getNumRecoValue("7"));
        // Blanking box 3 leaves only the middle digit, 4, which still fits because the blanks sit
        // at the ends.
        data.setOverrideValue("7", Integer.valueOf(3), null);
        assertNull(data.needsCorrection("7"));
        assertEquals(Integer.valueOf(4), data.getNumRecoValue("7"));
    }

    @Test
    public void aGapBetweenDigitsIsNotInFormat()
    {
        question("###", 4, null, 7);
        assertTrue(data.needsCorrection("7") instanceof RecoStrategy.NotInFormatReason);
    }

    @Test
    public void typedValuesAreCheckedAgainstFormatThenBounds()
    {
        question("ca. ### EUR", 1, 2, 0);
        // Four digits against three placeholders fail the format before bounds are looked at.
        data.setOverrideValue("7", "ca. 1200 EUR");
        assertEquals("Die eingetragene Zahl entspricht nicht dem vorgegebenen Format (ca. ### EUR).",
                data.needsCorrection("7").getReason());
        // 999 fits "###" but exceeds 500.
        data.setOverrideValue("7", "ca. 999 EUR");
        assertTrue(data.needsCorrection("7") instanceof RecoStrategy.OutOfNumQBoundsReason);
        data.setOverrideValue("7", "ca. 99 EUR");
        assertNull(data.needsCorrection("7"));
        assertEquals(Integer.valueOf(99), data.getNumRecoValue("7"));
    }

    @Test
    public void anUpperBoundAloneIsChecked()
    {
        question("###", 1, 2, 0);
        // With no lower bound, only the 500 limit applies.
        data.setNumQBounds("7", null, "500");
        data.setOverrideValue("7", "999");
        assertTrue(data.needsCorrection("7") instanceof RecoStrategy.OutOfNumQBoundsReason);
    }
}
