/*
 * Stand-in for the Welvilio monitoring (APM) SDK's constants (com.welvilio.agent.android.util.
 * Constants). The SDK is served by no registry; only the constant WebviewCollector uses is here.
 */
package com.welvilio.agent.android.util;

public final class Constants {

    /**
     * Between the entries of a page's resource summary ("name@type@duration@start@end" each).
     * Used as a regular expression by String.split; a line break never occurs in a resource URL.
     */
    public static final String SEPARATOR = "\n";

    private Constants() {
    }
}
