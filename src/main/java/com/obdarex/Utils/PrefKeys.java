/*
 * Declares two public string constants for use as shared keys.
 */
package com.obdarex.Utils;

public class PrefKeys {
    public static final String POST_FIX_IS_FAVOURITE = "*IS*FAVOURITE*";
    public static final String CURRENT_POSITION = "current_position";
}
