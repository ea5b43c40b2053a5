/*
 * Receives list rows, a status code, the more-pages flag and two counts from the presenter.
 * showHasMore and showStatus come before showComplaints on a successful page.
 */
package com.prisalin.agentapp.function.complaints.mvp.list;

import com.star.client.common.mvp.MvpView;
import com.prisalin.agentapp.function.complaints.bean.ComplaintsBean;

import java.util.List;

/**
 * @Description 投诉列表view接口
 */

public interface ComplaintsListView extends MvpView {
    void showComplaints(List<ComplaintsBean> data);

    void showStatus(int status);

    void showHasMore(boolean hasMore);

    void showCount(int handled, int unHandled);
}
