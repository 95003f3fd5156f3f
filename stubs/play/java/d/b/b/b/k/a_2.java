// Stand-in for Google Play services (not here): SignInOptions; b the default (no account asked for).
package d.b.b.b.k;

public final class a_2 {

    public static final a_2 b = new a_2();

    private a_2() {
    }
}
