// Stand-in for Google Play services (not here): the deferred lifecycle helper of a MapView. The
// delegate (a) is made on the first lifecycle step; steps queued before it exists run once it does,
// and c drops the queued steps a later lifecycle call undoes. b keeps the saved state meanwhile.
package d.b.b.b.e;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.LinkedList;

public abstract class a_2 {
    // A lifecycle step and the state (1 created, 4 started, 5 resumed) it brings the delegate to.
    public interface Step {
        int state();

        void run(c_2 delegate);
    }

    public c_2 a;
    public Bundle b;
    private final LinkedList<Step> pending = new LinkedList<>();

    // Makes the delegate, or returns null when the maps host can't make one.
    protected abstract c_2 create();

    public final void d(Bundle savedState, Step step) {
        if (a != null) {
            step.run(a);
            return;
        }
        pending.add(step);
        if (savedState != null) {
            if (b == null) {
                b = (Bundle) savedState.clone();
            } else {
                b.putAll(savedState);
            }
        }
        a = create();
        if (a != null) {
            while (!pending.isEmpty()) {
                pending.removeFirst().run(a);
            }
            b = null;
        }
    }

    public final void c(int state) {
        while (!pending.isEmpty() && pending.getLast().state() >= state) {
            pending.removeLast();
        }
    }

    // Shown in place of the map when no delegate could be made.
    public static void b(FrameLayout frame) {
        TextView text = new TextView(frame.getContext());
        text.setText("Map unavailable");
        text.setGravity(Gravity.CENTER);
        frame.removeAllViews();
        frame.addView(text, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
    }
}
