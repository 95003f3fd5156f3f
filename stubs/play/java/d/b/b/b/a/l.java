// Stand-in for Google Mobile Ads (not here): LoadAdError, why an ad request failed (b the code:
// 1 invalid request, 3 no fill).
package d.b.b.b.a;

public final class l {
    public final int b;

    public l(int code) {
        this.b = code;
    }
}
