// Stand-in for Google Mobile Ads (not here): AdRequest and its builder (a_2). The app's requests carry
// no targeting, so it holds nothing.
package d.b.b.b.a;

public final class e_2 {

    public e_2(a_2 builder) {
    }

    public static final class a_2 {
    }
}
