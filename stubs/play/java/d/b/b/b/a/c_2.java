// Stand-in for Google Mobile Ads (not here): AdListener. A failed request calls q with the error code
// and u with the error; f is called when an interstitial is closed.
package d.b.b.b.a;

public abstract class c_2 {

    // the ad was closed
    public void f() {
    }

    // the request failed
    public void u(l error) {
    }

    // the request failed, by code
    public void q(int errorCode) {
    }
}
