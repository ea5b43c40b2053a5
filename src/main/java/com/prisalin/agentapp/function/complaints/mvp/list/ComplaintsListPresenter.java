/*
 * Links the complaint list view to ComplaintsListModelImpl. Both requests are skipped when the
 * inherited model or view is null. Each callback checks the view again before using it, because
 * the reply arrives later and the view may be gone by then. The model's hasMore, status and row
 * callbacks are forwarded one-to-one to the view.
 */
package com.prisalin.agentapp.function.complaints.mvp.list;

import com.star.client.common.mvp.BasePresenter;
import com.prisalin.agentapp.function.complaints.bean.ComplaintsBean;
import com.prisalin.agentapp.function.complaints.callback.CountCallback;
import com.prisalin.agentapp.function.complaints.callback.ListCallback;

import java.util.List;

/**
 * @Description 投诉列表Presenter
 */

public class ComplaintsListPresenter extends BasePresenter<ComplaintsListModelImpl, ComplaintsListView> {
    public void loadList(String status, int pageNum, int pageSize) {
        // No toast or status is reported when the request is skipped here, so the view keeps its
        // current state.
        if (model == null || getView() == null) {
            return;
        }
        model.loadList(status, pageNum, pageSize, new ListCallback() {
            @Override
            public void onListLoaded(List<ComplaintsBean> data) {
                // data is the model's shared row list, which can grow on later pages.
                if (getView() != null) {
                    getView().showComplaints(data);
                }
            }

            @Override
            public void onStatus(int status) {
                if (getView() != null) {
                    getView().showStatus(status);
                }
            }

            @Override
            public void onHasMore(boolean hasMore) {
                if (getView() != null) {
                    getView().showHasMore(hasMore);
                }
            }
        });
    }

    @Override
    protected void releaseResources() {

    }

    public void loadIncreaseCount() {
        if (model == null || getView() == null) {
            return;
        }
        // The model's second count is forwarded to the view's unHandled parameter.
        model.onIncreaseCount(new CountCallback() {
            @Override
            public void onCountLoaded(int handled, int unHandled) {
                if (getView() != null) {
                    getView().showCount(handled, unHandled);
                }
            }
        });
    }
}
