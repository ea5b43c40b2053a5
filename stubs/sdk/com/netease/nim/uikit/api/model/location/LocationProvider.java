/*
 * Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit). The UIKit was a source module of the
 * vendor demo, never a published artifact, so no registry serves it. This plain version works on the
 * in-memory NIM SDK stand-in; its screens build their views in code. Only the members the project
 * calls, plus what its own screens need.
 */
package com.netease.nim.uikit.api.model.location;

import android.content.Context;

/** Location source for location messages: the current position, and a map showing a position. */
public interface LocationProvider {

    interface Callback {
        void onSuccess(double longitude, double latitude, String address);
    }

    /** Finds the current position; callback is told once, only on success. */
    void requestLocation(Context context, Callback callback);

    /** Shows the given position on a map. */
    void openMap(Context context, double longitude, double latitude, String address);
}
