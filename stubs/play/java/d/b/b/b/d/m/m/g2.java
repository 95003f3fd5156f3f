// Stand-in for Google Play services (not here): the callbacks one API's client reports its connection
// through; they pass it on to the GoogleApiClient (j0) that owns them.
package d.b.b.b.d.m.m;

import android.os.Bundle;

import d.b.b.b.d.m.e_2;

public class g2 implements e_2.a_2, e_2.b_2 {

    j0 owner;

    // the API and its flag are not needed here: any client's failure fails the connection
    public g2(d.b.b.b.d.m.a_2<?> api, boolean required) {
    }

    @Override
    public void E0(Bundle bundle) {
        owner.clientConnected();
    }

    @Override
    public void Z(int cause) {
        owner.clientSuspended(cause);
    }

    @Override
    public void q0(d.b.b.b.d.b_2 result) {
        owner.connectionFailed(result);
    }
}
