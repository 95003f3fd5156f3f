// Stand-in for Google Play services (not here): the lifecycle delegate of a MapView, which forwards the
// host screen's lifecycle to the maps host.
package d.b.b.b.e;

import android.os.Bundle;

public interface c_2 {
    // onCreate
    void u(Bundle savedState);

    // onStart
    void t();

    void onResume();

    void onPause();

    // onStop
    void k();

    void onDestroy();

    void onLowMemory();

    // onSaveInstanceState
    void s(Bundle outState);
}
