/*
 * Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit). The UIKit was a source module of the
 * vendor demo, never a published artifact, so no registry serves it. This plain version works on the
 * in-memory NIM SDK stand-in; its screens build their views in code. Only the members the project
 * calls, plus what its own screens need.
 */
package com.netease.nim.uikit.okhttp;

import okhttp3.Call;

/** Callbacks of OkhttpUtil, delivered on the main thread. */
public abstract class CallBackUtil<T> {

    /** The request failed (no answer, or an HTTP error status). */
    public abstract void onFailure(Call call, Exception e);

    /** The server answered with a 2xx status. */
    public abstract void onResponse(T response);

    /** Receives the body as text. */
    public abstract static class CallBackString extends CallBackUtil<String> {
    }
}
