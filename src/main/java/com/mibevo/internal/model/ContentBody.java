/*
 * A single content block of a page, stored through ORMLite, parsed from JSON, and passed between
 * Android components as a Parcelable. The contentType string decides how a block is treated: each
 * isX predicate compares it, ignoring case, against one of the type constants. getImageList turns
 * a multi-line body into separate entries. writeToParcel and the Parcel constructor must read and
 * write the same fields in the same order, and CREATOR ties them together for the Android
 * framework.
 */
package com.mibevo.internal.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

import java.util.ArrayList;
import java.util.Collections;

public class ContentBody implements Parcelable {

    public final static String PAGE_ID_COLUMN_NAME = "PageId";

    public static final String CONTENT_TYPE_TEXT_ADDRESS = "text/address";
    public static final String CONTENT_TYPE_TEXT_POSITION = "text/position";
    /**
     * Latitude and longitude arrive as separate blocks, each with its own type.
     */
    public static final String CONTENT_TYPE_TEXT_LATITUDE = "text/latitude";
    public static final String CONTENT_TYPE_TEXT_LONGITUDE = "text/longitude";
    public static final String CONTENT_TYPE_TEXT_PHONE = "text/phone";
    public static final String CONTENT_TYPE_TEXT_FAX = "text/fax";
    public static final String CONTENT_TYPE_TEXT_EMAIL = "text/email";
    /**
     * Its value uses the uri prefix, not text, so isWebsiteText matches uri/website.
     */
    public static final String CONTENT_TYPE_TEXT_WEBSITE = "uri/website";
    /**
     * Private, so the only access from outside is through isDescriptionText and
     * isRequirementsText.
     */
    private static final String CONTENT_TYPE_TEXT_DESCRIPTION = "text/description";
    private static final String CONTENT_TYPE_TEXT_REQUIREMENTS = "text/requirements";


    /**
     * The image type for a slider list, whose body holds one entry per line, as read by
     * getImageList.
     */
    public static final String CONTENT_TYPE_IMAGE_URI_LIST = "image/slider";
    public static final String CONTENT_TYPE_IMAGE_URI = "image/uri";
    public static final String CONTENT_TYPE_IMAGE_GALLERY = "image/gallery";
    public static final String CONTENT_TYPE_TEXT_ENRICHED = "text/enriched";
    public static final String CONTENT_TYPE_TEXT_TITLE = "text/title";

    /**
     * Private, and tested only through isHrIdText.
     */
    private static final String CONTENT_TYPE_HR_ID = "text/hrid";

    // Event types
    public static final String CONTENT_TYPE_DATE_START = "date/start";
    public static final String CONTENT_TYPE_TIME_START = "time/start";
    public static final String CONTENT_TYPE_TIME_END = "time/end";
    public static final String CONTENT_TYPE_DATETIME_START = "datetime/start";
    public static final String CONTENT_TYPE_DATETIME_END = "datetime/end";

    // People Type
    public static final String CONTENT_TYPE_POSITION = "text/position";
    public static final String CONTENT_TYPE_DEPARTMENT = "text/department";
    public static final String CONTENT_TYPE_EXT = "text/ext";
    public static final String CONTENT_TYPE_POBOX = "text/pobox";
    public static final String CONTENT_TYPE_BIRTHDAY = "text/day";
    public static final String CONTENT_TYPE_WEAK_DAY = "text/weekday";

    /**
     * Primary key, unique and non-null, so storing a block with an id already present cannot add a
     * second row.
     */
    @DatabaseField(columnName = "Id", id = true, index = true, unique = true, canBeNull = false)
    @SerializedName("id")
    public int id;

    /**
     * The column name is kept as a public constant so queries by page can refer to it without
     * repeating the string.
     */
    @DatabaseField(columnName = PAGE_ID_COLUMN_NAME)
    @SerializedName("page_id")
    public int pageId;

    @DatabaseField(columnName = "contentTypeId")
    @SerializedName("content_type_id")
    public int contentTypeId;

