package com.mibevo.internal.model;

import com.google.gson.a.c_2;

/**
 * Contact entry whose toString shows only the id.
 */
public class ContactUsItem {
    @c_2(a = "id")
    public String id;

    @Override
    public String toString() {
        return "Id: " + this.id;
    }

    @c_2(a = "name")
    public String name;
}
