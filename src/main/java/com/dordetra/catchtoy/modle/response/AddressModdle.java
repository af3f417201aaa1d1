/*
 * Address record with an id, name, phone and details that can be passed between components in a
 * Parcel. The public constructor and the setters never set id. Within this class, id is filled
 * only by the Parcel constructor.
 */
package com.dordetra.catchtoy.modle.response;

import android.os.Parcel;
import android.os.Parcelable;

public class AddressModdle implements Parcelable {
    private String id;
    private String name;
    private String phone;
    private String details;

    public AddressModdle(String name, String phone, String details) {
        this.name = name;
        this.phone = phone;
        this.details = details;
    }

    protected AddressModdle(Parcel in) {
        // Reads in the same order that writeToParcel writes: id, name, phone, details. Both must
        // change together, or the fields shift into the wrong places.
        id = in.readString();
        name = in.readString();
        phone = in.readString();
        details = in.readString();
    }

    /**
     * Android looks up this static CREATOR to rebuild single objects and arrays from a Parcel.
     */
    public static final Creator<AddressModdle> CREATOR = new Creator<AddressModdle>() {
        @Override
        public AddressModdle createFromParcel(Parcel in) {
            return new AddressModdle(in);
        }

        @Override
        public AddressModdle[] newArray(int size) {
            return new AddressModdle[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero, because the object carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(phone);
        dest.writeString(details);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }
}
