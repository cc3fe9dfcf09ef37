/*
 * Holds two public string constants that other classes can reference by name instead of repeating
 * the literal text.
 */
package com.ixnoria.openloanschad;

public class CodelabPreferences {
    public static final String FRIENDLY_MSG_LENGTH = "friendly_msg_length";
    public static final String Topic = "friendly_engage";

}
