package app.location.model;

import android.graphics.Color;

public class LabelStyle {
    public final String text;
    public final int color;
    public final int secondaryColor;
    public final int outlineColor;
    public final float secondaryFactor;

    public LabelStyle(String text, int color) {
        this.text = text;
        this.color = color;
        this.secondaryColor = Color.WHITE;
        this.outlineColor = Color.TRANSPARENT;
        this.secondaryFactor = 0.5f;
    }

    public LabelStyle(String text, int color, int secondaryColor, int outlineColor, float secondaryFactor) {
        this.text = text;
        this.color = color;
        this.secondaryColor = secondaryColor;
        this.outlineColor = outlineColor;
        this.secondaryFactor = secondaryFactor;
    }
}
