/*
 * Rebuilds a PlaceGroups from a Parcel by reading id 1 as a DayTime list and id 2 as an
 * OpeningHours list, so decoding nests down through OpeningHoursCreator to DayTimeCreator.
 */
package places.api.parcel;

import static d.b.b.b.c.a_2.B;
import static d.b.b.b.c.a_2.E;
import static d.b.b.b.c.a_2.c0;
import static d.b.b.b.c.a_2.d0;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class PlaceGroupsCreator  implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel in) {
        // Either list stays null when its id is absent, and the PlaceGroups constructor needs both
        // to be non-null, so a parcel read here must carry ids 1 and 2.
        ArrayList periods=null;
        ArrayList  specialDays=null;

        int objectEnd = d0(in);
        while (in.dataPosition() < objectEnd) {
            int header = in.readInt();
            switch (0xffff & header) {
                case 1:
                    periods=B(in,header,DayTime.CREATOR);
                    break;
                case 2:
                    specialDays=B(in,header,OpeningHours.CREATOR);
                    break;
                default:
                    c0(in, header);
            }
        }
        E(in, objectEnd);
        return new PlaceGroups( periods, specialDays);
    }

    @Override
    public final Object[] newArray(int size) {
        return new PlaceGroups[size];
    }
}
