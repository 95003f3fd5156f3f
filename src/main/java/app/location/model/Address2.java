/*
 * Holds a postal address as five strings plus a valid flag, and turns it into display text or a
 * Parcel. The constructors fill the fields, and isComplete, formatShort and toString only read
 * them. writeToParcel and CREATOR must keep the same field order so that an address comes back
 * from a Parcel unchanged.
 */
package app.location.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Address2 implements Parcelable {
    public String street;
    public String houseNumber;
    public String postalCode;
    public String city;
    public String countryCode;

    /**
     * Both field constructors start it false; the copy constructor and CREATOR carry over the
     * source's value.
     */
    public boolean valid;

    public Address2() {
        this.street = "";
        this.houseNumber = "";
        this.postalCode = "";
        this.city = "";
        this.countryCode = "";
        this.valid = false;
    }

    public Address2(String street, String houseNumber, String postalCode, String city, String countryCode) {
        this.street = street;
        this.houseNumber = houseNumber;
        this.postalCode = postalCode;
        this.city = city;
        this.countryCode = countryCode;
        this.valid = false;
    }

    /**
     * Copies the field references one by one, including valid. Java strings are immutable, so
     * neither copy can change the other's text.
     */
    public Address2(Address2 a) {
        this.street = a.street;
        this.houseNumber = a.houseNumber;
        this.postalCode = a.postalCode;
        this.city = a.city;
        this.countryCode = a.countryCode;
        this.valid = a.valid;
    }

    /**
     * The house number is not checked, so an address without one still counts as complete. A null
     * field throws NullPointerException here.
     */
    public boolean isComplete() {
        return !postalCode.equals("") && !city.equals("") && !street.equals("") && !countryCode.equals("");
    }

    /**
     * Example: street "Main St" and city "Berlin" give "Main St, Berlin"; with an empty street the
     * result is just "Berlin".
     */
    public String formatShort() {
        return street + ((street.length() > 0 && city.length() > 0) ? ", " : "") + city;
    }

    @Override
    public String toString() {
        // The house number is appended only after a non-empty street, so street "" with house
        // number "5" yields an empty street line.
        String streetLine = street + ((street.length() > 0 && houseNumber.length() > 0) ? (" " + houseNumber) : "");
        String cityLine = postalCode + ((postalCode.length() > 0 && city.length() > 0) ? " " : "") + city;
        // Example: "Main St 5" and "10115 Berlin" join as "Main St 5\n10115 Berlin"; the newline
        // is skipped when the street line is empty.
        return streetLine + (streetLine.length() > 0 ? "\n" : "") + cityLine;
    }

    // Parcelable

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(street);
        dest.writeString(houseNumber);
        dest.writeString(postalCode);
        dest.writeString(city);
        dest.writeString(countryCode);
        dest.writeByte((byte) (valid ? 1 : 0));
    }

    public static final Creator<Address2> CREATOR = new Creator<Address2>() {

        @Override
        public Address2 createFromParcel(Parcel parcel) {
            // Java evaluates arguments left to right, so the five reads land in street,
            // houseNumber, postalCode, city, countryCode order, matching writeToParcel. The valid
            // byte must be read last.
            Address2 address = new Address2(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString());
            address.valid = parcel.readByte() != 0;
            return address;
        }

        @Override
        public Address2[] newArray(int size) {
            return new Address2[size];
        }
    };
}
