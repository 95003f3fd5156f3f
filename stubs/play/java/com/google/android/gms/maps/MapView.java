// Stand-in for Google Play services (not here): MapView, a frame that holds the map's view. Its
// lifecycle helper (b) makes the delegate (a map view delegate of the maps host, reached through
// maps.internal.w) on the first lifecycle step the screen forwards; a(callback) is getMapAsync.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import maps.internal.IMapViewDelegate;
import maps.internal.MapCreator;

import java.util.ArrayList;

public class MapView extends FrameLayout {
    public final d.b.b.b.e.a_2 b = new d.b.b.b.e.a_2() {
        @Override
        protected d.b.b.b.e.c_2 create() {
            try {
                return new Lifecycle(MapCreator.get(getContext())
                        .w4(new d.b.b.b.e.d_2<>(getContext()), new GoogleMapOptions()));
            } catch (RemoteException e) {
                throw new d.b.b.b.i.i.e_2(e);
            }
        }
    };
    private final ArrayList<d.b.b.b.i.e_2> pendingCallbacks = new ArrayList<>();

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void a(d.b.b.b.i.e_2 callback) {
        if (b.a == null) {
            pendingCallbacks.add(callback);
        } else {
            ((Lifecycle) b.a).getMapAsync(callback);
        }
    }

    // A delegate call; a RemoteException comes back unchecked.
    interface Call {
        void run() throws RemoteException;
    }

    static void call(Call call) {
        try {
            call.run();
        } catch (RemoteException e) {
            throw new d.b.b.b.i.i.e_2(e);
        }
    }

    private final class Lifecycle implements d.b.b.b.e.c_2 {
        private final IMapViewDelegate delegate;

        Lifecycle(IMapViewDelegate delegate) {
            this.delegate = delegate;
        }

        void getMapAsync(d.b.b.b.i.e_2 callback) {
            call(() -> delegate.o0(new MapReadyCallback(callback)));
        }

        // onCreate, then the map's view goes into the frame and waiting callbacks are passed on
        @Override
        public void u(Bundle savedState) {
            View view;
            try {
                delegate.u(savedState);
                view = (View) d.b.b.b.e.d_2.A0(delegate.getView());
            } catch (RemoteException e) {
                throw new d.b.b.b.i.i.e_2(e);
            }
            removeAllViews();
            addView(view);
            for (d.b.b.b.i.e_2 callback : pendingCallbacks) {
                getMapAsync(callback);
            }
            pendingCallbacks.clear();
        }

        @Override
        public void t() {
            call(delegate::t);
        }

        @Override
        public void onResume() {
            call(delegate::onResume);
        }

        @Override
        public void onPause() {
            call(delegate::onPause);
        }

        @Override
        public void k() {
            call(delegate::k);
        }

        @Override
        public void onDestroy() {
            call(delegate::onDestroy);
        }

        @Override
        public void onLowMemory() {
            call(delegate::onLowMemory);
        }

        @Override
        public void s(Bundle outState) {
            call(() -> delegate.s(outState));
        }
    }
}
