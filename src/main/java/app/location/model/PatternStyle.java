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

    public static PatternStyle create(String primaryExpr, String secondaryExpr, String labelText, String labelTextColor, String labelBackgroundColor, String labelBackgroundStrokeColor, String labelTextSecondaryFactor) throws AppException {
        if (primaryExpr == null)
            throw new AppException("country must not be null");

        if (secondaryExpr == null)
            throw new AppException("name must not be null");

        if (labelText == null)
            throw new AppException("text must not be null");

        int secondaryTextColor = Color.WHITE;
        int backgroundColor, backgroundStrokeColor = Color.TRANSPARENT;
        float textSecondaryFactor = 0.5f;
        try {
            backgroundColor = Color.parseColor(labelBackgroundColor);
            if (labelBackgroundStrokeColor != null) {
                backgroundStrokeColor = Color.parseColor(labelBackgroundStrokeColor);
                if (labelTextSecondaryFactor != null) {
                    textSecondaryFactor = Float.parseFloat(labelTextSecondaryFactor);
                    if (textSecondaryFactor < 0.0f || textSecondaryFactor > 1.0f)
                        throw new AppException("colorSecondaryFactory must be >= 0.0 and <= 1.0");
                }
            }
            if (labelTextColor != null)
                secondaryTextColor = Color.parseColor(labelTextColor);
        } catch (Exception e) {
            throw new AppException(e.getMessage());
        }

        return new PatternStyle(new PatternPair(primaryExpr, secondaryExpr), new LabelStyle(labelText, backgroundColor, secondaryTextColor, backgroundStrokeColor, textSecondaryFactor));
    }
}
