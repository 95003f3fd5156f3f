// Stand-in for Google Play services (not here): the bitmap descriptor factory the maps host hands out.
package d.b.b.b.g.f;

import android.graphics.Bitmap;
import android.os.IInterface;
import android.os.RemoteException;

public interface d_2 extends IInterface {
    d.b.b.b.e.b_2 zza(Bitmap bitmap) throws RemoteException;
}
