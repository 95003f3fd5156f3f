// Stand-in for the Google Play services maps host (not here): the host side of one map view (viewStub,
// answering maps.internal.w) or one map fragment (fragmentStub, answering maps.internal.v) around one
// PlainMap. Each on-map-ready callback is called through its binder on the main thread once the map
// exists. The saved state carries the camera.
package maps.internal;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;

final class MapHost {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ArrayList<IBinder> readyCallbacks = new ArrayList<>();
    private Bundle savedState;
    private PlainMap map;

    MapHost(Context context) {
        this.context = context;
    }

    private void onCreate(Bundle state) {
        savedState = state;
    }

    private PlainMap createMap(Context context) {
        if (map == null) {
            map = new PlainMap(context);
            map.restore(savedState);
            for (IBinder callback : readyCallbacks) {
                postReady(callback);
            }
            readyCallbacks.clear();
        }
        return map;
    }

    private void getMapAsync(IBinder callback) {
        if (map == null) {
            readyCallbacks.add(callback);
        } else {
            postReady(callback);
        }
    }

    private void postReady(IBinder callback) {
        handler.post(() -> {
            d.b.b.b.g.f.a_2 proxy = new d.b.b.b.g.f.a_2(callback, i.DESCRIPTOR);
            Parcel data = proxy.Z();
            d.b.b.b.g.f.c_2.a(data, map);
            try {
                proxy.A0(1, data);
            } catch (RemoteException e) {
                throw new d.b.b.b.i.i.e_2(e);
            }
        });
    }

    // Answers onSaveInstanceState: the state comes in, goes back with the camera added.
    private void save(Parcel data, Parcel reply) {
        Bundle outState = d.b.b.b.g.f.c_2.c(data, Bundle.CREATOR);
        if (map != null) {
            map.save(outState);
        }
        reply.writeNoException();
        d.b.b.b.g.f.c_2.b(reply, outState);
    }

    private static Bundle readBundle(Parcel data) {
        Bundle bundle = d.b.b.b.g.f.c_2.c(data, Bundle.CREATOR);
        if (bundle != null) {
            bundle.setClassLoader(MapHost.class.getClassLoader());
        }
        return bundle;
    }

    d.b.b.b.g.f.b_2 viewStub() {
        return new d.b.b.b.g.f.b_2(IMapViewDelegate.DESCRIPTOR) {
            @Override
            public boolean Z(int code, Parcel data, Parcel reply, int flags) {
                switch (code) {
                    case 2: // onCreate
                        onCreate(readBundle(data));
                        createMap(context);
                        break;
                    case 5: // onDestroy
                        if (map != null) {
                            map.destroy();
                        }
                        break;
                    // These lifecycle calls are answered and ignored in this stub, whereas Google
                    // Maps expects a MapView's host to forward every one of them, and its map only
                    // works properly when it gets them.
                    case 3: // onResume
                    case 4: // onPause
                    case 6: // onLowMemory
                    case 12: // onStart
                    case 13: // onStop
                        break;
                    case 7: // onSaveInstanceState
                        save(data, reply);
                        return true;
                    case 8: // getView
                        reply.writeNoException();
                        d.b.b.b.g.f.c_2.a(reply, new d.b.b.b.e.d_2<>(map.view));
                        return true;
                    case 9: // getMapAsync
                        getMapAsync(data.readStrongBinder());
                        break;
                    default:
                        return false;
                }
                reply.writeNoException();
                return true;
            }
        };
    }

    d.b.b.b.g.f.b_2 fragmentStub() {
        return new d.b.b.b.g.f.b_2(IMapFragmentDelegate.DESCRIPTOR) {
            @Override
            public boolean Z(int code, Parcel data, Parcel reply, int flags) {
                switch (code) {
                    case 3: // onCreate
                        onCreate(readBundle(data));
                        break;
                    case 4: { // onCreateView: the map's view, off its old container
                        LayoutInflater inflater = (LayoutInflater) d.b.b.b.e.d_2.A0((d.b.b.b.e.b_2)
                                data.readStrongBinder().queryLocalInterface(d.b.b.b.e.d_2.DESCRIPTOR));
                        PlainMap created = createMap(inflater.getContext());
                        if (created.view.getParent() != null) {
                            ((ViewGroup) created.view.getParent()).removeView(created.view);
                        }
                        reply.writeNoException();
                        d.b.b.b.g.f.c_2.a(reply, new d.b.b.b.e.d_2<>(created.view));
                        return true;
                    }
                    case 8: // onDestroy
                        if (map != null) {
                            map.destroy();
                        }
                        break;
                    // As for the view, these fragment lifecycle calls do nothing here, unlike the
                    // SupportMapFragment of Google Maps, whose map follows them.
                    case 5: // onResume
                    case 6: // onPause
                    case 7: // onDestroyView
                    case 9: // onLowMemory
                    case 15: // onStart
                    case 16: // onStop
                        break;
                    case 10: // onSaveInstanceState
                        save(data, reply);
                        return true;
                    case 12: // getMapAsync
                        getMapAsync(data.readStrongBinder());
                        break;
                    default:
                        return false;
                }
                reply.writeNoException();
                return true;
            }
        };
    }
}
