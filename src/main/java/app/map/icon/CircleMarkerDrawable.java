package app.map.icon;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.shapes.OvalShape;

import app.location.model.LabelStyle;

/**
 * This class draws a circular location icon.
 */
public class CircleMarkerDrawable extends MarkerDrawable {

    /**
     * class constructor
     * @param context application context
     * @param style label style
     */
    public CircleMarkerDrawable(final Context context, final LabelStyle style) {
        super(context, style);
        setShape(new OvalShape());
    }

    /**
     * draws circular marker icon
     * @param canvas canvas on which the marker is drawn
     */
    @Override
    public void drawShape(final Canvas canvas) {
        final RectF rect = new RectF(getBounds());
        rect.inset(strokePaint.getStrokeWidth()/2, strokePaint.getStrokeWidth()/2);
        canvas.drawOval(rect, strokePaint);
    }
}
