/*
 * Binds a country/name pattern pair to a label style, and builds both from configuration strings,
 * turning any bad input into AppException.
 */
package app.location.model;

import android.graphics.Color;

import app.error.AppException;

public class PatternStyle {
    public final PatternPair patterns;
    public final LabelStyle style;

    public PatternStyle(PatternPair patterns, LabelStyle style) {
        this.patterns = patterns;
        this.style = style;
    }

    /**
     * Country, name and text are required. The background colour has no null check but must parse.
     * The text colour, secondary colour and factor are optional.
     */
    public static PatternStyle create(String countryExpr, String nameExpr, String labelText, String labelTextColor, String labelBackgroundColor, String labelSecondaryColor, String labelSecondaryFactor) throws AppException {
        if (countryExpr == null)
            throw new AppException("country must not be null");

        if (nameExpr == null)
            throw new AppException("name must not be null");

        if (labelText == null)
            throw new AppException("text must not be null");

        int textColor = Color.WHITE;
        int backgroundColor, secondaryColor = Color.TRANSPARENT;
        float secondaryFactor = 0.5f;
        try {
            backgroundColor = Color.parseColor(labelBackgroundColor);
            if (labelSecondaryColor != null) {
                secondaryColor = Color.parseColor(labelSecondaryColor);
                // The factor is read only when a secondary colour is given; otherwise it stays
                // 0.5, so factor "0.3" without a secondary colour is ignored.
                if (labelSecondaryFactor != null) {
                    secondaryFactor = Float.parseFloat(labelSecondaryFactor);
                    // Example: "1.5" fails the range check, while "0" and "1" pass.
                    if (secondaryFactor < 0.0f || secondaryFactor > 1.0f)
                        throw new AppException("colorSecondaryFactory must be >= 0.0 and <= 1.0");
                }
            }
            if (labelTextColor != null)
                textColor = Color.parseColor(labelTextColor);
        } catch (Exception e) {
            // Parse errors and the range error above both end up here and are rethrown as
            // AppException with the original message.
            throw new AppException(e.getMessage());
        }

        return new PatternStyle(new PatternPair(countryExpr, nameExpr), new LabelStyle(labelText, backgroundColor, textColor, secondaryColor, secondaryFactor));
    }
}
