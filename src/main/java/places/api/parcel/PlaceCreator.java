/*
 * Rebuilds a place from a Parcel as a PlaceEntity, reading tagged fields until the recorded end.
 * The low 16 bits of each header choose one of 17 known ids: strings, a LatLng, LatLngBounds and
 * Uri via their own creators, two floats, an int, a boolean, an integer list, a string list, and
 * nested PlaceGroups and PlaceMetadata objects. Ids not handled, such as 2, 3, 12, 13, 16 and 18,
 * go to c0. The collected values then go to the PlaceEntity constructor in a single call.
 */
package places.api.parcel;

import static d.b.b.b.c.a_2.E;
import static d.b.b.b.c.a_2.U;
import static d.b.b.b.c.a_2.W;
import static d.b.b.b.c.a_2.Z;
import static d.b.b.b.c.a_2.c0;
import static d.b.b.b.c.a_2.d0;
import static d.b.b.b.c.a_2.v;
import static d.b.b.b.c.a_2.w;
import static d.b.b.b.c.a_2.x;
import static d.b.b.b.c.a_2.z;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.location.places.internal.PlaceEntity;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;

public final class PlaceCreator  implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel in) {
        int objectEnd = d0(in);

        // Each local keeps its default of null, 0 or false when its id never appears, so a parcel
        // holding only ids 1 and 14 yields an entity with just an id and a name set.
        String id = null;
        ArrayList<Integer> placeTypes = null;
        String phone_number = null;
        String name = null;
        String international_phone_number = null;
        ArrayList<String> attributions = null;
        LatLng location = null;
        float rating = 0;
        LatLngBounds viewport = null;
        String address = null;
        Uri website_uri = null;
        boolean is_permanently_closed = false;
        float user_rating = 0;
        int price_level = 0;
        PlaceGroups place_groups = null;
        PlaceMetadata place_metadata = null;
        String time_zone = null;

        while (in.dataPosition() < objectEnd) {
            int header = in.readInt();
            // the low 16 bits of the header hold the field id
            switch (0xffff & header) {
                case 1:
                    id = x(in, header);
                    break;
                case 4:
                    location = w(in, header, LatLng.CREATOR);
                    break;
                case 5:
                    // Ids 5 and 10 are both floats read the same way but land in separate values,
                    // rating and user_rating; swapping these case bodies would swap them.
                    rating = W(in, header);
                    break;
                case 6:
                    viewport = w(in, header, LatLngBounds.CREATOR);
                    break;
                case 7:
                    address = x(in, header);
                    break;
                case 8:
                    website_uri = w(in, header, Uri.CREATOR);
                    break;
                case 9:
                    is_permanently_closed = U(in, header);
                    break;
                case 10:
                    user_rating = W(in, header);
                    break;
                case 11:
                    price_level = Z(in, header);
                    break;
                case 14:
                    name = x(in, header);
                    break;
                case 15:
                    international_phone_number=x(in, header);
                    break;
                case 17:
                    attributions = z(in,header);
                    break;
                case 19:
                    phone_number=x(in,header);
                    break;
                case 20:
                    placeTypes=v(in,header);
                    break;
                case 21:
                    // PlaceGroups.CREATOR and PlaceMetadata.CREATOR decode these nested objects
                    // through PlaceGroupsCreator and PlaceMetadataCreator.
                    place_groups=w(in,header,PlaceGroups.CREATOR);
                    break;
                case 22:
                    place_metadata=w(in,header,PlaceMetadata.CREATOR);
                    break;
                case 23:
                    time_zone=x(in,header);
                    break;
                default:
                    c0(in, header);
            }
        }
        E(in, objectEnd);
        // The argument order differs from the id order, for example placeTypes from id 20 is the
        // second argument, so each argument must be matched by name, not by its place in the
        // switch.
        return new PlaceEntity(id, placeTypes, phone_number, name, international_phone_number, attributions, location, rating, viewport, address, website_uri, is_permanently_closed, user_rating, price_level, place_groups, place_metadata, time_zone);
    }

    @Override
    public final Object[] newArray(int size) {
        return new PlaceEntity[size];
    }
}
