/*
 * Holds an immutable start and end int pair and writes it to a Parcel as two tagged fields that
 * DayTimeCreator reads back.
 */
package places.api.parcel;

import static d.b.b.b.c.a_2.I1;
import static d.b.b.b.c.a_2.Y1;
import static d.b.b.b.c.a_2.v0;

import android.os.Parcel;
import android.os.Parcelable;

public final class DayTime extends d.b.b.b.d.o.p.a_2 {
    public static final Parcelable.Creator<DayTime> CREATOR = new DayTimeCreator();
    public final int start;
    public final int end;

    public DayTime(int start, int end) {
        this.start = start;
        this.end = end;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int objectStart = v0(parcel, 20293);

        // Ids 1 and 2 here must match the cases in DayTimeCreator; swapping them would swap start
        // and end on the reading side.
        I1(parcel, 1, 4);
        parcel.writeInt(start);
        I1(parcel, 2, 4);
        parcel.writeInt(end);
        Y1(parcel, objectStart);
    }
}
