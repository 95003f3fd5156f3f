// Stand-in for Google Play services (not here): the services version the app was built against.
package d.b.b.b.d;

public final class f_2 {

    public static final int a = 12451000;

    private f_2() {
    }
}
