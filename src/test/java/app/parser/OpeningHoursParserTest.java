/*
 * Checks that OpeningHoursParser turns opening_hours text, in English or German spelling, into one
 * canonical form, and that it throws ParserException on malformed input. Every case goes through
 * read, which wraps the text in a byte stream and calls read(strict) on a fresh parser, so no
 * parser state carries from one value to the next. Lenient reading folds variants such as 9am,
 * 9.00, 9h, Di-Do or closed into the standard syntax, while strict reading accepts only that
 * syntax. The last test also checks the display form that TextUtil.sanitize makes of a result.
 */
package app.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import app.util.TextUtil;

import org.junit.Test;

import java.io.ByteArrayInputStream;

/** OpeningHoursParser reads opening_hours values into one normalized form, the way OsmParser calls it. */
public class OpeningHoursParserTest {

    private static String read(String value, boolean strict) throws ParserException {
        // A new parser per call, so each value is read on its own; strict chooses standard-only
        // reading.
        return new OpeningHoursParser(new ByteArrayInputStream(value.getBytes())).read(strict);
    }

    /** Each of the values reads (leniently) as the expected text. */
    private static void assertReads(String expected, String... values) throws ParserException {
        for (String value : values) {
            // The input value is the assertion message, so a failure names the spelling that read
            // wrongly.
            assertEquals(value, expected, read(value, false));
        }
    }

    private static void assertRejected(boolean strict, String... values) {
        for (String value : values) {
            try {
                // fail throws AssertionError, not ParserException, so a value that reads without
                // error escapes the catch and fails the test, showing the text it produced.
                fail(value + " gave " + read(value, strict));
            } catch (ParserException expected) {
                // malformed
            }
        }
    }

    @Test
    public void english() throws ParserException {
        // Three-letter names, lower case, spaces around the dash, one-digit hours and dots all end
        // as two-letter days and zero-padded HH:MM.
        assertReads("Tu-Th 09:00-12:00", "Tu-Th 09:00-12:00", "tu - th 9:00 - 12:00", "Tue-Thu 9.00-12.00");
        // "to", the en dash and am/pm, h-suffixed or bare hours all become a plain dash range:
        // 9am-5pm and 9-17 both give 09:00-17:00.
        assertReads("Mo-Fr 09:00-17:00", "Mon to Fri 9am-5pm", "Mo\u2013Fr 9h-17h", "Mo-Fr 9-17");
        // 12am reads as 00:00 and 12pm as 12:00, while 24:00 stays as the day's end; the space
        // after the comma is dropped.
        assertReads("Mo 00:00-12:00,13:00-24:00", "Mo 12am-12pm, 1pm-24:00");
    }

    @Test
    public void german() throws ParserException {
        // German days map to English ones (Di to Tu, Do to Th) in either case, and a trailing h
        // after both hours is accepted.
        assertReads("Tu-Th 09:00-12:00", "Di-Do 9:00-12:00", "DI-DO 9-12h");
        // Days joined by a comma or only a space become a comma list; 10h30 and 10.30 both read as
        // 10:30.
        assertReads("We,Su 10:30-18:00", "Mi, So 10h30-18h", "Mi So 10.30 - 18.00");
        // The colon after the days goes, and a second range set off only by a space joins the
        // first with a comma.
        assertReads("Mo-Fr 08:00-12:00,14:00-18:00", "Mo-Fr: 8-12h 14-18h");
    }

    @Test
    public void alwaysOpen() throws ParserException {
        assertReads("24/7", "24/7", " 24/7 ");
        assertReads("24/7 \"except at Christmas\"", "24/7 \"except at Christmas\"");
    }

    @Test
    public void offAndHolidays() throws ParserException {
        // closed and OFF become off, and days split by spaces or ", " become a bare comma list.
        assertReads("Sa,Su off", "Sa,Su closed", "Sa Su off", "Sat, Sun OFF");
        // The semicolon always ends up followed by one space, and a trailing semicolon is dropped.
        assertReads("Mo-Fr 08:00-18:00; PH off", "Mo-Fr 08:00-18:00; PH closed", "Mo-Fr 08:00-18:00;PH off;");
        // Lower-case ph and sh become upper case; the || fallback passes through.
        assertReads("PH,SH off || Mo-Fr 10:00-12:00", "ph,sh off || Mo-Fr 10:00-12:00");
        assertReads("PH +1 day open", "PH +1 day open");
    }

