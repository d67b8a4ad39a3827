/*
 * Holds a group entry with id, mail, display name and mail nickname, and offers one readable name
 * for it.
 */
package com.mibevo.internal.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class OfficeGroup {
    @SerializedName("id")
    public String id;

    @SerializedName("mail")
    public String mail;

    @SerializedName("displayName")
    public String displayName;

    @SerializedName("mailNickname")
    public String mailNickName;

    /**
     * Falls back in order: displayName if it is not null or empty, then mailNickName under the
     * same test, then mail as it is. For example, an empty displayName and a nickname of team
     * returns team.
     */
    public String getName() {
        if (!TextUtils.isEmpty(displayName))
            return displayName;
        if (!TextUtils.isEmpty(mailNickName))
            return mailNickName;
        return mail;
    }

    @Override
    public String toString() {
        return "OfficeGroup{" +
                "id='" + id + '\'' +
                ", mail='" + mail + '\'' +
                ", displayName='" + displayName + '\'' +
                ", mailNickName='" + mailNickName + '\'' +
                '}';
    }
}
