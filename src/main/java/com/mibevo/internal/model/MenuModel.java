/*
 * Describes one menu entry with its id, page type, position, display name, parent entry and an
 * active flag. It can be stored as an ORMLite row, read from JSON through Gson, or passed between
 * Android components as a Parcel or through Java serialization. The Parcel constructor reads the
 * fields in exactly the order writeToParcel writes them, so the two must change together.
 */
package com.mibevo.internal.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class MenuModel implements Parcelable, Serializable {
    /**
     * Primary key of the table, so ORMLite lookups and updates reach the row through this value.
     */
    @SerializedName("id")
    @DatabaseField(id = true, columnName = "id", canBeNull = false, unique = true)
    public int id;

    @SerializedName("page_type")
    @DatabaseField(columnName = "page_type")
    public String type;

    @SerializedName("page_order")
    @DatabaseField(columnName = "page_order")
    public int order;

    @SerializedName("page_name")
    @DatabaseField(columnName = "page_name")
    public String name;

    @SerializedName("parent_id")
    @DatabaseField(columnName = "parent_id")
    public int parent_id;

    @SerializedName("active")
    @DatabaseField(columnName = "active")
    public int active;

    public MenuModel() {
    }

    public MenuModel(int id, String type, int order, String name, int parent_id, int active) {
        this.id = id;
        this.type = type;
        this.order = order;
        this.name = name;
        this.parent_id = parent_id;
        this.active = active;
    }

    //region Parcelable
    protected MenuModel(Parcel in) {
        id = in.readInt();
        type = in.readString();
        order = in.readInt();
        name = in.readString();
        parent_id = in.readInt();
        active = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(type);
        dest.writeInt(order);
        dest.writeString(name);
        dest.writeInt(parent_id);
        dest.writeInt(active);

    }

    /**
     * Lets Android rebuild MenuModel objects and arrays from a Parcel through the Parcel
     * constructor.
     */
    public static final Creator<MenuModel> CREATOR = new Creator<MenuModel>() {
        @Override
        public MenuModel createFromParcel(Parcel in) {
            return new MenuModel(in);
        }

        @Override
        public MenuModel[] newArray(int size) {
            return new MenuModel[size];
        }
    };
    //endregion

}
