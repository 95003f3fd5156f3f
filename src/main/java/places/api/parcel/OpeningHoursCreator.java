/*
 * Rebuilds an OpeningHours from a Parcel, reading six int fields and a DayTime list by id until
 * the recorded end, then passing them to the constructor in open-then-close order.
 */
package places.api.parcel;

import static d.b.b.b.c.a_2.B;
import static d.b.b.b.c.a_2.E;
import static d.b.b.b.c.a_2.Z;
import static d.b.b.b.c.a_2.c0;
import static d.b.b.b.c.a_2.d0;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class OpeningHoursCreator  implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel in) {

        int  openDay = 0;
        int  openHour = 0;
        int  openMinute = 0;
        int  closeDay = 0;
        int  closeHour = 0;
        int  closeMinute = 0;

        // periods stays null unless id 7 is present, and the OpeningHours constructor needs a
        // non-null list, so a parcel read here must carry id 7.
        ArrayList periods = null;
        int objectEnd = d0(in);
        while (in.dataPosition() < objectEnd) {
            int header = in.readInt();
            switch (0xffff & header) {
                case 1:
                    openDay = Z(in, header);
                    break;
                case 2:
                    openHour = Z(in, header);
                    break;
                case 3:
                    openMinute = Z(in, header);
                    break;
                case 4:
                    closeDay = Z(in, header);
                    break;
                case 5:
                    closeHour = Z(in, header);
                    break;
                case 6:
                    closeMinute = Z(in, header);
                    break;
                case 7:
                    // Each element of the list is rebuilt with DayTime.CREATOR, so every nested
                    // DayTime decodes through DayTimeCreator.
                    periods = B(in, header, DayTime.CREATOR);
                    break;
                default:
                    c0(in, header);
            }
        }

        E(in, objectEnd);
        // For example, a parcel with id 1 set to 2, id 2 to 9, id 3 to 30 and a list under id 7,
        // but no ids 4 to 6, yields open day 2 at 9:30 with closing day, hour and minute all 0.
        return new OpeningHours(openDay, openHour, openMinute, closeDay, closeHour, closeMinute, periods);
    }

    @Override
    public final Object[] newArray(int size) {
        return new OpeningHours[size];
    }
}
