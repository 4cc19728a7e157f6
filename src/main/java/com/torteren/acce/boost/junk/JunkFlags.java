/*
 * Holds one static mutable flag, cleanRunning, shared process-wide and false until set.
 */
package com.torteren.acce.boost.junk;

public final class JunkFlags {
    public static boolean cleanRunning = false;
}
