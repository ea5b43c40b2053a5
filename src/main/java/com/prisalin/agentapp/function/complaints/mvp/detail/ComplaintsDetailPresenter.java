/*
 * Links the complaint detail view to ComplaintsDetailModelImpl. Each public method drops the
 * request when idx is blank, or when the inherited view or model is null. Otherwise it asks the
 * model for the operation and forwards the model's callback to the matching view method. Because
 * the model only calls back on success, the view hears nothing when a request fails.
 */
package com.prisalin.agentapp.function.complaints.mvp.detail;

import agent.util.StringUtils;

import com.star.client.common.mvp.BasePresenter;
import com.prisalin.agentapp.function.complaints.bean.ComplaintsDetailRes;
import com.prisalin.agentapp.function.complaints.callback.BooleanCallback;
import com.prisalin.agentapp.function.complaints.callback.DetailCallback;

/**
 * @Description 投诉详情Presenter
 */

public class ComplaintsDetailPresenter extends BasePresenter<ComplaintsDetailModelImpl, ComplaintsDetailView> {
    public void loadDetail(String idx) {
        // A blank idx stops the request before any network work, so no toast or view update
        // follows.
        if (StringUtils.isBlank(idx)) {
            return;
        }
        if (getView() == null || model == null) {
            return;
        }
        model.loadDetail(idx, new DetailCallback() {
            @Override
            public void onDetailLoaded(ComplaintsDetailRes.Response.DataBean data) {
                getView().showDetail(data);
            }
        });
    }

    /**
     * Takes remark before idx, the reverse of the model's addRemark, and swaps them when
     * forwarding. Only idx is checked, so an empty remark is still sent.
     */
    public void addRemark(String remark, String idx) {
        if (StringUtils.isBlank(idx)) {
            return;
        }
        if (getView() == null || model == null) {
            return;
        }
        model.addRemark(idx, remark, new BooleanCallback() {
            @Override
            public void onResult(boolean result) {
                getView().showRemarkResult(result);
            }
        });
    }

    public void callComplaint(String dnis, String idx) {
        if (StringUtils.isBlank(idx)) {
            return;
        }
        if (getView() == null || model == null) {
            return;
        }
        // Passes dnis unchecked; only idx must be non-blank.
        model.callComplaint(dnis, idx, new BooleanCallback() {
            @Override
            public void onResult(boolean result) {
                getView().showCallResult(result);
            }
        });
    }

    public void handleComplaint(String idx) {
        if (StringUtils.isBlank(idx)) {
            return;
        }
        if (getView() == null || model == null) {
            return;
        }
        model.handleComplaint(idx, new BooleanCallback() {
            @Override
            public void onResult(boolean result) {
                getView().showHandleResult(result);
            }
        });
    }

    @Override
    protected void releaseResources() {

    }
}
