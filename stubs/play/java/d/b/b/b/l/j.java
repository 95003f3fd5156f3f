// Stand-in for Google Play services (not here): RuntimeExecutionException, thrown when the result of
// a failed task (d.b.b.b.l.k) is asked for.
package d.b.b.b.l;

public class j extends RuntimeException {

    public j(Throwable cause) {
        super(cause);
    }
}
