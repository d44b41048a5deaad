/*
 * Holds the app's custom C2D_MESSAGE permission name as a string constant.
 */
package com.garlerio.ghostsofdeadphotosimulator;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.garlerio.ghostsofdeadphotosimulator.permission.C2D_MESSAGE";
    }
}
