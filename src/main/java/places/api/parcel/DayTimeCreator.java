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
        int size = d0(in);
        int end = 0;
        int start = 0;
        while (in.dataPosition() < size) {
            int param = in.readInt();
            switch (0xffff & param) {
                case 1:
                    start = Z(in, param);
                    break;
                case 2:
                    end = Z(in, param);
                    break;
                default:
                    c0(in, param);
            }
        }
        E(in, size);
        return new DayTime(start, end);
    }

    @Override
    public final Object[] newArray(int size) {
        return new DayTime[size];
    }
}
