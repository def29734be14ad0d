/*
 * Holds one shipping address with all fields as strings and moves it between components as a
 * Parcelable. writeToParcel and the Parcel constructor cover the same seven fields in the same
 * order. The fields are public and also have getters and setters.
 */
package com.lorlero.pm.http.response;

import android.os.Parcel;
import android.os.Parcelable;

public class AddressListBean implements Parcelable {

    public String area;
    public String id;
    /**
     * Kept as a String and never parsed here; callers compare the text themselves.
     */
    public String isDefault;
    public String linkPerson;
    public String linkPhone;
    public String shipAddress;
    public String userId;

    /**
     * The only constructor; it reads in the exact order writeToParcel writes. Adding, removing or
     * reordering a field on one side alone shifts every later read into the wrong field.
     */
    public AddressListBean(Parcel in) {
        area = in.readString();
        id = in.readString();
        isDefault = in.readString();
        linkPerson = in.readString();
        linkPhone = in.readString();
        shipAddress = in.readString();
        userId = in.readString();
    }

    /**
     * Android finds this static field by name when rebuilding the object from a Parcel, so it must
     * stay public, static and named CREATOR.
     */
    public static final Creator<AddressListBean> CREATOR = new Creator<AddressListBean>() {
        @Override
        public AddressListBean createFromParcel(Parcel in) {
            return new AddressListBean(in);
        }

        @Override
        public AddressListBean[] newArray(int size) {
            return new AddressListBean[size];
        }
    };

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }

    public void setLinkPhone(String linkPhone) {
        this.linkPhone = linkPhone;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getArea() {
        return area;
    }

    public void setLinkPerson(String linkPerson) {
        this.linkPerson = linkPerson;
    }

    public String getId() {
        return id;
    }

    public void setShipAddress(String shipAddress) {
        this.shipAddress = shipAddress;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public String getLinkPerson() {
        return linkPerson;
    }

    public String getLinkPhone() {
        return linkPhone;
    }

    public String getShipAddress() {
        return shipAddress;
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order: area, id, isDefault, linkPerson, linkPhone, shipAddress, userId; it must match
        // the constructor above.
        dest.writeString(area);
        dest.writeString(id);
        dest.writeString(isDefault);
        dest.writeString(linkPerson);
        dest.writeString(linkPhone);
        dest.writeString(shipAddress);
        dest.writeString(userId);
    }

}
