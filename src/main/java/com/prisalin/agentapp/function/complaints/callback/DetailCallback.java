/*
 * Delivers one complaint's detail data once the server reply has passed checks.
 */
package com.prisalin.agentapp.function.complaints.callback;

import com.prisalin.agentapp.function.complaints.bean.ComplaintsDetailRes;

public interface DetailCallback {
    void onDetailLoaded(ComplaintsDetailRes.Response.DataBean data);
}
