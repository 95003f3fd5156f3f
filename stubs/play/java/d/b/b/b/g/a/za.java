// Stand-in for Google Mobile Ads (not here): the mediation adapter creator; no adapters are here.
package d.b.b.b.g.a;

public final class za {
}
