/*
 * Compiles a country expression and a name expression once, both case-insensitive; an invalid
 * expression throws PatternSyntaxException from the constructor.
 */
package app.location.model;

import java.util.regex.Pattern;

public class PatternPair {
    public final Pattern countryPattern;
    public final Pattern namePattern;

    public PatternPair(String countryExpr, String nameExpr) {
        countryPattern = Pattern.compile(countryExpr, Pattern.CASE_INSENSITIVE);
        namePattern = Pattern.compile(nameExpr, Pattern.CASE_INSENSITIVE);
    }
}
