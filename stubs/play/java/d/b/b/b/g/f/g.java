// Stand-in for Google Play services (not here): the marker delegate of the maps host.
package d.b.b.b.g.f;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;

public interface g extends IInterface {
    LatLng getPosition() throws RemoteException;

    String getTitle() throws RemoteException;

    // snippet
    String q6() throws RemoteException;

    void H3(String snippet) throws RemoteException;

    // icon: a wrapped bitmap, null for the default pin
    void y6(d.b.b.b.e.b_2 icon) throws RemoteException;

    // tag: a wrapped object
    void a0(d.b.b.b.e.b_2 tag) throws RemoteException;

    d.b.b.b.e.b_2 l6() throws RemoteException;

    void remove() throws RemoteException;
}
