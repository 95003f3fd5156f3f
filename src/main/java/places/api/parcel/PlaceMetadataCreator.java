/*
 * Rebuilds a PlaceMetadata from a Parcel, reading type codes, attribution, website Uri, rating and
 * price level by ids 1 to 5 until the recorded end, then calling the constructor.
 */
package places.api.parcel;

import static d.b.b.b.c.a_2.E;
import static d.b.b.b.c.a_2.W;
import static d.b.b.b.c.a_2.Z;
import static d.b.b.b.c.a_2.c0;
import static d.b.b.b.c.a_2.d0;
import static d.b.b.b.c.a_2.v;
import static d.b.b.b.c.a_2.w;
import static d.b.b.b.c.a_2.x;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class PlaceMetadataCreator  implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel in) {
        Uri  website =null;
        float  rating = 0;
        int  price_level = 0;
        String  attribution =null;
        // placeTypes stays null unless id 1 is present, and the PlaceMetadata constructor needs a
        // non-null list, so a parcel read here must carry id 1; the other values fall back to null
        // or 0.
        ArrayList<Integer> placeTypes = null;
        int objectEnd = d0(in);

        while (in.dataPosition() < objectEnd) {
            int header = in.readInt();
            switch(0xffff & header) {
                case 1:
                    placeTypes=v(in,header);
                    break;
                case 2:
                    attribution=x(in,header);
                    break;
                case 3:
                    // The website is rebuilt with Uri.CREATOR, matching the Uri that PlaceMetadata
                    // writes under id 3.
                    website=w(in,header,Uri.CREATOR);
                    break;
                case 4:
                    rating=W(in,header);
                    break;
                case 5:
                    price_level=Z(in,header);
                    break;
                default:
                    c0(in, header);
            }
        }

        E(in, objectEnd);
        return new PlaceMetadata( placeTypes, attribution, website, rating, price_level);
    }

    @Override
    public final Object[] newArray(int size) {
        return new PlaceMetadata[size];
    }
}
