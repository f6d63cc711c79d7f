// Stand-in for the Umeng share SDK's Config: its settings, kept but unused since nothing is shared.
package com.umeng.socialize;

public class Config {
    /** Whether the share editor opens before sending. */
    public static boolean OpenEditor = false;
}
