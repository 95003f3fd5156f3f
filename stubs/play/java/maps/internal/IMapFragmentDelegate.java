// Stand-in for Google Play services (not here): a map fragment's delegate (client proxy: v).
package maps.internal;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.GoogleMapOptions;

public interface IMapFragmentDelegate extends IInterface {
    String DESCRIPTOR = "com.google.android.gms.maps.internal.IMapFragmentDelegate";

    // onInflate
    void E4(d.b.b.b.e.b_2 activity, GoogleMapOptions options, Bundle savedState) throws RemoteException;

    // onCreate
    void u(Bundle savedState) throws RemoteException;

    // onCreateView: the wrapped inflater and container in, the wrapped view out
    d.b.b.b.e.b_2 r5(d.b.b.b.e.b_2 inflater, d.b.b.b.e.b_2 container, Bundle savedState) throws RemoteException;

    // onStart
    void t() throws RemoteException;

    void onResume() throws RemoteException;

    void onPause() throws RemoteException;

    // onStop
    void k() throws RemoteException;

    // onDestroyView
    void s0() throws RemoteException;

    void onDestroy() throws RemoteException;

    void onLowMemory() throws RemoteException;

    // onSaveInstanceState
    void s(Bundle outState) throws RemoteException;

    // getMapAsync
    void o0(i callback) throws RemoteException;
}
