package com.mibevo.internal.model;

import android.text.TextUtils;

import com.google.gson.a.c_2;

public class OfficeGroup {
    @c_2(a = "id")
    public String id;

    @c_2(a = "mail")
    public String mail;

    @c_2(a = "displayName")
    public String displayName;

    @c_2(a = "mailNickname")
    public String mailNickName;

    /**
     * Falls back from displayName to mailNickName to mail, skipping empty strings. The result may
     * still be null.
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