    @Test
    public void comments() throws ParserException {
        assertReads("\"nach Vereinbarung\"", "\"nach Vereinbarung\"");
        // A semicolon inside quotes does not split the rule; the quoted text is kept as written.
        assertReads("Mo-Fr 10:00-12:00 \"ask; 2nd floor\"", "Mo-Fr 10:00-12:00 \"ask; 2nd floor\"");
        assertReads("unknown \"call 555\\1\"", "unknown \"call 555\\1\"");
    }

    @Test
    public void rangesAndLists() throws ParserException {
        assertReads("Apr-Oct Mo-Su 09:00-19:00; Nov-Mar Sa,Su 10:00-16:00",
                "Apr-Oct Mo-Su 09:00-19:00; Nov-Mar Sa,Su 10:00-16:00");
        assertReads("Dec 24-26 off, Dec 31 10:00-14:00", "Dec 24-26 off, Dec 31 10:00-14:00");
        // Jan 6 is padded to Jan 06, and the spaces around the range dash and the colon after the
        // dates are dropped.
        assertReads("Dec 24-Jan 06 10:00-12:00", "Dec 24 - Jan 6: 10:00-12:00");
        // Week numbers are padded to two digits, so 1 becomes 01.
        assertReads("week 01-53/2 Fr 09:00-12:00", "week 1-53/2 Fr 09:00-12:00");
        assertReads("Su[1,3] 10:00-12:00; Su[-1] -1 day off", "Su[1,3] 10:00-12:00; Su[-1] -1 day off");
        assertReads("Mo-Fr (sunrise+01:00)-sunset; Sa 18:00+; Fr 22:00-26:00",
                "Mo-Fr (sunrise+01:00)-sunset; Sa 18:00+; Fr 22:00-26:00");
        assertReads("2024 Dec 24 off; easter off", "2024 Dec 24 off; easter off");
    }

    @Test
    public void strictReadingTakesTheStandardSyntaxOnly() throws ParserException {
        assertEquals("Mo-Fr 08:00-12:00,13:00-17:00; PH off",
                read("Mo-Fr 08:00-12:00,13:00-17:00; PH off", true));
        // Lenient spellings (German or three-letter days, one-digit hours, dots, am/pm, "to", a
        // colon after the days, a space between ranges, a trailing semicolon) are all refused when
        // strict.
        assertRejected(true, "Di-Do 09:00-12:00", "Mon 09:00-12:00", "Mo 9:00-12:00", "Mo 09.00-12.00",
                "Mo 9am-5pm", "Mo to Fr 08:00-12:00", "Mo-Fr: 08:00-12:00", "Mo 08:00-12:00 14:00-18:00",
                "Mo 08:00-12:00;");
    }

    @Test
    public void malformedValuesThrow() {
        for (boolean strict : new boolean[] { false, true }) {
            // Rejected in both modes, among others: blank text, unfinished ranges, times out of
            // range (25:00, 08:60, 24:30, 13pm), index 6 in brackets, week 54, day 32, an unclosed
            // quote, trailing words and an empty rule between semicolons.
            assertRejected(strict, "", " ", "Mo-", "Mo-Fr 08:00-", "Mo-Fr 25:00-26:00", "Mo 08:60-09:00",
                    "Mo 24:30-25:00", "Mo 13pm", "Mo[6]", "week 54", "Dec 32", "\"unclosed", "Mo-Fr 08:00-12:00 foo",
                    "Mo;;Tu", "Mo 10:00-12:00,", "||", "Sonntag", "Mo 10:00 & 12:00", "(sunset)");
        }
    }

    @Test
    public void displayFormAsOsmParserShowsIt() throws ParserException {
        // Each "; " between rules becomes a newline, the one inside the quoted comment stays, and
        // the quoted double space ends up as one.
        assertEquals("Mo-Fr 08:00-18:00\nSa \"by appointment; call\"\nPH off",
                TextUtil.sanitize(read("Mo-Fr 8-18; Sa \"by  appointment; call\"; PH closed", false)));
        assertEquals("", TextUtil.sanitize(null));
        // normalize keeps the first letter upper case and lowers the rest.
        assertEquals("Monday", TextUtil.normalize("MONDAY"));
    }
}
