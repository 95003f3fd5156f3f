// Stand-in for Google Play services (not here): ResultCallback, told a call's result.
package d.b.b.b.d.m;

public interface k {
    void a(j result);
}
