/*
 * Describes a user profile: contact details, title, biography, organization, photo, social links,
 * groups and country. Gson fills it from JSON by SerializedName keys, and ORMLite stores it as a
 * row keyed by id. groupArrayList and countryCode have no DatabaseField and are not stored.
 * regionCode, countryName and iso_3166_2 are stored but have no JSON key. Only id and the ten
 * string fields from name to linkedUrl pass through a Parcel, in the same order on both sides.
 */
package com.mibevo.internal.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

import java.util.ArrayList;

public class Profile implements Parcelable {

    @SerializedName("id")
    @DatabaseField(id = true, columnName = "Id", canBeNull = false, unique = true, index = true)
    public int id;

    @SerializedName("name")
    @DatabaseField(columnName = "Name")
    public String name;

    @SerializedName("email")
    @DatabaseField(columnName = "Email")
    public String email;

    @SerializedName("phone")
    @DatabaseField(columnName = "Phone")
    public String phone;

    @SerializedName("title")
    @DatabaseField(columnName = "Title")
    public String title;

    @SerializedName("biography")
    @DatabaseField(columnName = "Biography")
    public String biography;

    @SerializedName("organization")
    @DatabaseField(columnName = "Organization")
    public String organization;

    @SerializedName("photo")
    @DatabaseField(columnName = "Photo")
    public String photo;

    @SerializedName("groups")
    public ArrayList<Group> groupArrayList = new ArrayList<>();

    @SerializedName("facebook_url")
    @DatabaseField(columnName = "FacebookUrl")
    public String facebookUrl;

    @SerializedName("googleplus_url")
    @DatabaseField(columnName = "GooglePlusUrl")
    public String googleUrl;

    @SerializedName("linkedin_url")
    @DatabaseField(columnName = "LinkedUrl")
    public String linkedUrl;

    @SerializedName("country")
    public CountryCode countryCode;

    /**
     * These three columns have no SerializedName, so Gson reaches them only by field name and its
     * naming policy.
     */
    @DatabaseField(columnName = "RegionCode")
    public String regionCode;
    @DatabaseField(columnName = "CountryName")
    public String countryName;
    @DatabaseField(columnName = "Iso_3166_2")
    public String iso_3166_2;

    public Profile() {
    }

    /**
     * Reads the eleven values in writeToParcel's order. Groups, country and the region columns are
     * not carried, so a Profile rebuilt from a Parcel has an empty group list and null country
     * fields.
     */
    protected Profile(Parcel in) {
        id = in.readInt();
        name = in.readString();
        email = in.readString();
        phone = in.readString();
        title = in.readString();
        biography = in.readString();
        organization = in.readString();
        photo = in.readString();
        facebookUrl = in.readString();
        googleUrl = in.readString();
        linkedUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(email);
        dest.writeString(phone);
        dest.writeString(title);
        dest.writeString(biography);
        dest.writeString(organization);
        dest.writeString(photo);
        dest.writeString(facebookUrl);
        dest.writeString(googleUrl);
        dest.writeString(linkedUrl);
    }

    public static final Creator<Profile> CREATOR = new Creator<Profile>() {
        @Override
        public Profile createFromParcel(Parcel in) {
            return new Profile(in);
        }

        @Override
        public Profile[] newArray(int size) {
            return new Profile[size];
        }
    };
}
