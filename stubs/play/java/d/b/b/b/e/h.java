// Stand-in for Google Play services (not here): the MapView's create step (forwards onCreate).
package d.b.b.b.e;

import android.os.Bundle;

public final class h implements a_2.Step {
    private final a_2 helper;
    private final Bundle savedState;

    public h(a_2 helper, Bundle savedState) {
        this.helper = helper;
        this.savedState = savedState;
    }

    @Override
    public int state() {
        return 1;
    }

    @Override
    public void run(c_2 delegate) {
        helper.a.u(savedState);
    }
}
