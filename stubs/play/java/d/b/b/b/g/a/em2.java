// Stand-in for Google Mobile Ads (not here): the ad service of an ad manager (yn2.e); n0 tells whether
// it holds a loaded ad.
package d.b.b.b.g.a;

import android.os.RemoteException;

public interface em2 {

    boolean n0() throws RemoteException;
}
