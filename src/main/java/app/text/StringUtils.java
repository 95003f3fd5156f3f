/*
 * Builds strings: concatAll appends the parts in order into one StringBuilder, and newBuilder
 * starts a builder holding the given text.
 */
package app.text;

/**
 * String building helpers.
 */
public final class StringUtils {

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    public static String concatAll(String... parts) {
        StringBuilder buf = new StringBuilder();
        for (String part : parts)
            buf.append(part);
        return buf.toString();
    }
}
