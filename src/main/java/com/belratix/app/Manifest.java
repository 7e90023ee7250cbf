/*
 * Exposes one custom permission name as a compile-time string constant inside a nested permission
 * class.
 */
package com.belratix.app;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.teamlava.empirestory.permission.C2D_MESSAGE"; 
    }
}
