// Stand-in for the Google Play services maps host (not here): a plain map instead of a renderer. It
// keeps its camera (target, zoom), map type, style, markers, my-location state and listeners. Its view
// draws a plain background (light for the normal type, dark for the others) with a dot per marker and
// one for my location; a drag pans the camera and reports each move to the camera move listener; a
// tap on a marker calls the marker click listener, else (no listener, or it returns false) shows the
// info window that the registered adapter builds (title and snippet without one); a tap elsewhere
// closes it. The listeners registered as binders (maps.internal.u, y) are called through transactions.
package maps.internal;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

public final class PlainMap extends d.b.b.b.g.f.b_2 implements IGoogleMapDelegate {
    private static final float MIN_ZOOM = 2f;
    private static final float MAX_ZOOM = 21f;
    // Mercator keeps latitudes within about 85 degrees: sin(latitude) within tanh(pi)
    private static final double MAX_SIN = Math.tanh(Math.PI);
    private static final float DOT_RADIUS = 6f;
    private static final float TAP_RADIUS = 24f;

    // A camera update: a target (with a zoom, or keeping the zoom), or bounds to fit with padding.
    static final class CameraMove {
        LatLng target;
        Float zoom;
        LatLngBounds bounds;
        int padding;
    }

    final Surface view;
    private final float density;
    private LatLng target = new LatLng(0, 0);
    private float zoom = MIN_ZOOM;
    private int mapType = 1;
    private String style;
    private boolean uiSettingEnabled = true;
    private final ArrayList<PlainMarker> markers = new ArrayList<>();
    private boolean myLocationEnabled;
    private LatLng myLocation;
    private d.b.b.b.i.c_2 locationSource;
    private d.b.b.b.i.c_2 activeSource;
    private boolean destroyed;
    private IBinder infoWindowAdapter;
    private IBinder cameraMoveListener;
    private d.b.b.b.i.b_2.c_2 markerClickListener;
    private View infoWindow;
    private PlainMarker infoWindowMarker;

    PlainMap(Context context) {
        super(DESCRIPTOR);
        density = context.getResources().getDisplayMetrics().density;
        view = new Surface(context);
    }

    // ---- camera ----

    @Override
    public CameraPosition r4() {
        return new CameraPosition(target, zoom);
    }

    @Override
    public void q4(d.b.b.b.e.b_2 cameraUpdate) {
        move((CameraMove) d.b.b.b.e.d_2.A0(cameraUpdate));
    }

    @Override
    public void s4(d.b.b.b.e.b_2 cameraUpdate) {
        move((CameraMove) d.b.b.b.e.d_2.A0(cameraUpdate));
    }

    private void move(CameraMove move) {
        if (move.bounds != null) {
            int width = view.getWidth();
            int height = view.getHeight();
            if (width == 0 || height == 0) {
                throw new IllegalStateException("Map size can't be 0: the map view has not been laid out yet");
            }
            double west = x(move.bounds.southwest);
            double east = x(move.bounds.northeast);
            double spanX = east >= west ? east - west : east + 1 - west;
            double north = y(move.bounds.northeast);
            double south = y(move.bounds.southwest);
            // pixels per world width that fit the bounds into the view less the padding
            double scale = Math.min(Math.max(1, width - 2 * move.padding) / spanX,
                    Math.max(1, height - 2 * move.padding) / (south - north));
            zoom = clamp((float) (Math.log(scale / (256 * density)) / Math.log(2)));
            target = unproject(west + spanX / 2, (north + south) / 2);
        } else {
            target = move.target;
            if (move.zoom != null) {
                zoom = clamp(move.zoom);
            }
        }
        changed();
    }

