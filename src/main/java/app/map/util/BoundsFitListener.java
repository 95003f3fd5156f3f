package app.map.util;

import android.view.View;

import com.google.android.gms.maps.model.LatLngBounds;

/**
 * this class defines a listener which updates the camera positioning, when the layout size of its
 * view changes
 */
public class BoundsFitListener implements View.OnLayoutChangeListener {

    /** map */
    public final d.b.b.b.i.b_2 map;

    /** view, which triggers the listener */
    public final View view;

    /** maximum padding around the bounds */
    public final int maxPadding;

    /** camera transition, as MapUtils.moveCamera takes it */
    public final int transition;

    /** bounds which is fit into the map size */
    public final LatLngBounds bounds;

    /**
     * class constructor
     * @param view view, whose layout change updates the camera
     * @param maxPadding maximum padding around the bounds
     * @param transition camera transition, as MapUtils.moveCamera takes it
     * @param map map
     * @param bounds bounds which is fit into the map size
     */
    public BoundsFitListener(final View view, final int maxPadding,
                             final int transition, final d.b.b.b.i.b_2 map, final LatLngBounds bounds) {
        this.view = view;
        this.maxPadding = maxPadding;
        this.transition = transition;
        this.map = map;
        this.bounds = bounds;
    }

    /**
     * is called, when layout of view changes
     * @param v view
     * @param left left edge
     * @param top top edge
     * @param right right edge
     * @param bottom bottom edge
     * @param oldLeft old left edge
     * @param oldTop old top edge
     * @param oldRight old right edge
     * @param oldBottom old bottom edge
     */
    @Override
    public void onLayoutChange(final View v, final int left, final int top,
                               final int right, final int bottom,
                               final int oldLeft, final int oldTop,
                               final int oldRight, final int oldBottom) {
        int padding = Math.min(view.getWidth() / 3, view.getHeight() / 3);
        padding = Math.min(padding, maxPadding);

        if(padding != 0) {
            view.removeOnLayoutChangeListener(this);
            MapUtils.moveCamera(transition, map, d.b.b.b.c.a_2.S(bounds, padding));
        }
    }

}
