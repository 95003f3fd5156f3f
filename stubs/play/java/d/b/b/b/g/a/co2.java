// Stand-in for Google Mobile Ads (not here): the start-up status kept when start-up is unavailable.
package d.b.b.b.g.a;

public final class co2 {
    public final bo2 manager;

    public co2(bo2 manager) {
        this.manager = manager;
    }
}
