/*
 * Plain holder for social-login profile fields: public Strings with no JSON or database
 * annotations.
 */
package com.mibevo.internal.model;

/**
 * Holds Social Login Data
 */
public class Social {
    public String id;
    public String name;
    public String email;
    public String link;
    public String photo;
    public String work;
    public String about;
    public String currentCity;
}
