/*
 * Draws a round compass ring with an arrow, or a filled dot when the reading is not accurate
 * enough, rotated about the view's centre. onSizeChanged caches the size, picks the theme's
 * secondary text colour and rebuilds the arrow path, and onDraw only replays these after rotating
 * the canvas. The setters store values without calling invalidate, so a new value appears only on
 * the next redraw. Without a fixed size from the parent, the view asks for 28dp square.
 */
package de.alratia.osmlocator.base.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * View that shows a pointing compass.
 */
public class CompassView extends View {
    public final Paint paint = new Paint();
    public final Path path = new Path();

    /**
     * Preferred edge length: 28dp converted to pixels with the display density. onMeasure uses it
     * when the parent leaves the size open, or caps it at the allowed maximum.
     */
    public final int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
            28, getResources().getDisplayMetrics());

    public float heading = 0.0f;
    public float bearing = 0.0f;
    public int orientation = 0;
    public boolean accurateEnough = false;
    public int width = 0;
    public int height = 0;
    public int diameter = 0;

    public CompassView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.translate(width / 2, height / 2);
        // heading is converted from radians to degrees, e.g. 1.5708 gives about 90. Subtracting it
        // and the screen orientation from the bearing gives the arrow's on-screen angle.
        canvas.rotate(bearing - orientation - heading * 360.0F / 6.28318F);

        paint.setStyle(Paint.Style.STROKE);
        // A radius one pixel under half the diameter keeps the 2px stroke, which reaches 1px
        // outward, inside the view.
        canvas.drawCircle(0, 0, diameter / 2 - 1, paint);

        paint.setStyle(Paint.Style.FILL);
        if (accurateEnough) {
            canvas.drawPath(path, paint);
        } else {
            canvas.drawCircle(0, 0, diameter / 4, paint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width;
        int height;

        //Measure Width
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        if (widthMode == MeasureSpec.EXACTLY) {
            //Must be this size
            width = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            //Can't be bigger than...
            width = Math.min(size, widthSize);
        } else {
            //Be whatever you want
            width = size;
        }

        //Measure Height
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        if (heightMode == MeasureSpec.EXACTLY) {
            //Must be this size
            height = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            //Can't be bigger than...
            height = Math.min(size, heightSize);
        } else {
            //Be whatever you want
            height = size;
        }

        //MUST CALL THIS
        setMeasuredDimension(width, height);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        width = w;
        height = h;
        // The smaller side is used so that ring and arrow fit, e.g. 100x60 gives 60.
        diameter = Math.min(w, h);
        // The colour is read from the current theme, with black if the attribute is missing, and
        // the TypedArray is recycled once read.
        TypedArray attributes = getContext().obtainStyledAttributes(
                new int[]{android.R.attr.textColorSecondary});
        int color = attributes.getColor(0, Color.BLACK);
        attributes.recycle();
        int lineWidth = 2;
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setStrokeWidth(lineWidth);
        // Rebuild the arrow for the new size
        path.reset();
        // The arrow points up around the origin. With diameter 60, integer division puts the tip
        // at y=-20, the back corners at (-15,15) and (15,15), and the notch at y=6.
        path.moveTo(0, -diameter / 2 + diameter / 6);
        path.lineTo(-1f * diameter / 4, diameter / 2 - diameter / 4);
        path.lineTo(0, diameter / 2 - diameter / 2.5f);
        path.lineTo(1f * diameter / 4, diameter / 2 - diameter / 4);
        path.close();
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void setBearing(float bearing) {
        this.bearing = bearing;
    }

    public void setIsAccurateEnough(boolean isAccurateEnough) {
        this.accurateEnough = isAccurateEnough;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

}
