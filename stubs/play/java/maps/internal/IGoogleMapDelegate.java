// Stand-in for Google Play services (not here): the map delegate behind a GoogleMap (d.b.b.b.i.b_2.a);
// the shrunk names are those the app calls, the readable ones those the GoogleMap wrapper calls.
package maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.CameraPosition;

public interface IGoogleMapDelegate extends IInterface {
    String DESCRIPTOR = "com.google.android.gms.maps.internal.IGoogleMapDelegate";

    CameraPosition r4() throws RemoteException;

    // move the camera by a camera update (q4 and s4 both set it at once: the plain map has no animation)
    void q4(d.b.b.b.e.b_2 cameraUpdate) throws RemoteException;

    void s4(d.b.b.b.e.b_2 cameraUpdate) throws RemoteException;

    // add a marker
    d.b.b.b.g.f.g P6(d.b.b.b.i.i.d_2 options) throws RemoteException;

    // remove all markers
    void clear() throws RemoteException;

    // map type (1 normal, 4 hybrid, ...)
    int Q1() throws RemoteException;

    void setMapType(int type) throws RemoteException;

    // map style; false when the style is not valid style JSON
    boolean N4(d.b.b.b.i.i.b_2 style) throws RemoteException;

    // my-location layer on/off
    void y5(boolean enabled) throws RemoteException;

    void setLocationSource(d.b.b.b.i.c_2 source) throws RemoteException;

    // the UI settings' flag the app turns off (the plain map draws no controls)
    void b2(boolean enabled) throws RemoteException;

    void A5(IInfoWindowAdapter adapter) throws RemoteException;

    void v3(IOnCameraMoveListener listener) throws RemoteException;

    void setOnMarkerClickListener(d.b.b.b.i.b_2.c_2 listener) throws RemoteException;
}
