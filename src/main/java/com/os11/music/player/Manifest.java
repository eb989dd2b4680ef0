/*
 * Holds the package's C2D_MESSAGE permission name as a single string constant.
 */
package com.os11.music.player;

public final class Manifest {

    public static final class permission {

        public static final String C2D_MESSAGE = "com.os11.music.player.permission.C2D_MESSAGE";
    }
}
