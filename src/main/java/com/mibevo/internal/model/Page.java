/*
 * Describes one page: its title, timestamps, image, visibility, name, type, order, parent,
 * expandability, owning user and a list of content bodies. Gson fills it from JSON through the
 * SerializedName keys, and ORMLite stores it as a row keyed by id. The content list has no
 * DatabaseField, so it is not part of the stored row. Only id, title, createdAt, updatedAt, image,
 * permission, the content list, order and isExpandable travel through a Parcel. A Page rebuilt
 * from a Parcel leaves the other fields at their defaults.
 */
package com.mibevo.internal.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

import java.util.ArrayList;

public class Page implements Parcelable {

    @SerializedName("id")
    @DatabaseField(id = true, columnName = "Id", canBeNull = false, unique = true)
    public int id;

    @SerializedName("page_title")
    @DatabaseField(columnName = "Title")
    public String title;

    @SerializedName("created_at")
    @DatabaseField(columnName = "CreatedAt")
    public String createdAt;

    @SerializedName("updated_at")
    @DatabaseField(columnName = "UpdatedAt")
    public String updatedAt;

    @SerializedName("image")
    @DatabaseField(columnName = "Image")
    public String image;

    /**
     * Read from the isVisible key but stored in the Permission column, and held as an int.
     */
    @SerializedName("isVisible")
    @DatabaseField(columnName = "Permission")
    public int permission;

    @SerializedName("page_name")
    @DatabaseField(columnName = "PageName")
    public String pageName;

    @SerializedName("page_type_id")
    @DatabaseField(columnName = "PageTypeId")
    public int pageTypeId;

    @SerializedName("page_order")
    @DatabaseField(columnName = "Order")
    public int order;

    @SerializedName("expandable")
    @DatabaseField(columnName = "expandable")
    public int isExpandable;

    @SerializedName("parent_id")
    @DatabaseField(columnName = "ParentId")
    public int ParentId;

    @SerializedName("page_type")
    @DatabaseField(columnName = "PageType")
    public String pageType;

    /**
     * Boxed Integer, so a missing user_id stays null rather than 0.
     */
    @SerializedName("user_id")
    @DatabaseField(columnName = "UserId")
    public Integer userId;

    @SerializedName("user_name")
    @DatabaseField(columnName = "UserName")
    public String userName;

    @SerializedName("user_photo")
    @DatabaseField(columnName = "UserPhoto")
    public String userPhoto;

    @SerializedName("pages_contents")
    public ArrayList<ContentBody> contentArrayList = new ArrayList<>();

    public String getUserPhoto() {
        return userPhoto;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }

    public Page() {
    }

    protected Page(Parcel in) {
        id = in.readInt();
        title = in.readString();
        createdAt = in.readString();
        updatedAt = in.readString();
        image = in.readString();
        permission = in.readInt();
        // Creates a fresh list before readTypedList fills it. The reads follow writeToParcel's
        // order exactly, with the typed list between permission and order, so changing only one
        // side misaligns every later value.
        contentArrayList = new ArrayList<>();
        in.readTypedList(contentArrayList, ContentBody.CREATOR);
        order = in.readInt();
        isExpandable = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(createdAt);
        dest.writeString(updatedAt);
        dest.writeString(image);
        dest.writeInt(permission);
        dest.writeTypedList(contentArrayList);
        dest.writeInt(order);
        dest.writeInt(isExpandable);
    }

    public static final Creator<Page> CREATOR = new Creator<Page>() {
        @Override
        public Page createFromParcel(Parcel in) {
            return new Page(in);
        }

        @Override
        public Page[] newArray(int size) {
            return new Page[size];
        }
    };
}
