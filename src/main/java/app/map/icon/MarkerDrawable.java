package app.map.icon;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;

import app.location.model.LabelStyle;
import app.map.util.ColorPalette;
import app.util.AppUtils;

/**
 * base class for a generic marker icon
 */
public abstract class MarkerDrawable extends ShapeDrawable {

    /** paint for drawing the outline of the shape */
    public final Paint strokePaint = new Paint();

    /** paint for writing the text on the marker */
    public final Paint textPaint = new Paint();

    /** shader for the marker fill gradient */
    public Shader fillShader = null;

    /** shader for the upper part of the marker */
    public Shader secondaryShader = null;

    /** label style */
    public final LabelStyle style;

    /**
     * class constructor
     * @param context application context
     * @param style label style
     */
    public MarkerDrawable(final Context context, final LabelStyle style) {
        super();

        this.style = style;

        getPaint().setColor(Color.DKGRAY);

        // set-up the paint for the text
        textPaint.setAntiAlias(true);
        textPaint.setColor(style.textColor);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        textPaint.setTextAlign(Paint.Align.CENTER);

        // set-up the paint for the outline of the shape
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(Color.BLACK);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(AppUtils.dpToPx(context, 1.5f));
    }

    /**
     * draws the shape for the marker
     * @param canvas canvas on which the marker is drawn
     */
    public abstract void drawShape(Canvas canvas);

    /**
     * draws the marker icon
     * @param canvas canvas on which the marker is drawn
     */
    @Override
    public void draw(final Canvas canvas) {
        getPaint().setShader(fillShader);
        super.draw(canvas);

        // paint the upper part of the shape with the second gradient
        if (style.secondaryColor != Color.TRANSPARENT) {
            canvas.save();
            canvas.clipRect(0, 0, getBounds().width(),
                    getBounds().width() * style.secondaryFactor);
            getPaint().setShader(secondaryShader);
            super.draw(canvas);
            canvas.restore();
        }

        drawShape(canvas);

        // paint text label of the marker
        final Rect bounds = getBounds();
        textPaint.setTextSize(Math.min(bounds.width(), bounds.width()) / 2);
        canvas.drawText(style.text, bounds.width() / 2,
                bounds.width() / 2 - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }

    /**
     * returns opacity setting
     * @return opacity
     */
    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * method is called, when width of the marker icon is changed
     * @param bounds new width and height of the marker icon
     */
    @Override
    public void onBoundsChange(final Rect bounds) {
        if (bounds.width() > 0 && bounds.height() > 0) {
            // paint surface with gradient
            fillShader = new RadialGradient(bounds.width() / 2.0f, bounds.width() / 2.0f,
                    bounds.width() / 2.0f, style.color,
                    ColorPalette.darken(style.color), Shader.TileMode.CLAMP);
            // create the shader for the upper part of the icon
            secondaryShader = new RadialGradient(bounds.width() / 2.0f, bounds.width() / 2.0f,
                    bounds.width() / 2.0f, style.secondaryColor,
                    ColorPalette.darken(style.secondaryColor), Shader.TileMode.CLAMP);
        } else {
            fillShader = null;
            secondaryShader = null;
        }

        super.onBoundsChange(bounds);
    }

    /**
     * returns intrinsic width of the marker icon
     * @return intrinsic width of the marker icon
     */
    @Override
    public int getIntrinsicWidth() {
        return -1;
    }

    /**
     * returns intrinsic height of the marker icon
     * @return intrinsic height of the marker icon
     */
    @Override
    public int getIntrinsicHeight() {
        return -1;
    }

    /**
     * sets alpha filter setting
     * @param alpha (0..255)
     */
    @Override
    public void setAlpha(final int alpha) {
        textPaint.setAlpha(alpha);
    }

    /**
     * sets color filter setting
     * @param colorFilter color filter
     */
    @Override
    public void setColorFilter(final ColorFilter colorFilter) {
        textPaint.setColorFilter(colorFilter);
    }
}
