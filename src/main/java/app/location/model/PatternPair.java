package app.location.model;

import java.util.regex.Pattern;

public class PatternPair {
    public final Pattern primaryPattern;
    public final Pattern secondaryPattern;

    public PatternPair(String primaryExpr, String secondaryExpr) {
        primaryPattern = Pattern.compile(primaryExpr, Pattern.CASE_INSENSITIVE);
        secondaryPattern = Pattern.compile(secondaryExpr, Pattern.CASE_INSENSITIVE);
    }
}
