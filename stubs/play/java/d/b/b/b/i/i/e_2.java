// Stand-in for Google Play services (not here): RuntimeRemoteException, a failed maps call rethrown
// unchecked.
package d.b.b.b.i.i;

import android.os.RemoteException;

public final class e_2 extends RuntimeException {
    public e_2(RemoteException cause) {
        super(cause);
    }
}
