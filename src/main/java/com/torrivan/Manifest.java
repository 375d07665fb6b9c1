/*
 * Exposes two permission name strings, each prefixed with the package name, as inlined
 * compile-time constants.
 */
package com.torrivan;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.torrivan.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE = "com.torrivan.permission.MAPS_RECEIVE";
    }
}
