package app.parser;

/**
 * The token kinds of the opening hours grammar, as the {@link TokenManager} numbers them.
 */
public interface TokenConstants
{
	int EOF = 0;
	/** Whitespace, handed out as a special token. */
	int WHITESPACE = 1;
	int COMMA = 2;
	int SEMICOLON = 3;
	int COLON = 4;
	int PLUS = 5;
	/** "-", en dash or em dash. */
	int DASH = 6;
	int SLASH = 7;
	int DOT = 8;
	/** "h" after an hour. */
	int HOUR = 9;
	int LBRACKET = 10;
	int RBRACKET = 11;
	/** The quote that opens a comment. */
	int QUOTE = 12;
	/** The quote that closes a comment. */
	int END_QUOTE = 13;
	/** One character of a comment. */
	int COMMENT_CHAR = 14;
	int NUMBER = 15;
	/** "||" */
	int FALLBACK = 17;
	/** "24/7" */
	int ALWAYS = 18;
	/** "day" or "days" of a day offset. */
	int DAY = 19;
	int WEEK = 20;
	/** An English two-letter weekday: "Mo". */
	int WEEKDAY = 21;
	/** A three-letter weekday, cut to two letters: "Mon" gives "Mo". */
	int WEEKDAY_ABBREVIATION = 22;
	/** A German two-letter weekday, turned into English: "Di" gives "Tu". */
	int WEEKDAY_GERMAN = 23;
	/** A three-letter month: "Jan". */
	int MONTH = 24;
	/** "PH" or "SH". */
	int HOLIDAY = 25;
	/** "sunrise", "sunset", "dusk" or "dawn". */
	int EVENT = 26;
	int EASTER = 27;
	/** "off", "closed", "open" or "unknown". */
	int STATE = 28;
	int AM = 29;
	int PM = 30;
	/** " to " between the ends of a range. */
	int TO = 31;
	int LPAREN = 32;
	int RPAREN = 33;
	/** Any other character. */
	int OTHER = 34;
}
