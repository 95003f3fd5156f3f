/*
 * Holds a marker's drawable and bitmap, and on first request lazily builds a d.b.b.b.i.i.a_2
 * descriptor from the bitmap, caching it for later calls.
 */
package app.location.model;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.RemoteException;

public class MarkerIcon {
    public Drawable drawable;
    public Bitmap bitmap;
    public d.b.b.b.i.i.a_2 descriptor;

    public MarkerIcon(Drawable drawable, Bitmap bitmap) {
        this.drawable = drawable;
        this.bitmap = bitmap;
        this.descriptor = null;
    }

    public d.b.b.b.i.i.a_2 getDescriptor() {
        // Later calls return the cached descriptor, so changing bitmap afterwards does not affect
        // it unless descriptor is reset to null.
        if (descriptor == null) {
            try {
                // Wrap the bitmap through the maps bitmap descriptor factory
                d.b.b.b.g.f.d_2 factory = d.b.b.b.c.a_2.k;
                d.b.b.b.c.a_2.m(factory, "IBitmapDescriptorFactory is not initialized");
                d.b.b.b.e.b_2 wrapper = factory.zza(bitmap);
                descriptor = new d.b.b.b.i.i.a_2(wrapper);
            } catch (RemoteException e) {
                // RemoteException is a checked exception, so it is rethrown wrapped in
                // d.b.b.b.i.i.e_2 and getDescriptor needs no throws clause.
                throw new d.b.b.b.i.i.e_2(e);
            }
        }
        return descriptor;
    }
}
