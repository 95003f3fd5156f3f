// Stand-in for Google Mobile Ads (not here): the SDK's shared state; g reads the flags of l0 once
// l0.a(ctx) has loaded them.
package d.b.b.b.g.a;

public final class ml2 {
    public static final ml2 a = new ml2();
    public final Flags g = new Flags();

    public static final class Flags {

        public <T> T a(l0.Flag<T> flag) {
            d.b.b.b.c.a_2.p(l0.loaded, "Flags are not loaded");
            return flag.value;
        }
    }
}
