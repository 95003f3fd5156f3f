package app.parser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;

/**
 * Recursive-descent parser of an OSM opening_hours value over the tokens of the {@link TokenManager}. It reads the
 * whole value and hands it back in one normalized form: English two-letter days, three-letter months, times as
 * "hh:mm", "," between list items, "; ", ", " and " || " between rules, one space between the parts of a rule;
 * "closed" becomes "off". For example "Di-Do 9:00-12:00" and "Tu-Th 09:00-12:00" both give "Tu-Th 09:00-12:00".
 */
public class OpeningHoursParser implements TokenConstants
{
	private final TokenManager tokenManager;
	private Token token;
	private boolean strict;

	public OpeningHoursParser(InputStream stream)
	{
		// The charset that String.getBytes() encoded the value with
		tokenManager = new TokenManager(new CharStream(new InputStreamReader(stream)));
	}

	/**
	 * Reads the whole value.
	 *
	 * @param strict
	 *            true to accept only the standard syntax; false to accept as well the forms common in real data:
	 *            German and three-letter days, "9.00", "9h", "9am", " to ", dashes, hours without minutes, lists
	 *            without commas, a ":" after the days and a closing ";".
	 * @return the opening hours in normalized form
	 * @throws ParserException
	 *             on malformed input, lexical errors included
	 */
	public String read(boolean strict) throws ParserException
	{
		this.strict = strict;
		try
		{
			next();
			final StringBuilder hours = new StringBuilder(rule());
			while (token.kind != EOF)
			{
				final Token separator = token;
				if (separator.kind != SEMICOLON && separator.kind != COMMA && separator.kind != FALLBACK)
					throw new ParserException(separator, "\";\", \",\" or \"||\"");
				next();
				if (separator.kind == SEMICOLON && token.kind == EOF && !strict)
					break;
				hours.append(separator.kind == SEMICOLON ? "; " : separator.kind == COMMA ? ", " : " || ").append(rule());
			}
			return hours.toString();
		}
		catch (LexicalError e)
		{
			throw new ParserException(e.getMessage());
		}
	}

	private String rule() throws ParserException
	{
		final StringBuilder rule = new StringBuilder();
		if (token.kind == ALWAYS)
			rule.append(take().image);
		else
		{
			append(rule, months());
			append(rule, weeks());
			if (rule.length() > 0)
				accept(COLON);
			final String days = weekdays();
			append(rule, days);
			if (!days.isEmpty() && token.kind == COLON)
				standard(take());
			append(rule, times());
		}
		if (token.kind == STATE)
		{
			final String state = take().image;
			append(rule, state.equals("closed") ? "off" : state);
		}
		if (token.kind == QUOTE)
			append(rule, comment());
		if (rule.length() == 0)
			throw new ParserException(token, "opening hours");
		return rule.toString();
	}

	private String months() throws ParserException
	{
		final StringBuilder months = new StringBuilder();
		if (token.kind == NUMBER && token.image.length() == 4)
		{
			months.append(take().image);
			if (dash())
				months.append('-').append(number(expect(NUMBER, "a year"), 1000, 9999));
		}
		if (token.kind != MONTH && token.kind != EASTER)
			return months.toString();
		if (months.length() > 0)
			months.append(' ');
		months.append(monthRange());
		while (token.kind == COMMA && (peek().kind == MONTH || peek().kind == EASTER))
		{
			next();
			months.append(',').append(monthRange());
		}
		return months.toString();
	}

	private String monthRange() throws ParserException
	{
		final String from = date();
		if (!dash())
			return from;
		final boolean withDay = Character.isDigit(from.charAt(from.length() - 1));
		return from + "-" + (token.kind == NUMBER && withDay ? twoDigits(number(take(), 1, 31)) : date());
	}

