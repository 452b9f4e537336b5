/*
 * Holds this package's C2D_MESSAGE permission name as a constant.
 */
package com.solritia.incomingcallprank;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.solritia.incomingcallprank.permission.C2D_MESSAGE";
    }
}
