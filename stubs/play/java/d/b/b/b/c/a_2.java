// Stand-in for Google Play services (not here): the static helpers that the shrunk build merged into one
// class. Written from the callers in src/main/java. Sections per role; the maps and location stand-ins
// add their own helpers below.
package d.b.b.b.c;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import d.b.b.b.d.n.b_2;
import d.b.b.b.l.k;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class a_2 {

    private a_2() {
    }

    // ---- preconditions ----

    public static <T> T m(T reference, Object message) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return reference;
    }

    public static void d(boolean expression, Object message) {
        if (!expression) {
            throw new IllegalArgumentException(String.valueOf(message));
        }
    }

    public static void p(boolean expression, Object message) {
        if (!expression) {
            throw new IllegalStateException(String.valueOf(message));
        }
    }

    // ---- logging ----

    public static void A2(String message, Throwable t) {
        Log.e("Ads", message, t);
    }

    public static void F2(String message) {
        Log.w("Ads", message);
    }

    public static void v2(String message, Throwable t) {
        Log.e("Ads", message, t);
    }

    // ---- streams ----

    // copies in to out, closing both when close is set; returns the byte count
    public static long C0(InputStream in, OutputStream out, boolean close) throws IOException {
        try {
            byte[] buffer = new byte[4096];
            long count = 0;
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                count += n;
            }
            return count;
        } finally {
            if (close) {
                in.close();
                out.close();
            }
        }
    }

    // ---- tasks and buffers (places autocomplete) ----

    // waits for the task: its result, or ExecutionException with its failure, or TimeoutException
    public static <T> T a(k<T> task, long timeout, TimeUnit unit)
            throws ExecutionException, InterruptedException, TimeoutException {
        m(task, "Task must not be null");
        if (!task.await(timeout, unit)) {
            throw new TimeoutException("Timed out waiting for Task");
        }
        if (task.getException() != null) {
            throw new ExecutionException(task.getException());
        }
        return task.i();
    }

    // freezes each entry of a buffer into a list
    public static <T, E extends b_2<T>> ArrayList<T> J(Iterable<E> buffer) {
        ArrayList<T> list = new ArrayList<>();
        for (E entry : buffer) {
            list.add(entry.freeze());
        }
        return list;
    }

    // ---- safe-parcel writer ----
    // A field is a header word (id in the low 16 bits, size in the high 16 bits; size 0xffff means the
    // size follows as a second word) and its data. An object is a field with id 20293 around its fields.

    // starts a field of variable size; returns where its data starts, for Y1
    public static int v0(Parcel parcel, int id) {
        parcel.writeInt(0xffff0000 | id);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    // writes the header of a field of known size
    public static void I1(Parcel parcel, int id, int size) {
        if (size >= 0xffff) {
            parcel.writeInt(0xffff0000 | id);
            parcel.writeInt(size);
        } else {
            parcel.writeInt(size << 16 | id);
        }
    }

    // ends the field started at start: fills in its size
    public static void Y1(Parcel parcel, int start) {
        int end = parcel.dataPosition();
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }

    public static <T extends Parcelable> void o0(Parcel parcel, int id, List<T> list, boolean writeNull) {
        if (list == null) {
            if (writeNull) {
                I1(parcel, id, 0);
            }
            return;
        }
        int start = v0(parcel, id);
        parcel.writeTypedList(list);
        Y1(parcel, start);
    }

    public static void i0(Parcel parcel, int id, List<Integer> list, boolean writeNull) {
        if (list == null) {
            if (writeNull) {
                I1(parcel, id, 0);
            }
            return;
        }
        int start = v0(parcel, id);
        parcel.writeInt(list.size());
        for (Integer value : list) {
            parcel.writeInt(value);
        }
        Y1(parcel, start);
    }

    public static void j0(Parcel parcel, int id, Parcelable value, int flags, boolean writeNull) {
        if (value == null) {
            if (writeNull) {
                I1(parcel, id, 0);
            }
            return;
        }
        int start = v0(parcel, id);
        value.writeToParcel(parcel, flags);
        Y1(parcel, start);
    }

    public static void k0(Parcel parcel, int id, String value, boolean writeNull) {
        if (value == null) {
            if (writeNull) {
                I1(parcel, id, 0);
            }
            return;
        }
        int start = v0(parcel, id);
        parcel.writeString(value);
        Y1(parcel, start);
    }

    // ---- safe-parcel reader ----

    private static int size(Parcel in, int header) {
        return (header & 0xffff0000) != 0xffff0000 ? header >> 16 & 0xffff : in.readInt();
    }

    private static void expect(Parcel in, int header, int expected) {
        int size = size(in, header);
        if (size != expected) {
            throw new IllegalStateException("Expected size " + expected + " got " + size + " (0x"
                    + Integer.toHexString(size) + ")");
        }
    }

    // reads an object header; returns where the object ends
    public static int d0(Parcel in) {
        int header = in.readInt();
        int size = size(in, header);
        int start = in.dataPosition();
        if ((header & 0xffff) != 20293) {
            throw new IllegalStateException("Expected object header. Got 0x" + Integer.toHexString(header));
        }
        int end = start + size;
        if (end < start || end > in.dataSize()) {
            throw new IllegalStateException("Size read is invalid start=" + start + " end=" + end);
        }
        return end;
    }

    // checks that the object was read to its end
    public static void E(Parcel in, int end) {
        if (in.dataPosition() != end) {
            throw new IllegalStateException("Overread allowed size end=" + end);
        }
    }

    // skips a field
    public static void c0(Parcel in, int header) {
        int size = size(in, header);
        in.setDataPosition(in.dataPosition() + size);
    }

    public static int Z(Parcel in, int header) {
        expect(in, header, 4);
        return in.readInt();
    }

    public static float W(Parcel in, int header) {
        expect(in, header, 4);
        return in.readFloat();
    }

    public static boolean U(Parcel in, int header) {
        expect(in, header, 4);
        return in.readInt() != 0;
    }

    public static String x(Parcel in, int header) {
        int size = size(in, header);
        int start = in.dataPosition();
        if (size == 0) {
            return null;
        }
        String value = in.readString();
        in.setDataPosition(start + size);
        return value;
    }

    public static <T> T w(Parcel in, int header, Parcelable.Creator<T> creator) {
        int size = size(in, header);
        int start = in.dataPosition();
        if (size == 0) {
            return null;
        }
        T value = creator.createFromParcel(in);
        in.setDataPosition(start + size);
        return value;
    }

    public static ArrayList<Integer> v(Parcel in, int header) {
        int size = size(in, header);
        int start = in.dataPosition();
        if (size == 0) {
            return null;
        }
        ArrayList<Integer> list = new ArrayList<>();
        int count = in.readInt();
        for (int i = 0; i < count; i++) {
            list.add(in.readInt());
        }
        in.setDataPosition(start + size);
        return list;
    }

    public static ArrayList<String> z(Parcel in, int header) {
        int size = size(in, header);
        int start = in.dataPosition();
        if (size == 0) {
            return null;
        }
        ArrayList<String> list = in.createStringArrayList();
        in.setDataPosition(start + size);
        return list;
    }

    public static <T> ArrayList<T> B(Parcel in, int header, Parcelable.Creator<T> creator) {
        int size = size(in, header);
        int start = in.dataPosition();
        if (size == 0) {
            return null;
        }
        ArrayList<T> list = in.createTypedArrayList(creator);
        in.setDataPosition(start + size);
        return list;
    }

    // ---- camera updates (maps) ----

    // The maps host's factories, handed over when the first map is made (maps.internal.MapCreator.p0).
    public static d.b.b.b.g.f.d_2 k;
    public static maps.internal.a_2 cameraUpdateFactory;

    public static maps.internal.a_2 o2() {
        return m(cameraUpdateFactory, "CameraUpdateFactory is not initialized");
    }

    // Camera update: look at target with the given zoom.
    public static d.b.b.b.i.a_2 T(com.google.android.gms.maps.model.LatLng target, float zoom) {
        try {
            return new d.b.b.b.i.a_2(o2().newLatLngZoom(target, zoom));
        } catch (android.os.RemoteException e) {
            throw new d.b.b.b.i.i.e_2(e);
        }
    }

    // Camera update: fit bounds into the map's view, padding pixels free at each edge.
    public static d.b.b.b.i.a_2 S(com.google.android.gms.maps.model.LatLngBounds bounds, int padding) {
        try {
            return new d.b.b.b.i.a_2(o2().newLatLngBounds(bounds, padding));
        } catch (android.os.RemoteException e) {
            throw new d.b.b.b.i.i.e_2(e);
        }
    }

    // ---- location ----
}
