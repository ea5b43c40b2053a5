/*
 * Receives a single flag once a complaint operation has been answered.
 */
package com.prisalin.agentapp.function.complaints.callback;

public interface BooleanCallback {
    void onResult(boolean result);
}
