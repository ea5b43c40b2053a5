/*
 * Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit). The UIKit was a source module of the
 * vendor demo, never a published artifact, so no registry serves it. This plain version works on the
 * in-memory NIM SDK stand-in; its screens build their views in code. Only the members the project
 * calls, plus what its own screens need.
 */
package com.netease.nim.uikit.common.util.string;

/** String helpers. */
public final class StringUtil {

    private StringUtil() {
    }

    /** True for null or "" (whitespace is not empty). */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
