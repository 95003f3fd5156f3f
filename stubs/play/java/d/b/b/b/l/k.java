// Stand-in for Google Play services (not here): Task, the result of an asynchronous call that some
// thread completes with a result or a failure. d.b.b.b.c.a_2.a waits for it.
package d.b.b.b.l;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class k<T> {
    private final CountDownLatch done = new CountDownLatch(1);
    private T result;
    private Exception exception;

    public void setResult(T result) {
        this.result = result;
        done.countDown();
    }

    public void setException(Exception exception) {
        this.exception = exception;
        done.countDown();
    }

    public boolean await(long timeout, TimeUnit unit) throws InterruptedException {
        return done.await(timeout, unit);
    }

    public Exception getException() {
        return exception;
    }

    // the result; throws j when the task failed
    public T i() {
        if (done.getCount() != 0) {
            throw new IllegalStateException("Task is not yet complete");
        }
        if (exception != null) {
            throw new j(exception);
        }
        return result;
    }
}
