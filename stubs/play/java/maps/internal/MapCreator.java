// Stand-in for the Google Play services maps host (not here): the creator (maps.internal.q) that makes
// map view and map fragment delegates (as binder proxies w and v over a MapHost) and the bitmap
// descriptor and camera update factories. p0, called once with the app's context, hands the factories
// to the client's static helpers (d.b.b.b.c.a_2).
package maps.internal;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class MapCreator extends d.b.b.b.g.f.b_2 implements q {
    private static MapCreator instance;

    private final d.b.b.b.g.f.d_2 bitmapFactory = new BitmapFactory();
    private final a_2 cameraFactory = new CameraFactory();

    private MapCreator() {
        super("com.google.android.gms.maps.internal.ICreator");
    }

    public static q get(Context context) {
        if (instance == null) {
            instance = new MapCreator();
            instance.p0(new d.b.b.b.e.d_2<>(context.getApplicationContext()), 0);
        }
        return instance;
    }

    @Override
    public d.b.b.b.g.f.d_2 zzf() {
        return bitmapFactory;
    }

    @Override
    public a_2 zze() {
        return cameraFactory;
    }

    @Override
    public void p0(d.b.b.b.e.b_2 context, int version) {
        d.b.b.b.c.a_2.k = zzf();
        d.b.b.b.c.a_2.cameraUpdateFactory = zze();
    }

    @Override
    public IMapFragmentDelegate Y5(d.b.b.b.e.b_2 activity) {
        return new v(new MapHost((Context) d.b.b.b.e.d_2.A0(activity)).fragmentStub());
    }

    /**
     * The options are ignored in this stub, so every map starts at the default camera and type,
     * whereas Google Maps applies a MapView's GoogleMapOptions (initial camera, map type, UI
     * settings) when it creates the view.
     */
    @Override
    public IMapViewDelegate w4(d.b.b.b.e.b_2 context, GoogleMapOptions options) {
        return new w(new MapHost((Context) d.b.b.b.e.d_2.A0(context)).viewStub());
    }

    private static final class BitmapFactory extends d.b.b.b.g.f.b_2 implements d.b.b.b.g.f.d_2 {
        BitmapFactory() {
            super("com.google.android.gms.maps.model.internal.IBitmapDescriptorFactoryDelegate");
        }

        @Override
        public d.b.b.b.e.b_2 zza(Bitmap bitmap) {
            return new d.b.b.b.e.d_2<>(bitmap);
        }
    }

    private static final class CameraFactory extends d.b.b.b.g.f.b_2 implements a_2 {
        CameraFactory() {
            super("com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate");
        }

        @Override
        public d.b.b.b.e.b_2 W3(LatLng target) {
            PlainMap.CameraMove move = new PlainMap.CameraMove();
            move.target = target;
            return new d.b.b.b.e.d_2<>(move);
        }

        @Override
        public d.b.b.b.e.b_2 newLatLngZoom(LatLng target, float zoom) {
            PlainMap.CameraMove move = new PlainMap.CameraMove();
            move.target = target;
            move.zoom = zoom;
            return new d.b.b.b.e.d_2<>(move);
        }

        @Override
        public d.b.b.b.e.b_2 newLatLngBounds(LatLngBounds bounds, int padding) {
            PlainMap.CameraMove move = new PlainMap.CameraMove();
            move.bounds = bounds;
            move.padding = padding;
            return new d.b.b.b.e.d_2<>(move);
        }
    }
}
