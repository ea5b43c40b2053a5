/*
 * Delivers two server counts, handled and increase, after one request.
 */
package com.prisalin.agentapp.function.complaints.callback;

public interface CountCallback {
    void onCountLoaded(int handled, int increase);
}
