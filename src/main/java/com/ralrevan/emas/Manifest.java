/*
 * Holds the app's MAPS_RECEIVE permission name as a string constant.
 */
package com.ralrevan.emas;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String MAPS_RECEIVE="com.ralrevan.emas.permission.MAPS_RECEIVE";
    }
}
