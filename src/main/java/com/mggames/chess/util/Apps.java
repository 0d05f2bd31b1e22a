/*
 * Holds one promoted app's package, name, icon address and the two flags that choose which lists
 * show it.
 */
package com.mggames.chess.util;

/** One entry of the more-apps list, read from the server's JSON. */
public class Apps {
    public String pkg;
    public String app_name;
    public String icon_url;
    public boolean is_forExitScreen;
    public boolean is_forMoreApps;
}
