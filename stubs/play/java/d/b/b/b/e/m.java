// Stand-in for Google Play services (not here): the MapView's start step (forwards onStart).
package d.b.b.b.e;

public final class m implements a_2.Step {
    private final a_2 helper;

    public m(a_2 helper) {
        this.helper = helper;
    }

    @Override
    public int state() {
        return 4;
    }

    @Override
    public void run(c_2 delegate) {
        helper.a.t();
    }
}
