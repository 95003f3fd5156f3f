package app.util;

import java.util.Locale;

/**
 * Text helpers for the opening hours.
 */
public final class TextUtil {

	private TextUtil() {
	}

	/**
	 * Writes a token in title case: "MONDAY" gives "Monday".
	 */
	public static String normalize(final String token) {
		if (token == null || token.isEmpty()) {
			return token;
		}
		return token.substring(0, 1).toUpperCase(Locale.US) + token.substring(1).toLowerCase(Locale.US);
	}

	/**
	 * Makes parsed opening hours fit for display: one rule a line, blanks in place of control characters, no runs of
	 * blanks; null gives "".
	 */
	public static String sanitize(final String hours) {
		final StringBuilder text = new StringBuilder();
		boolean inComment = false;
		for (final char c : (hours == null ? "" : hours).toCharArray()) {
			final int last = text.length() - 1;
			if (c == '"') {
				inComment = !inComment;
			}
			if (!Character.isWhitespace(c) && !Character.isSpaceChar(c) && !Character.isISOControl(c)) {
				text.append(c);
			} else if (!inComment && last >= 0 && text.charAt(last) == ';') {
				text.setCharAt(last, '\n');
			} else if (last >= 0 && text.charAt(last) != ' ' && text.charAt(last) != '\n') {
				text.append(' ');
			}
		}
		return text.toString().trim();
	}
}
