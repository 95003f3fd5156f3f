// Stand-in for Google Play services (not here): the binder stub base of the maps client. It checks the
// interface token and hands each transaction to Z, which the subclasses answer.
package d.b.b.b.g.f;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class b_2 extends Binder implements IInterface {
    public b_2(String descriptor) {
        attachInterface(this, descriptor);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code > LAST_CALL_TRANSACTION) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(getInterfaceDescriptor());
        return Z(code, data, reply, flags);
    }

    public boolean Z(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        return false;
    }
}
