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

        ArrayList periods = null;
        int size = d0(in);
        while (in.dataPosition() < size) {
            int param = in.readInt();
            switch (0xffff & param) {
                case 1:
                    openDay = Z(in, param);
                    break;
                case 2:
                    openHour = Z(in, param);
                    break;
                case 3:
                    openMinute = Z(in, param);
                    break;
                case 4:
                    closeDay = Z(in, param);
                    break;
                case 5:
                    closeHour = Z(in, param);
                    break;
                case 6:
                    closeMinute = Z(in, param);
                    break;
                case 7:
                    periods = B(in, param, DayTime.CREATOR);
                    break;
                default:
                    c0(in, param);
            }
        }

        E(in, size);
        return new OpeningHours(openDay, openHour, openMinute, closeDay, closeHour, closeMinute, periods);
    }

    @Override
    public final Object[] newArray(int size) {
        return new OpeningHours[size];
    }
}
