/*
 * Binder interface with five remote calls. Y5 and w4 each take an object wrapper and return a
 * fragment or view delegate, and w4 also takes GoogleMapOptions.
 */
package maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.GoogleMapOptions;

public interface q extends IInterface {
    d.b.b.b.g.f.d_2 zzf() throws RemoteException;

    a_2 zze() throws RemoteException;

    void p0(d.b.b.b.e.b_2 objectWrapper, int value) throws RemoteException;

    IMapFragmentDelegate Y5(d.b.b.b.e.b_2 objectWrapper) throws RemoteException;

    IMapViewDelegate w4(d.b.b.b.e.b_2 objectWrapper, GoogleMapOptions googleMapOptions) throws RemoteException;
}
