/*
 * Wraps an IBinder under the map fragment delegate descriptor and turns each method into a
 * numbered call. Each method fills the result of Z() with its arguments in parameter order,
 * putting wrappers and listeners through c_2.a and bundles or options through c_2.b. It then
 * passes that result with a fixed code to A0, or to q0 when a reply is read back.
 */
package maps.internal;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.GoogleMapOptions;

public final class v extends d.b.b.b.g.f.a_2 implements IMapFragmentDelegate {
    public v(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.maps.internal.IMapFragmentDelegate");
    }

    @Override
    public final d.b.b.b.e.b_2 r5(d.b.b.b.e.b_2 objectWrapper, d.b.b.b.e.b_2 objectWrapper2, Bundle bundle) throws RemoteException {
        Parcel obtainParcel = Z();
        d.b.b.b.g.f.c_2.a(obtainParcel, objectWrapper);
        d.b.b.b.g.f.c_2.a(obtainParcel, objectWrapper2);
        d.b.b.b.g.f.c_2.b(obtainParcel, bundle);
        // r5 is the only method here that returns a value: q0's result for code 4 goes to a_2.u,
        // whose return is handed back.
        return d.a.a.a.a_2.u(q0(4, obtainParcel));
    }

    @Override
    public final void onDestroy() throws RemoteException {
        // Each method has a fixed code, for example onDestroy 8 and onLowMemory 9, and the codes
        // used here are 2 to 10, 12, 15 and 16.
        A0(8, Z());
    }

    @Override
    public final void onLowMemory() throws RemoteException {
        A0(9, Z());
    }

    @Override
    public final void u(Bundle bundle) throws RemoteException {
        Parcel obtainParcel = Z();
        d.b.b.b.g.f.c_2.b(obtainParcel, bundle);
        A0(3, obtainParcel);
    }

    @Override
    public final void onPause() throws RemoteException {
        A0(6, Z());
    }

    @Override
    public final void onResume() throws RemoteException {
        A0(5, Z());
    }

    @Override
    public final void s(Bundle bundle) throws RemoteException {
        Parcel obtainParcel = Z();
        d.b.b.b.g.f.c_2.b(obtainParcel, bundle);
        Parcel transactForResult = q0(10, obtainParcel);
        // A nonzero first int refills the caller's own bundle from the rest of the reply, while
        // zero leaves it unchanged.
        if (transactForResult.readInt() != 0) {
            bundle.readFromParcel(transactForResult);
        }
        // The reply from q0 is recycled in both cases after it has been read.
        transactForResult.recycle();
    }

    @Override
    public final void E4(d.b.b.b.e.b_2 objectWrapper, GoogleMapOptions googleMapOptions, Bundle bundle) throws RemoteException {
        Parcel obtainParcel = Z();
        d.b.b.b.g.f.c_2.a(obtainParcel, objectWrapper);
        d.b.b.b.g.f.c_2.b(obtainParcel, googleMapOptions);
        d.b.b.b.g.f.c_2.b(obtainParcel, bundle);
        A0(2, obtainParcel);
    }

    @Override
    public final void s0() throws RemoteException {
        A0(7, Z());
    }

    @Override
    public final void t() throws RemoteException {
        A0(15, Z());
    }

    @Override
    public final void k() throws RemoteException {
        A0(16, Z());
    }

    @Override
    public final void o0(i iOnMapReadyListener) throws RemoteException {
        Parcel obtainParcel = Z();
        d.b.b.b.g.f.c_2.a(obtainParcel, iOnMapReadyListener);
        A0(12, obtainParcel);
    }
}
