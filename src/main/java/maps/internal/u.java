/*
 * Answers incoming Binder calls made under the info window adapter descriptor. Z dispatches on the
 * code. Code 1 replies with a wrapper around null, code 2 replies with a wrapper around a layout
 * built from the marker, and any other code returns false and leaves the reply untouched. Both
 * handled codes read the marker from the data parcel's strong binder.
 */
package maps.internal;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.map.core.view.util.GoogleMapSetup;

import java.util.Objects;

public abstract class u extends d.b.b.b.g.f.b_2 implements IInfoWindowAdapter {
    public u() {
        super("com.google.android.gms.maps.internal.IInfoWindowAdapter");
    }

    @Override
    public final boolean Z(int code, Parcel data, Parcel reply, int flags) {
        if (code == 1) {
            // No custom window frame: reply with an empty wrapper
            d.b.b.b.g.f.g marker = d.b.b.b.g.f.h.q0(data.readStrongBinder());
            d.b.b.b.e.d_2 call;
            // The cast works only when this instance is a d.b.b.b.i.n. A null marker or adapter
            // stops the call before anything is written to the reply.
            d.b.b.b.i.b_2.a_2 infoWindowAdapter = ((d.b.b.b.i.n) this).b;
            Objects.requireNonNull(marker, "null reference");
            Objects.requireNonNull(infoWindowAdapter);
            call = new d.b.b.b.e.d_2<>(null);
            // writeNoException must come before the wrapper so that the reply starts with the
            // no-exception header.
            reply.writeNoException();
            d.b.b.b.g.f.c_2.a(reply, call);
        } else if (code != 2) {
            return false;
        } else {
            // Window contents: bold title above the snippet, both centered
            d.b.b.b.g.f.g marker = d.b.b.b.g.f.h.q0(data.readStrongBinder());
            // Here b must also be a GoogleMapSetup.InfoWindowAdapterImpl, because its context
            // builds the views.
            GoogleMapSetup.InfoWindowAdapterImpl infoWindowAdapterImpl = (GoogleMapSetup.InfoWindowAdapterImpl) ((d.b.b.b.i.n) this).b;
            Objects.requireNonNull(marker, "null reference");
            Objects.requireNonNull(infoWindowAdapterImpl);
            LinearLayout linearLayout = new LinearLayout(infoWindowAdapterImpl.context);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            TextView textView = new TextView(infoWindowAdapterImpl.context);
            textView.setTextColor(Color.BLACK);
            textView.setGravity(Gravity.CENTER);
            textView.setTypeface(null, Typeface.BOLD);
            // A RemoteException from getTitle or q6 is rethrown as e_2, which must be unchecked
            // because Z declares no exceptions, and the reply then stays empty.
            try {
                String title = marker.getTitle();
                textView.setText(title);
                TextView textView2 = new TextView(infoWindowAdapterImpl.context);
                textView2.setTextColor(Color.GRAY);
                textView2.setGravity(Gravity.CENTER);
                try {
                    String snippet = marker.q6();
                    textView2.setText(snippet);
                    // The views are added only after both strings are read, with the title first
                    // so that it sits above the snippet.
                    linearLayout.addView(textView);
                    linearLayout.addView(textView2);
                    d.b.b.b.e.d_2<LinearLayout> objectWrapper2 = new d.b.b.b.e.d_2<>(linearLayout);
                    reply.writeNoException();
                    d.b.b.b.g.f.c_2.a(reply, objectWrapper2);
                } catch (RemoteException e) {
                    throw new d.b.b.b.i.i.e_2(e);
                }
            } catch (RemoteException e2) {
                throw new d.b.b.b.i.i.e_2(e2);
            }
        }
        return true;
    }
}
