/*
 * Rebuilds a DayTime from a Parcel by reading tagged fields until the data position reaches the
 * end value taken from d0, then building the pair.
 */
package places.api.parcel;

import static d.b.b.b.c.a_2.E;
import static d.b.b.b.c.a_2.Z;
import static d.b.b.b.c.a_2.c0;
import static d.b.b.b.c.a_2.d0;

import android.os.Parcel;
import android.os.Parcelable;

public final class DayTimeCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel in) {
        int objectEnd = d0(in);
        int end = 0;
        int start = 0;
        // Fields may come in any order and any may be missing: an absent id leaves its value at 0,
        // so a parcel holding only id 2 with 900 yields DayTime(0, 900), and a repeated id keeps
        // the last value read.
        while (in.dataPosition() < objectEnd) {
            int header = in.readInt();
            switch (0xffff & header) {
                case 1:
                    start = Z(in, header);
                    break;
                case 2:
                    end = Z(in, header);
                    break;
                default:
                    c0(in, header);
            }
        }
        E(in, objectEnd);
        return new DayTime(start, end);
    }

    @Override
    public final Object[] newArray(int size) {
        return new DayTime[size];
    }
}
