/*
 * Checks the lookup and formatting helpers directly, with no app running. It covers card scheme by
 * PAN and by AID, masking of PANs and track data, scaled amounts to and from minor units, and
 * currency lookup by number and by letters.
 */
package com.brarovik.tptp.cardutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import app.card.util.CardIssuerLookup;
import app.card.util.Currencies;
import app.card.util.FormatUtils;

/** The lookup and formatting rules the card jobs rest on: scheme by PAN and AID, PAN masking, amounts, currencies. */
public class CardRulesTest {
    @Test
    public void schemeByPanTakesTheLongestMatchingPrefixOrRange() {
        assertEquals("Visa", CardIssuerLookup.byPan("4111111111111111"));
        assertEquals("MasterCard", CardIssuerLookup.byPan("5555555555554444"));
        assertEquals("MasterCard", CardIssuerLookup.byPan("2221000000000009"));
        assertEquals("AMEX", CardIssuerLookup.byPan("378282246310005"));
        assertEquals("JCB", CardIssuerLookup.byPan("3530111333300000"));
        // 3571 lies inside the JCB range, yet the longer LankaPay match wins.
        assertEquals("LankaPay", CardIssuerLookup.byPan("3571110000000000"));
        assertEquals("MIR", CardIssuerLookup.byPan("2202000000000000"));
        assertNull(CardIssuerLookup.byPan("9999999999999999"));
        // A nine-digit number gives no scheme, even though it starts with 4.
        assertNull(CardIssuerLookup.byPan("411111111"));
    }

    @Test
    public void schemeByAidTriesTheWholeAidThenItsProvider() {
        assertEquals("Visa", CardIssuerLookup.byAid("A0000000031010"));
        assertEquals("MasterCard", CardIssuerLookup.byAid("A0000000041010"));
        assertEquals("AMEX", CardIssuerLookup.byAid("A00000002501"));
        // This full AID is known. The shorter AID below shares its provider part, but that
        // provider has no scheme of its own.
        assertEquals("ZKA", CardIssuerLookup.byAid("A0000003591010028001"));
        assertNull(CardIssuerLookup.byAid("A0000003591010"));
        // The match is case-sensitive, so lower-case hex finds nothing.
        assertNull(CardIssuerLookup.byAid("a0000000031010"));
        // Too short to hold a whole provider part, so nothing matches.
        assertNull(CardIssuerLookup.byAid("A00000000"));
    }

    @Test
    public void panAndTrackMasking() {
        assertEquals("411111******1111", FormatUtils.maskPan("4111111111111111"));
        // The first six and last four PAN digits stay. After the separator, the four expiry digits
        // stay and the other seven digits become stars.
        assertEquals("411111******1111=2512*******", FormatUtils.maskSensitive("4111111111111111=25121010000"));
        // A value too short for that pattern is starred in full.
        assertEquals("****", FormatUtils.maskSensitive("1234"));
        assertNull(FormatUtils.maskSensitive(null));
    }

    @Test
    public void amountsFormatAndParseInMinorUnits() {
        assertEquals("12.05", FormatUtils.formatScaled(2, 1205));
        assertEquals("-0.05", FormatUtils.formatScaled(2, -5));
        assertEquals("1234", FormatUtils.formatScaled(0, 1234));
        assertEquals("12,345.67", FormatUtils.formatScaledGrouped(2, 1234567, true));
        // The third decimal is dropped, so 12.345 gives 1234, not 1235.
        assertEquals(1234, FormatUtils.parseDecimalScaled(2, "12.345"));
        assertEquals(1200, FormatUtils.parseDecimalScaled(2, "12"));
        // With three minor units, 1.5 scales to 1500.
        assertEquals(1500, FormatUtils.toMinorUnits(3, "1.5"));
        long amount = 9876543;
        // Formatting and then parsing gives back the same amount.
        assertEquals(amount, FormatUtils.parseDecimalScaled(2, FormatUtils.formatScaled(2, amount)));
    }

    @Test
    public void currenciesByNumberAndLetters() {
        assertEquals("USD", Currencies.findByNumericCode(840).alphaCode);
        assertEquals(3, Currencies.findByNumericCode(400).minorUnits);
        assertEquals(0, Currencies.findByAlphaCode("jpy").minorUnits);
        assertEquals(376, Currencies.findByAlphaCode("ILS").numericCode);
        assertEquals("12.345", FormatUtils.formatScaled(Currencies.findByAlphaCode("JOD").minorUnits, 12345));
        Currencies.CurrencyInfo unknown = Currencies.findByNumericCode(1);
        assertEquals(0, unknown.numericCode);
        // An unknown number gets a placeholder instead of null, with numeric code 0 and two minor
        // units.
        assertEquals(2, unknown.minorUnits);
        assertEquals(0, Currencies.findByAlphaCode("XXX").numericCode);
    }
}
