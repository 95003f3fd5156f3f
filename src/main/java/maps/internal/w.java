/*
 * Follows the same pattern as v for the map view delegate descriptor: each method fills the result
 * of Z() and passes it with a fixed code to A0, or to q0 when a result comes back.
 */
package maps.internal;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class w extends d.b.b.b.g.f.a_2 implements IMapViewDelegate {
    public w(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.maps.internal.IMapViewDelegate");
    }

    @Override
    public final d.b.b.b.e.b_2 getView() throws RemoteException {
        // getView sends code 8 with no arguments and returns what a_2.u gives for q0's result.
        return d.a.a.a.a_2.u(q0(8, Z()));
    }

    @Override
    public final void u(Bundle bundle) throws RemoteException {
        Parcel obtainParcel = Z();
        d.b.b.b.g.f.c_2.b(obtainParcel, bundle);
        A0(2, obtainParcel);
    }

    @Override
    public final void onDestroy() throws RemoteException {
        // Codes differ from v for methods with the same name, for example onResume is 3 here but 5
        // in v, so codes can't be copied between the two classes.
        A0(5, Z());
    }

    @Override
    public final void onLowMemory() throws RemoteException {
        A0(6, Z());
    }

    @Override
    public final void onPause() throws RemoteException {
        A0(4, Z());
    }

    @Override
    public final void onResume() throws RemoteException {
        A0(3, Z());
    }

    @Override
    public final void s(Bundle bundle) throws RemoteException {
        Parcel obtainParcel = Z();
        d.b.b.b.g.f.c_2.b(obtainParcel, bundle);
        Parcel transactForResult = q0(7, obtainParcel);
        // As in v, a nonzero first int refills the caller's bundle from the reply, here under code
        // 7.
        if (transactForResult.readInt() != 0) {
            bundle.readFromParcel(transactForResult);
        }
        transactForResult.recycle();
    }

    @Override
    public final void t() throws RemoteException {
        A0(12, Z());
    }

    @Override
    public final void k() throws RemoteException {
        A0(13, Z());
    }

    @Override
    public final void o0(i iOnMapReadyListener) throws RemoteException {
        Parcel obtainParcel = Z();
        d.b.b.b.g.f.c_2.a(obtainParcel, iOnMapReadyListener);
        A0(9, obtainParcel);
    }
}
