// Stand-in for Google Play services (not here): the sign-in client type (an API client).
package d.b.b.b.k.b;

public interface a_2 extends d.b.b.b.d.m.a_2.f_2 {
}
