// Stand-in for Google Play services (not here): ConnectionResult, why an API client could not connect.
package d.b.b.b.d;

public final class b_2 {

    // the error code (1 services missing, 2 out of date, 4 sign-in required, ...)
    public final int code;

    public b_2(int code) {
        this.code = code;
    }
}