	/** A month with an optional day, or easter with an optional offset. */
	private String date() throws ParserException
	{
		if (token.kind == EASTER)
			return take().image + offset();
		final String month = expect(MONTH, "a month").image;
		if (token.kind != NUMBER)
			return month;
		// A day, unless the number begins a time: "Dec 10:00" (but "Dec 24: 10:00" is a day and a colon)
		final Token after = peek();
		final boolean time = after.kind == DOT || after.kind == HOUR || after.kind == AM || after.kind == PM
			|| after.kind == COLON && peek(after).kind == NUMBER && peek(after).specialToken == null;
		return time ? month : month + " " + twoDigits(number(take(), 1, 31));
	}

	private String weeks() throws ParserException
	{
		if (token.kind != WEEK)
			return "";
		final StringBuilder weeks = new StringBuilder(take().image).append(' ').append(weekRange());
		while (token.kind == COMMA && peek().kind == NUMBER)
		{
			next();
			weeks.append(',').append(weekRange());
		}
		return weeks.toString();
	}

	private String weekRange() throws ParserException
	{
		String range = twoDigits(number(expect(NUMBER, "a week"), 1, 53));
		if (dash())
		{
			range += "-" + twoDigits(number(expect(NUMBER, "a week"), 1, 53));
			if (accept(SLASH))
				range += "/" + number(expect(NUMBER, "a step"), 1, 53);
		}
		return range;
	}

	private String weekdays() throws ParserException
	{
		if (!isDay(token.kind))
			return "";
		final StringBuilder days = new StringBuilder(weekday());
		while (token.kind == COMMA && isDay(peek().kind) || isDay(token.kind))
		{
			if (!accept(COMMA))
				standard(token);
			days.append(',').append(weekday());
		}
		return days.toString();
	}

	private String weekday() throws ParserException
	{
		if (token.kind == HOLIDAY)
			return take().image + offset();
		final String day = day();
		if (dash())
			return day + "-" + day();
		if (!accept(LBRACKET))
			return day;
		final StringBuilder nth = new StringBuilder(day).append('[').append(nth());
		while (accept(COMMA))
			nth.append(',').append(nth());
		expect(RBRACKET, "\"]\"");
		return nth.append(']').append(offset()).toString();
	}

	/** The n-th weekday of the month: "1", "-1" (the last) or "1-2". */
	private String nth() throws ParserException
	{
		String nth = accept(DASH) ? "-" : "";
		nth += number(expect(NUMBER, "a week of the month"), 1, 5);
		if (accept(DASH))
			nth += "-" + number(expect(NUMBER, "a week of the month"), 1, 5);
		return nth;
	}

	private String day() throws ParserException
	{
		if (token.kind != WEEKDAY && token.kind != WEEKDAY_ABBREVIATION && token.kind != WEEKDAY_GERMAN)
			throw new ParserException(token, "a weekday");
		if (token.kind != WEEKDAY)
			standard(token);
		return take().image;
	}

	/** An optional day offset: "+1 day", "-2 days". */
	private String offset() throws ParserException
	{
		if ((token.kind != PLUS && token.kind != DASH) || peek().kind != NUMBER)
			return "";
		final String sign = take().kind == PLUS ? "+" : "-";
		final int days = number(take(), 1, 366);
		expect(DAY, "\"day\"");
		return " " + sign + days + (days == 1 ? " day" : " days");
	}

	private String times() throws ParserException
	{
		if (!isTime(token.kind))
			return "";
		final StringBuilder times = new StringBuilder(timeSpan());
		while (token.kind == COMMA && isTime(peek().kind) || isTime(token.kind))
		{
			if (!accept(COMMA))
				standard(token);
			times.append(',').append(timeSpan());
		}
		return times.toString();
	}

	private String timeSpan() throws ParserException
	{
		String span = time(24);
		if (dash())
			span += "-" + time(48);
		return accept(PLUS) ? span + "+" : span;
	}

