/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package com.evtania.facebook.tubidy;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.evtania.facebook.tubidy.permission.C2D_MESSAGE";
    }
}
