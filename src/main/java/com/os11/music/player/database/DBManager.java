/*
 * Placeholder enum with no constants, so it cannot be instantiated.
 */
package com.os11.music.player.database;

public enum  DBManager {

    ;
}
