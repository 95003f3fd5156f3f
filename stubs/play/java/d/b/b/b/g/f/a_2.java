// Stand-in for Google Play services (not here): the binder proxy base of the maps client. Each call
// obtains a parcel that carries the interface token, transacts it and reads the reply's exception.
package d.b.b.b.g.f;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class a_2 implements IInterface {
    private final IBinder remote;
    private final String descriptor;

    public a_2(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    public final Parcel Z() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(descriptor);
        return data;
    }

    // Transacts and hands back the reply, read past its exception header; the caller recycles it.
    public final Parcel q0(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            remote.transact(code, data, reply, 0);
            reply.readException();
            return reply;
        } catch (RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
    }

    public final void A0(int code, Parcel data) throws RemoteException {
        q0(code, data).recycle();
    }
}
