/*
 * Holds a list of DayTime periods and a list of OpeningHours special days and writes them to a
 * Parcel as ids 1 and 2, which PlaceGroupsCreator reads back.
 */
package places.api.parcel;

import static d.b.b.b.c.a_2.Y1;
import static d.b.b.b.c.a_2.o0;
import static d.b.b.b.c.a_2.v0;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Collections;
import java.util.List;

public final class PlaceGroups extends d.b.b.b.d.o.p.a_2 {
    public static final Parcelable.Creator<PlaceGroups> CREATOR = new PlaceGroupsCreator();
    public final List<DayTime> periods;
    public final List<OpeningHours> specialDays;

    /**
     * Both lists must be non-null, since Collections.unmodifiableList rejects null; the fields are
     * read-only views over the given lists, not copies.
     */
    public PlaceGroups(List<DayTime> periods, List<OpeningHours> specialDays) {
        this.periods = Collections.unmodifiableList(periods);
        this.specialDays = Collections.unmodifiableList(specialDays);
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int objectStart = v0(dest, 20293);
        o0(dest, 1, periods, false);
        o0(dest, 2, specialDays, false);
        Y1(dest, objectStart);
    }
}
