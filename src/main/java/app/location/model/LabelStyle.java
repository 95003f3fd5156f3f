/*
 * Holds the fixed look of a label: its text, background colour, text colour, and a secondary
 * colour with its factor.
 */
package app.location.model;

import android.graphics.Color;

public class LabelStyle {
    public final String text;
    public final int color;
    public final int textColor;
    public final int secondaryColor;
    public final float secondaryFactor;

    /**
     * Defaults to white text, a transparent secondary colour and factor 0.5, the same defaults
     * that PatternStyle.create starts from.
     */
    public LabelStyle(String text, int color) {
        this.text = text;
        this.color = color;
        this.textColor = Color.WHITE;
        this.secondaryColor = Color.TRANSPARENT;
        this.secondaryFactor = 0.5f;
    }

    public LabelStyle(String text, int color, int textColor, int secondaryColor, float secondaryFactor) {
        this.text = text;
        this.color = color;
        this.textColor = textColor;
        this.secondaryColor = secondaryColor;
        this.secondaryFactor = secondaryFactor;
    }
}
