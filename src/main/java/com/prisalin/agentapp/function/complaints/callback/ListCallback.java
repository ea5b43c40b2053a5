/*
 * Reports a list load in three parts: rows, a status code, and whether more pages exist.
 */
package com.prisalin.agentapp.function.complaints.callback;

import com.prisalin.agentapp.function.complaints.bean.ComplaintsBean;

import java.util.List;

public interface ListCallback {
    void onListLoaded(List<ComplaintsBean> data);

    void onStatus(int status);

    void onHasMore(boolean flag);
}
