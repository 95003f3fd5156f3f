// Stand-in for Google Play services (not here): the MapView's resume step (forwards onResume).
package d.b.b.b.e;

public final class l implements a_2.Step {
    private final a_2 helper;

    public l(a_2 helper) {
        this.helper = helper;
    }

    @Override
    public int state() {
        return 5;
    }

    @Override
    public void run(c_2 delegate) {
        helper.a.onResume();
    }
}
