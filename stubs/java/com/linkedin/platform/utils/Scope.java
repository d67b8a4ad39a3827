/*
 * Stand-in for the LinkedIn Mobile SDK (com.linkedin.platform.utils.Scope).
 */
package com.linkedin.platform.utils;

/**
 * The permissions a sign-in asks for.
 */
public class Scope {

    /**
     * One member permission.
     */
    public static class LIPermission {
        LIPermission(String name) {
        }
    }

    public static final LIPermission R_BASICPROFILE = new LIPermission("r_basicprofile");
    public static final LIPermission R_EMAILADDRESS = new LIPermission("r_emailaddress");

    private Scope() {
    }

    /** The stand-in asks for no permissions, so they are not kept. */
    public static Scope build(LIPermission... permissions) {
        return new Scope();
    }
}
