/*
 * Holds an opening day, hour and minute, a closing day, hour and minute, and a list of DayTime
 * periods, and writes them to a Parcel under ids 1 to 7 in that order; OpeningHoursCreator reads
 * the same ids back.
 */
package places.api.parcel;

import static d.b.b.b.c.a_2.I1;
import static d.b.b.b.c.a_2.Y1;
import static d.b.b.b.c.a_2.o0;
import static d.b.b.b.c.a_2.v0;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Collections;
import java.util.List;

public final class OpeningHours extends d.b.b.b.d.o.p.a_2 {
    public static final Parcelable.Creator<OpeningHours> CREATOR = new OpeningHoursCreator();
    public final int closeDay;
    public final int closeHour;
    public final int closeMinute;
    public final int openDay;
    public final int openHour;
    public final int openMinute;
    /**
     * A read-only view over the list given to the constructor, not a copy, so changes made through
     * the caller's own reference still show here.
     */
    public final List<DayTime> periods;

    /**
     * periods must not be null, since Collections.unmodifiableList throws NullPointerException on
     * null.
     */
    public OpeningHours(int openDay, int openHour, int openMinute, int closeDay, int closeHour, int closeMinute, List<DayTime> periods) {
        this.openDay = openDay;
        this.openHour = openHour;
        this.openMinute = openMinute;
        this.closeDay = closeDay;
        this.closeHour = closeHour;
        this.closeMinute = closeMinute;
        this.periods = Collections.unmodifiableList(periods);
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int objectStart = v0(dest, 20293);
        I1(dest, 1, 4);
        dest.writeInt(openDay);
        I1(dest, 2, 4);
        dest.writeInt(openHour);
        I1(dest, 3, 4);
        dest.writeInt(openMinute);
        I1(dest, 4, 4);
        dest.writeInt(closeDay);
        I1(dest, 5, 4);
        dest.writeInt(closeHour);
        I1(dest, 6, 4);
        dest.writeInt(closeMinute);
        // Each element of periods is a DayTime, which is why the reader decodes id 7 with
        // DayTime.CREATOR.
        o0(dest, 7, periods, false);
        Y1(dest, objectStart);
    }
}
