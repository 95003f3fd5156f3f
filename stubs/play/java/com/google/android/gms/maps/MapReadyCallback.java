// Stand-in for Google Play services (not here): the binder that carries an app's OnMapReadyCallback to a
// map delegate; when called (transaction 1) it hands the app a GoogleMap around the given map delegate.
package com.google.android.gms.maps;

import android.os.Parcel;

import maps.internal.IGoogleMapDelegate;

final class MapReadyCallback extends d.b.b.b.g.f.b_2 implements maps.internal.i {
    private final d.b.b.b.i.e_2 callback;

    MapReadyCallback(d.b.b.b.i.e_2 callback) {
        super(DESCRIPTOR);
        this.callback = callback;
    }

    @Override
    public void a(IGoogleMapDelegate map) {
        callback.d(new d.b.b.b.i.b_2(map));
    }

    @Override
    public boolean Z(int code, Parcel data, Parcel reply, int flags) {
        if (code != 1) {
            return false;
        }
        a((IGoogleMapDelegate) data.readStrongBinder().queryLocalInterface(IGoogleMapDelegate.DESCRIPTOR));
        reply.writeNoException();
        return true;
    }
}
