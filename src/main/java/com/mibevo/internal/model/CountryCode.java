package com.mibevo.internal.model;

import com.google.gson.a.c_2;

/**
 * Country entry whose calling_code JSON value lands in regionCode.
 */
public class CountryCode {

    @c_2(a = "id")
    public int id;

    @c_2(a = "name")
    public String name;

    @c_2(a = "iso_3166_2")
    public String iso_3166_2;

    @c_2(a = "calling_code")
    public String regionCode;
}