    private static float clamp(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    // Web Mercator: x and y of a point as fractions (0..1) of the world's width and height.
    private static double x(LatLng point) {
        return (point.longitude + 180) / 360;
    }

    private static double y(LatLng point) {
        double sin = Math.max(-MAX_SIN, Math.min(MAX_SIN, Math.sin(Math.toRadians(point.latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    private static LatLng unproject(double x, double y) {
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y)))), x * 360 - 180);
    }

    private double worldSize() {
        return 256 * density * Math.pow(2, zoom);
    }

    // Where a point is in the view (pixels); of the wrapped world's copies, the one nearest the target.
    private float[] toScreen(LatLng point) {
        double dx = x(point) - x(target);
        dx -= Math.rint(dx);
        double dy = y(point) - y(target);
        return new float[]{(float) (view.getWidth() / 2.0 + dx * worldSize()),
                (float) (view.getHeight() / 2.0 + dy * worldSize())};
    }

    private void pan(float dx, float dy) {
        double size = worldSize();
        target = unproject(x(target) - dx / size, Math.max(0, Math.min(1, y(target) - dy / size)));
        changed();
    }

    void save(Bundle outState) {
        outState.putDoubleArray("map_camera", new double[]{target.latitude, target.longitude, zoom});
    }

    void restore(Bundle savedState) {
        double[] camera = savedState == null ? null : savedState.getDoubleArray("map_camera");
        if (camera != null) {
            target = new LatLng(camera[0], camera[1]);
            zoom = (float) camera[2];
        }
    }

    // ---- markers, type, style ----

    @Override
    public d.b.b.b.g.f.g P6(d.b.b.b.i.i.d_2 options) {
        PlainMarker marker = new PlainMarker(this, options);
        markers.add(marker);
        changed();
        return marker;
    }

    @Override
    public void clear() {
        markers.clear();
        hideInfoWindow();
        changed();
    }

    void remove(PlainMarker marker) {
        markers.remove(marker);
        if (marker == infoWindowMarker) {
            hideInfoWindow();
        }
        changed();
    }

    void changed() {
        placeInfoWindow();
        view.invalidate();
    }

    @Override
    public int Q1() {
        return mapType;
    }

    @Override
    public void setMapType(int type) {
        mapType = type;
        changed();
    }

    /**
     * The style is only checked to parse as a JSON array and is then kept, but nothing here draws
     * with it, whereas Google Maps restyles the map with a style it accepts.
     */
    @Override
    public boolean N4(d.b.b.b.i.i.b_2 options) {
        try {
            new JSONArray(options.json);
        } catch (JSONException e) {
            return false;
        }
        style = options.json;
        return true;
    }

    @Override
    public void b2(boolean enabled) {
        uiSettingEnabled = enabled;
    }

    // ---- my location ----

    @Override
    public void y5(boolean enabled) {
        myLocationEnabled = enabled;
        useLocationSource();
        changed();
    }

    @Override
    public void setLocationSource(d.b.b.b.i.c_2 source) {
        if (activeSource != null && activeSource != source) {
            activeSource.deactivate();
            activeSource = null;
        }
        locationSource = source;
        useLocationSource();
    }

    // The source is active while it is set, the my-location layer is on and the map lives.
    private void useLocationSource() {
        // With no source set, nothing is located here and no my-location dot appears, whereas
        // Google Maps falls back to its own location provider when the my-location layer is on and
        // no source was given.
        boolean use = locationSource != null && myLocationEnabled && !destroyed;
        if (use && activeSource == null) {
            activeSource = locationSource;
            activeSource.activate(new d.b.b.b.i.p(location -> {
                myLocation = new LatLng(location.getLatitude(), location.getLongitude());
                changed();
            }));
        } else if (!use && activeSource != null) {
            activeSource.deactivate();
            activeSource = null;
        }
    }

    void destroy() {
        destroyed = true;
        useLocationSource();
    }

    // ---- listeners ----

    @Override
    public void A5(IInfoWindowAdapter adapter) {
        infoWindowAdapter = adapter == null ? null : adapter.asBinder();
    }

    @Override
    public void v3(IOnCameraMoveListener listener) {
        cameraMoveListener = listener == null ? null : listener.asBinder();
    }

    @Override
    public void setOnMarkerClickListener(d.b.b.b.i.b_2.c_2 listener) {
        markerClickListener = listener;
    }

    private void reportCameraMove() {
        if (cameraMoveListener != null) {
            d.b.b.b.g.f.a_2 listener = new d.b.b.b.g.f.a_2(cameraMoveListener,
                    "com.google.android.gms.maps.internal.IOnCameraMoveListener");
            try {
                listener.A0(1, listener.Z());
            } catch (RemoteException e) {
                throw new d.b.b.b.i.i.e_2(e);
            }
        }
    }

    private void tap(float x, float y) {
        PlainMarker hit = null;
        double nearest = TAP_RADIUS * density;
        for (PlainMarker marker : markers) {
            float[] at = toScreen(marker.position);
            double distance = Math.hypot(at[0] - x, at[1] - y);
            if (distance <= nearest) {
                nearest = distance;
                hit = marker;
            }
        }
        if (hit == null) {
            hideInfoWindow();
        } else if (markerClickListener == null || !markerClickListener.a(new d.b.b.b.i.i.c_2(hit))) {
            showInfoWindow(hit);
        }
    }

    // ---- info window ----

    // Asks the adapter for the whole window (1) or its contents (2); null when it builds none.
    private View adapterView(int code, PlainMarker marker) {
        d.b.b.b.g.f.a_2 adapter = new d.b.b.b.g.f.a_2(infoWindowAdapter,
                "com.google.android.gms.maps.internal.IInfoWindowAdapter");
        Parcel data = adapter.Z();
        d.b.b.b.g.f.c_2.a(data, marker);
        try {
            return (View) d.b.b.b.e.d_2.A0(d.a.a.a.a_2.u(adapter.q0(code, data)));
        } catch (RemoteException e) {
            throw new d.b.b.b.i.i.e_2(e);
        }
    }

    private void showInfoWindow(PlainMarker marker) {
        View window = infoWindowAdapter == null ? null : adapterView(1, marker);
        if (window == null) {
            View contents = infoWindowAdapter == null ? null : adapterView(2, marker);
            if (contents == null) {
                TextView text = new TextView(view.getContext());
                text.setText(marker.snippet == null ? marker.title : marker.title + "\n" + marker.snippet);
                contents = text;
            }
            FrameLayout frame = new FrameLayout(view.getContext());
            frame.setBackgroundColor(Color.WHITE);
            int padding = (int) (8 * density);
            frame.setPadding(padding, padding, padding, padding);
            frame.addView(contents);
            window = frame;
        }
        hideInfoWindow();
        infoWindow = window;
        infoWindowMarker = marker;
        // The window is added here as a live child view that keeps updating, whereas Google Maps
        // renders the adapter's view once as an image, so changes made to that view later show
        // only after the window is shown again.
        view.addView(window, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        placeInfoWindow();
    }

    private void hideInfoWindow() {
        if (infoWindow != null) {
            view.removeView(infoWindow);
            infoWindow = null;
            infoWindowMarker = null;
        }
    }

    // The window sits centred just above its marker's dot.
    private void placeInfoWindow() {
        if (infoWindow != null) {
            int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            infoWindow.measure(unspecified, unspecified);
            float[] at = toScreen(infoWindowMarker.position);
            infoWindow.setTranslationX(at[0] - infoWindow.getMeasuredWidth() / 2f);
            infoWindow.setTranslationY(at[1] - infoWindow.getMeasuredHeight() - 2 * DOT_RADIUS * density);
        }
    }

    // ---- the view ----

    final class Surface extends FrameLayout {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int touchSlop;
        private float downX;
        private float downY;
        private float lastX;
        private float lastY;
        private boolean dragging;

        Surface(Context context) {
            super(context);
            setWillNotDraw(false);
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            placeInfoWindow();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(mapType == 1 ? 0xFFF2EFE9 : 0xFF3C4A3C);
            // Every marker is drawn as the same red dot and the icon it keeps is never drawn,
            // unlike Google Maps, which draws each marker's icon, or its default pin when none is
            // set.
            paint.setColor(0xFFD32F2F);
            for (PlainMarker marker : markers) {
                float[] at = toScreen(marker.position);
                canvas.drawCircle(at[0], at[1], DOT_RADIUS * density, paint);
            }
            if (myLocationEnabled && myLocation != null) {
                float[] at = toScreen(myLocation);
                // Only a dot marks my location here, whereas Google Maps also draws an accuracy
                // circle around it and by default shows a my-location button.
                paint.setColor(0xFF1E88E5);
                canvas.drawCircle(at[0], at[1], DOT_RADIUS * density, paint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Only one-finger drags and taps are handled here, unlike Google Maps, which by
            // default also zooms on pinch and double tap and rotates and tilts the camera with
            // gestures.
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = lastX = event.getX();
                    downY = lastY = event.getY();
                    dragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!dragging && Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
                        dragging = true;
                    }
                    if (dragging) {
                        pan(event.getX() - lastX, event.getY() - lastY);
                        lastX = event.getX();
                        lastY = event.getY();
                        reportCameraMove();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (!dragging) {
                        tap(event.getX(), event.getY());
                    }
                    break;
                default:
                    break;
            }
            return true;
        }
    }
}
