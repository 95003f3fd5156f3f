// Stand-in for Google Play services (not here): SupportMapFragment, a fragment that shows a map. It
// forwards its lifecycle to a map fragment delegate of the maps host (reached through maps.internal.v);
// i(callback) is getMapAsync (held until the delegate exists).
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import maps.internal.IMapFragmentDelegate;
import maps.internal.MapCreator;

import java.util.ArrayList;

public class SupportMapFragment extends Fragment {
    private IMapFragmentDelegate delegate;
    private final ArrayList<d.b.b.b.i.e_2> pendingCallbacks = new ArrayList<>();

    /**
     * Neither the thread nor a null callback is checked here, while the Play services getMapAsync
     * throws off the main thread or on null; here a null callback is queued or wrapped in
     * MapReadyCallback and passed on.
     */
    public void i(d.b.b.b.i.e_2 callback) {
        if (delegate == null) {
            pendingCallbacks.add(callback);
        } else {
            MapView.call(() -> delegate.o0(new MapReadyCallback(callback)));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MapView.call(() -> {
            delegate = MapCreator.get(requireContext()).Y5(new d.b.b.b.e.d_2<>(requireActivity()));
            delegate.u(savedInstanceState);
        });
        for (d.b.b.b.i.e_2 callback : pendingCallbacks) {
            i(callback);
        }
        pendingCallbacks.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            return (View) d.b.b.b.e.d_2.A0(delegate.r5(new d.b.b.b.e.d_2<>(inflater),
                    new d.b.b.b.e.d_2<>(container), savedInstanceState));
        } catch (RemoteException e) {
            throw new d.b.b.b.i.i.e_2(e);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        MapView.call(delegate::t);
    }

    @Override
    public void onResume() {
        super.onResume();
        MapView.call(delegate::onResume);
    }

    @Override
    public void onPause() {
        MapView.call(delegate::onPause);
        super.onPause();
    }

    @Override
    public void onStop() {
        MapView.call(delegate::k);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        MapView.call(delegate::s0);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        MapView.call(delegate::onDestroy);
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        MapView.call(delegate::onLowMemory);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        MapView.call(() -> delegate.s(outState));
    }
}