    @DatabaseField(columnName = "PageContentId")
    @SerializedName("page_content_id")
    public int pageContentId;

    @DatabaseField(columnName = "LanguageId")
    @SerializedName("language_id")
    public int languageId;

    @DatabaseField(columnName = "LanguageCode")
    @SerializedName("language_code")
    public String languageCode;

    @DatabaseField(columnName = "Body")
    @SerializedName("body")
    public String body;

    @DatabaseField(columnName = "CreatedAt")
    @SerializedName("created_at")
    public String createdAt;

    @DatabaseField(columnName = "UpdatedAt")
    @SerializedName("updated_at")
    public String updatedAt;

    /**
     * The string that every isX predicate tests. It must be non-null before any of them is called,
     * or equalsIgnoreCase throws NullPointerException.
     */
    @DatabaseField(columnName = "ContentType")
    @SerializedName("content_type")
    public String contentType;

    @DatabaseField(columnName = "ContentName")
    @SerializedName("content_name")
    public String contentName;

    /**
     * An ordering value copied from JSON, and nothing in this class sorts by it.
     */
    @DatabaseField(columnName = "ContentOrder")
    @SerializedName("content_order")
    public int contentOrder;

    /**
     * An int flag as given by the expandable JSON key, despite the boolean-style name.
     */
    @DatabaseField(columnName = "expandable")
    @SerializedName("expandable")
    public int isExpandable;

    /**
     * Lists only the identifying fields and the type, and leaves out body and dates.
     */
    @Override
    public String toString() {
        return "ContentBody{" +
                "id=" + id +
                ", pageId=" + pageId +
                ", pageContentId=" + pageContentId +
                ", contentType='" + contentType + '\'' +
                ", contentName='" + contentName + '\'' +
                '}';
    }

    /**
     * Like every predicate below, this ignores case, so TEXT/ENRICHED also matches.
     */
    public boolean isEnrichedText() {
        return contentType.equalsIgnoreCase(CONTENT_TYPE_TEXT_ENRICHED);
    }

    public boolean isHrIdText() {
        return contentType.equalsIgnoreCase(CONTENT_TYPE_HR_ID);
    }

    public boolean isTitleText() {
        return contentType.equalsIgnoreCase(CONTENT_TYPE_TEXT_TITLE);
    }

    public boolean isImage() {
        return contentType.equalsIgnoreCase(CONTENT_TYPE_IMAGE_URI);
    }

    public boolean isImageList() {
        return contentType.equalsIgnoreCase(CONTENT_TYPE_IMAGE_URI_LIST);
    }

    public boolean isImageGallery() {
        return contentType.equalsIgnoreCase(CONTENT_TYPE_IMAGE_GALLERY);
    }

    public boolean isAddressText() {
        return contentType.equalsIgnoreCase(CONTENT_TYPE_TEXT_ADDRESS);
    }

    public boolean isPositionText() {
        return contentType.equalsIgnoreCase(CONTENT_TYPE_TEXT_POSITION);
    }

    public boolean isDescriptionText() {
        return contentType.equalsIgnoreCase(CONTENT_TYPE_TEXT_DESCRIPTION);
    }

    public boolean isRequirementsText() {
        return contentType.equalsIgnoreCase(CONTENT_TYPE_TEXT_REQUIREMENTS);
    }

    public boolean isPhoneText() {
        return contentType.equalsIgnoreCase(CONTENT_TYPE_TEXT_PHONE);
    }

    public boolean isFaxText() {
        return contentType.equalsIgnoreCase(CONTENT_TYPE_TEXT_FAX);
    }

    public boolean isEmailText() {
        return contentType.equalsIgnoreCase(CONTENT_TYPE_TEXT_EMAIL);
    }

    public boolean isWebsiteText() {
        return contentType.equalsIgnoreCase(CONTENT_TYPE_TEXT_WEBSITE);
    }

    public boolean isLatitudeText() {
        return contentType.equalsIgnoreCase(CONTENT_TYPE_TEXT_LATITUDE);
    }

