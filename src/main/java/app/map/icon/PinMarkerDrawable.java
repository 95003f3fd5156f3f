package app.map.icon;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.shapes.PathShape;

import app.location.model.LabelStyle;
import app.util.AppUtils;

/**
 * This class draws an elliptic drawable with a pin geometry at the bottom center
 */
public class PinMarkerDrawable extends MarkerDrawable {

    /**
     * the path object holds all drawing functions, which will define the marker shape
     */
    public final Path path = new Path();

    /**
     * class constructor
     * @param context application context
     * @param style label style
     */
    public PinMarkerDrawable(final Context context, final LabelStyle style) {
        super(context, style);

        setBounds(0, 0, (int)AppUtils.dpToPx(context, 40), (int) AppUtils.dpToPx(context, 62));

        RectF bounds = new RectF(strokePaint.getStrokeWidth() / 2, strokePaint.getStrokeWidth() / 2,
                getBounds().width() - strokePaint.getStrokeWidth() / 2,
                getBounds().width() - strokePaint.getStrokeWidth() / 2);
        path.arcTo(bounds, 110, 320);
        path.lineTo(getBounds().centerX(), getBounds().height() - strokePaint.getStrokeWidth() / 2);
        path.close();

        setShape(new PathShape(path, getBounds().width(), getBounds().height()));
    }

    /**
     * draws pin marker icon
     * @param canvas canvas on which the marker is drawn
     */
    @Override
    public void drawShape(final Canvas canvas) {
        canvas.drawPath(path, strokePaint);
    }

    /**
     * returns intrinsic height of the marker icon
     * @return intrinsic height of the marker icon
     */
    @Override
    public int getIntrinsicHeight() {
        return getBounds().height();
    }

    /**
     * returns intrinsic width of the marker icon
     * @return intrinsic width of the marker icon
     */
    @Override
    public int getIntrinsicWidth() {
        return getBounds().width();
    }
}