	/** A clock time up to {@code maxHours}, or a sun event with an optional offset in brackets. */
	private String time(int maxHours) throws ParserException
	{
		if (token.kind == EVENT)
			return take().image;
		if (accept(LPAREN))
		{
			final String event = expect(EVENT, "sunrise, sunset, dusk or dawn").image;
			final String sign = accept(PLUS) ? "+" : dash() ? "-" : null;
			if (sign == null)
				throw new ParserException(token, "\"+\" or \"-\"");
			final String offset = time(24);
			expect(RPAREN, "\")\"");
			return "(" + event + sign + offset + ")";
		}
		final Token hours = expect(NUMBER, "a time");
		Token minutes = null;
		if (token.kind == COLON || token.kind == DOT || token.kind == HOUR && peek().kind == NUMBER && peek().specialToken == null)
		{
			if (take().kind != COLON)
				standard(hours);
			minutes = expect(NUMBER, "minutes");
		}
		if (token.kind == HOUR)
			standard(take());
		int hour = number(hours, 0, maxHours);
		if (token.kind == AM || token.kind == PM)
		{
			standard(token);
			hour = number(hours, 1, 12) % 12 + (take().kind == PM ? 12 : 0);
		}
		if (hours.image.length() != 2 || minutes == null || minutes.image.length() != 2)
			standard(hours);
		final int minute = minutes == null ? 0 : number(minutes, 0, 59);
		if (hour == maxHours && minute > 0)
			throw new ParserException(hours, "a time up to " + maxHours + ":00");
		return twoDigits(hour) + ":" + twoDigits(minute);
	}

	private String comment() throws ParserException
	{
		final StringBuilder comment = new StringBuilder(expect(QUOTE, "a comment").image);
		// The token manager hands out a backslash in a comment as OTHER
		while (token.kind == COMMENT_CHAR || token.kind == OTHER)
			comment.append(take().image);
		return comment.append(expect(END_QUOTE, "the closing quote").image).toString();
	}

	/** The value of a number token, which must lie from {@code min} to {@code max}. */
	private static int number(Token number, int min, int max) throws ParserException
	{
		final int value = number.image.length() > 5 ? Integer.MAX_VALUE : Integer.parseInt(number.image);
		if (value < min || value > max)
			throw new ParserException(number, "a number from " + min + " to " + max);
		return value;
	}

	private static String twoDigits(int number)
	{
		return String.format(Locale.US, "%02d", number);
	}

	/** Skips a range dash: "-", and in lenient reading en and em dashes and " to ". */
	private boolean dash() throws ParserException
	{
		if (token.kind != DASH && token.kind != TO)
			return false;
		if (!token.image.equals("-"))
			standard(token);
		next();
		return true;
	}

	/** In strict reading, rejects the non-standard form at {@code at}. */
	private void standard(Token at) throws ParserException
	{
		if (strict)
			throw new ParserException(at, "the standard opening_hours syntax");
	}

	private static boolean isDay(int kind)
	{
		return kind == WEEKDAY || kind == WEEKDAY_ABBREVIATION || kind == WEEKDAY_GERMAN || kind == HOLIDAY;
	}

	private static boolean isTime(int kind)
	{
		return kind == NUMBER || kind == EVENT || kind == LPAREN;
	}

	private static void append(StringBuilder rule, String part)
	{
		if (!part.isEmpty())
			rule.append(rule.length() > 0 ? " " : "").append(part);
	}

	private Token expect(int kind, String expected) throws ParserException
	{
		if (token.kind != kind)
			throw new ParserException(token, expected);
		return take();
	}

	private boolean accept(int kind)
	{
		if (token.kind != kind)
			return false;
		next();
		return true;
	}

	/** Moves on to the next token and hands back the current one. */
	private Token take()
	{
		final Token current = token;
		next();
		return current;
	}

	private void next()
	{
		token = token != null && token.next != null ? token.next : tokenManager.getNextToken();
	}

	private Token peek()
	{
		return peek(token);
	}

	/** The token after {@code current}, read ahead. */
	private Token peek(Token current)
	{
		if (current.next == null)
			current.next = tokenManager.getNextToken();
		return current.next;
	}
}