    public boolean isLongitudeText() {
        return contentType.equalsIgnoreCase(CONTENT_TYPE_TEXT_LONGITUDE);
    }

    public boolean isTimeStart() {
        return contentType.equalsIgnoreCase(CONTENT_TYPE_TIME_START);
    }

    public boolean isTimeEnd() {
        return contentType.equalsIgnoreCase(CONTENT_TYPE_TIME_END);
    }

    public boolean isDateStart() {
        return contentType.equalsIgnoreCase(CONTENT_TYPE_DATE_START);
    }

    public boolean isDateTimeStart() {
        return contentType.equalsIgnoreCase(CONTENT_TYPE_DATETIME_START);
    }

    public boolean isDateTimeEnd() {
        return contentType.equalsIgnoreCase(CONTENT_TYPE_DATETIME_END);
    }

    public boolean isTextDepartment() {
        return contentType.equalsIgnoreCase(CONTENT_TYPE_DEPARTMENT);
    }

    public boolean isTextPosition() {
        return contentType.equalsIgnoreCase(CONTENT_TYPE_POSITION);
    }

    public boolean isTextBirthday() {
        return contentType.equalsIgnoreCase(CONTENT_TYPE_BIRTHDAY);
    }

    public boolean isTextWeak() {
        return contentType.equalsIgnoreCase(CONTENT_TYPE_WEAK_DAY);
    }

    public boolean isTextPOBOX() {
        return contentType.equalsIgnoreCase(CONTENT_TYPE_POBOX);
    }

    public boolean isTextEXT() {
        return contentType.equalsIgnoreCase(CONTENT_TYPE_EXT);
    }

    /**
     * Splits body on LF or CRLF line breaks and copies the parts into a new list. For example,
     * a.jpg CRLF b.jpg LF c.jpg gives a.jpg, b.jpg and c.jpg. split drops trailing empty strings
     * but keeps a blank line in the middle as an empty entry. body must be non-null.
     */
    public ArrayList<String> getImageList() {
        ArrayList<String> images = new ArrayList<>();
        String[] bodyList = body.split("\\r?\\n");
        Collections.addAll(images, bodyList);
        return images;
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in a fixed order that the Parcel constructor reads back. Adding, removing
     * or reordering a field on one side without the other shifts every value after it.
     * Parcel.writeString accepts null strings.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.pageId);
        dest.writeInt(this.contentTypeId);
        dest.writeInt(this.pageContentId);
        dest.writeInt(this.languageId);
        dest.writeString(this.languageCode);
        dest.writeString(this.body);
        dest.writeString(this.createdAt);
        dest.writeString(this.updatedAt);
        dest.writeString(this.contentType);
        dest.writeString(this.contentName);
        dest.writeInt(this.contentOrder);
        dest.writeInt(this.isExpandable);
    }

    /**
     * The public no-argument constructor lets ORMLite create instances when it loads rows.
     */
    public ContentBody() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them: five ints, six strings, then
     * two ints.
     */
    protected ContentBody(Parcel in) {
        this.id = in.readInt();
        this.pageId = in.readInt();
        this.contentTypeId = in.readInt();
        this.pageContentId = in.readInt();
        this.languageId = in.readInt();
        this.languageCode = in.readString();
        this.body = in.readString();
        this.createdAt = in.readString();
        this.updatedAt = in.readString();
        this.contentType = in.readString();
        this.contentName = in.readString();
        this.contentOrder = in.readInt();
        this.isExpandable = in.readInt();
    }

    /**
     * Android finds this through the static field named CREATOR, so the name must stay as it is.
     */
    public static final Parcelable.Creator<ContentBody> CREATOR = new Parcelable.Creator<ContentBody>() {
        @Override
        public ContentBody createFromParcel(Parcel source) {
            return new ContentBody(source);
        }

        @Override
        public ContentBody[] newArray(int size) {
            // Supplies a typed array when the framework unparcels arrays of blocks.
            return new ContentBody[size];
        }
    };
}
