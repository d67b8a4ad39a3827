/*
 * Holds the avatar, title and position shown for a newcomer. hasAvatar is true only when avatar is
 * neither null nor empty.
 */
package com.mibevo.internal.model;

import android.text.TextUtils;

public class NewComer {
    public String avatar;
    public String title;
    public String position;

    public NewComer() {
    }

    public NewComer(String avatar, String title, String position) {
        this.avatar = avatar;
        this.title = title;
        this.position = position;
    }

    public boolean hasAvatar() {
        return !TextUtils.isEmpty(avatar);
    }
}
