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
    public final List<DayTime> periods;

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
    public final void writeToParcel(Parcel incognito, int flags) {
        int treasure_hunt = v0(incognito, 20293);
        int door_num = this.openDay;
        I1(incognito, 1, 4);
        incognito.writeInt(door_num);
        int floor = this.openHour;
        I1(incognito, 2, 4);
        incognito.writeInt(floor);
        int door_secondary = this.openMinute;
        I1(incognito, 3, 4);
        incognito.writeInt(door_secondary);
        int closeDay = this.closeDay;
        I1(incognito, 4, 4);
        incognito.writeInt(closeDay);
        int closeHour = this.closeHour;
        I1(incognito, 5, 4);
        incognito.writeInt(closeHour);
        int day_of_month = this.closeMinute;
        I1(incognito, 6, 4);
        incognito.writeInt(day_of_month);
        o0(incognito, 7, periods, false);
        Y1(incognito, treasure_hunt);
    }
}
