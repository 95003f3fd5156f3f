// Stand-in for Google Play services (not here): a map view's delegate (client proxy: w).
package maps.internal;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface IMapViewDelegate extends IInterface {
    String DESCRIPTOR = "com.google.android.gms.maps.internal.IMapViewDelegate";

    d.b.b.b.e.b_2 getView() throws RemoteException;

    // onCreate
    void u(Bundle savedState) throws RemoteException;

    // onStart
    void t() throws RemoteException;

    void onResume() throws RemoteException;

    void onPause() throws RemoteException;

    // onStop
    void k() throws RemoteException;

    void onDestroy() throws RemoteException;

    void onLowMemory() throws RemoteException;

    // onSaveInstanceState
    void s(Bundle outState) throws RemoteException;

    // getMapAsync
    void o0(i callback) throws RemoteException;
}
