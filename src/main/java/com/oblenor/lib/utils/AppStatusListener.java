/*
 * Receives whole-app foreground and background changes from ActivityRegistry's lifecycle tracking.
 */
package com.oblenor.lib.utils;

/**
 * Told when the app as a whole moves between foreground and background.
 */
public interface AppStatusListener {

    void onForeground(boolean fromActivityResult);

    void onBackground();
}
